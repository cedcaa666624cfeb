package jalvonex.babylog;

import java.util.Calendar;

/**
 * One month of feedings, a row per day; the logic is viewWeeks'.
 */
public class viewMonthsF extends viewWeeks {
	/**
	 * MONTH with true makes a row for every day of the month, counting feedings.
	 */
	public viewMonthsF() {
		super(Calendar.MONTH, true);
	}
}
