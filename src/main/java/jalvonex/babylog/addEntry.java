/*
 * Chooser screen reached from the start screen: one button opens addChanging to log a diaper
 * change, the other opens addFeeding to log a feeding.
 */
package jalvonex.babylog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class addEntry extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_entry);
		
		findViewById(R.id.addChanging).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startAddChanging();
			}
		});
		
		findViewById(R.id.addFeeding).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startAddFeeding();
			}
		});
	}
	
	private void startAddChanging() {
		Intent i = new Intent(this, addChanging.class);
		// Both launchers use request code 0, so a returned result cannot tell the two screens
		// apart.
		startActivityForResult(i, 0);
	}
	
	private void startAddFeeding() {
		Intent i = new Intent(this, addFeeding.class);
		startActivityForResult(i, 0);
	}
}
