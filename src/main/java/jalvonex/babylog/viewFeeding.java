package jalvonex.babylog;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Hosts the Days, Weeks and Months feeding views as tabs, each tab running its own activity.
 */
public class viewFeeding extends TabActivity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.changing_tabs);
        
        // The tab icons are loaded through this Resources object.
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent i;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        i = new Intent().setClass(this, viewDaysF.class);
        spec = tabHost.newTabSpec("days").setIndicator("Days",
                          res.getDrawable(R.drawable.ic_baby_day))
                      .setContent(i);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        i = new Intent().setClass(this, viewWeeksF.class);
        spec = tabHost.newTabSpec("weeks").setIndicator("Weeks",
                          res.getDrawable(R.drawable.ic_baby_week))
                      .setContent(i);
        tabHost.addTab(spec);

        i = new Intent().setClass(this, viewMonthsF.class);
        spec = tabHost.newTabSpec("months").setIndicator("Months",
                          res.getDrawable(R.drawable.ic_baby_month))
                      .setContent(i);
        tabHost.addTab(spec);

        // "days" has to match the tag given to the first tab's spec above, or the selection will
        // not find it.
        tabHost.setCurrentTabByTag("days");
	}
}
