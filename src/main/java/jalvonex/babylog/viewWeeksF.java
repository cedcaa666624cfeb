package jalvonex.babylog;

import java.util.Calendar;

/**
 * One week of feedings, a row per day; the logic is viewWeeks'.
 */
public class viewWeeksF extends viewWeeks {
	public viewWeeksF() {
		super(Calendar.WEEK_OF_YEAR, true);
	}
}
