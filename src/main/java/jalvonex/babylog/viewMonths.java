package jalvonex.babylog;

import java.util.Calendar;

/**
 * One month of changings, a row per day; the logic is viewWeeks'.
 */
public class viewMonths extends viewWeeks {
	/**
	 * MONTH makes showCounts list every day of curDate's month, and false counts changings.
	 */
	public viewMonths() {
		super(Calendar.MONTH, false);
	}
}
