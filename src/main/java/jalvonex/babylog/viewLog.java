/*
 * Opens the log menu screen, where one button starts the changing viewer and the other starts the
 * feeding tab viewer.
 */
package jalvonex.babylog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class viewLog  extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_log);
        
        findViewById(R.id.viewChanging).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startViewChanging();
            }
        });
        
        findViewById(R.id.viewFeeding).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startViewFeeding();
            }
        });
	}
	
	private void startViewChanging() {
        Intent i = new Intent(this, viewChanging.class);
        // Both viewers are started with startActivityForResult and request code 0, so the code
        // does not tell them apart.
        startActivityForResult(i, 0);
    }
	
	private void startViewFeeding() {
        Intent i = new Intent(this, viewFeeding.class);
        startActivityForResult(i, 0);
    }
}
