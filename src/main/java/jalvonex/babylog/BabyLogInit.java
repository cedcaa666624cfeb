/*
 * Start screen with two buttons: one opens addEntry to record a new entry, the other opens viewLog
 * to browse saved entries, each launched with request code 0.
 */
package jalvonex.babylog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class BabyLogInit extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_screen);
		
		// Each listener only forwards the click to a private launcher method.
		findViewById(R.id.addEntry).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startAddEntry();
			}
		});
		
		findViewById(R.id.viewLog).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				viewLog();
			}
		});
	}
	
	private void startAddEntry() {
		Intent i = new Intent(this, addEntry.class);
		startActivityForResult(i, 0);
	}
	
	private void viewLog() {
		Intent i = new Intent(this, viewLog.class);
		startActivityForResult(i, 0);
	}
	
}
