package jalvonex.babylog;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Tab container that hosts the day, week and month history activities, each as its own tab.
 */
public class viewChanging extends TabActivity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.changing_tabs);
		
		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec;			// Reusable TabSpec for each tab
		Intent intent;					// Reusable Intent for each tab
		
		// Create an Intent to launch an Activity for the tab (to be reused)
		intent = new Intent().setClass(this, viewDays.class);
		
		// Initialize a Spec for the tab and add it to this TabHost
		spec = tabHost.newTabSpec("days").setIndicator("Days",
		                      res.getDrawable(R.drawable.ic_baby_day))
		                  .setContent(intent);
		// Each tab gets its own Intent, because an Intent is rebuilt before every addTab.
		tabHost.addTab(spec);

		// Do the same for the other Activities
		intent = new Intent().setClass(this, viewWeeks.class);
		spec = tabHost.newTabSpec("weeks").setIndicator("Weeks",
		                      res.getDrawable(R.drawable.ic_baby_week))
		                  .setContent(intent);
		tabHost.addTab(spec);
		
		intent = new Intent().setClass(this, viewMonths.class);
		spec = tabHost.newTabSpec("months").setIndicator("Months",
		                      res.getDrawable(R.drawable.ic_baby_month))
		                  .setContent(intent);
		tabHost.addTab(spec);
		
		// The tag must match the string passed to newTabSpec("days"), or this tab is not selected
		// at start.
		tabHost.setCurrentTabByTag("days");
    }
}
