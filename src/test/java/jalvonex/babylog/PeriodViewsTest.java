/*
 * Tests viewWeeks and its subclasses viewMonths, viewWeeksF and viewMonthsF. Rows are inserted on
 * chosen days relative to the current date, then the screen is started and its header total and
 * per-day group rows are checked. The prev and next buttons are also clicked and checked. Each
 * group row reads as day name plus count, e.g. "Mon Mar 4 2".
 */
package jalvonex.babylog;

import static org.junit.Assert.assertEquals;

import android.app.ExpandableListActivity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PeriodViewsTest {

	private final BabyLogDb db = new BabyLogDb(RuntimeEnvironment.getApplication()).open();

	private void changing(Calendar day) {
		// Every entry is a 9:00 AM Wet changing; only the day matters, since the screens count
		// rows per day.
		db.createChanging(1, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH),
				"", 9, 0, "", "9:00 AM", "Wet");
	}

	private void feeding(Calendar day) {
		db.createFeeding(0, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH),
				"", 9, 0, "", "9:00 AM", "Breast", "10 Minutes", "Left");
	}

	private static Calendar plusDays(Calendar day, int days) {
		// Cloned so the base date is never moved.
		Calendar other = (Calendar) day.clone();
		other.add(Calendar.DAY_OF_MONTH, days);
		return other;
	}

	private static String format(String pattern, Calendar day) {
		return new SimpleDateFormat(pattern, Locale.US).format(day.getTime());
	}

	private static String header(ExpandableListActivity view) {
		return ((TextView) view.findViewById(R.id.ChangingsPerDay)).getText().toString();
	}

	/** The day name and count that a day's group row shows. */
	private static String row(ExpandableListActivity view, int group) {
		// A null convertView makes the adapter build a new row from its current data.
		View row = view.getExpandableListAdapter().getGroupView(group, false, null, view.getExpandableListView());
		return ((TextView) row.findViewById(R.id.timeString)).getText() + " "
				+ ((TextView) row.findViewById(R.id.changingTypeDay)).getText();
	}

	@Test
	public void weeksCountEachDayAndStepAWeek() {
		Calendar weekStart = Calendar.getInstance();
		// Gives the same day that viewWeeks reaches by stepping back ((DAY_OF_WEEK - first + 7) %
		// 7) days. With Sunday first, a Thursday (5) goes back (5 - 1 + 7) % 7 = 4 days.
		weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
		changing(weekStart);
		changing(plusDays(weekStart, 2));
		changing(plusDays(weekStart, 2));
		// Day -4 lies in the previous week, which runs from day -7 to day -1. That leaves 3 in
		// this week: one on day 0 and two on day 2.
		changing(plusDays(weekStart, -4));

		viewWeeks view = Robolectric.setupActivity(viewWeeks.class);
		ExpandableListAdapter list = view.getExpandableListAdapter();
		assertEquals(7, list.getGroupCount());
		assertEquals("Total For week of " + format("MMM d, yyyy", weekStart) + ": 3", header(view));
		assertEquals(format("EEE MMM d", weekStart) + " 1", row(view, 0));
		assertEquals(format("EEE MMM d", plusDays(weekStart, 1)) + " 0", row(view, 1));
		assertEquals(format("EEE MMM d", plusDays(weekStart, 2)) + " 2", row(view, 2));

		view.findViewById(R.id.prevDayChange).performClick();
		assertEquals("Total For week of " + format("MMM d, yyyy", plusDays(weekStart, -7)) + ": 1", header(view));
		// -4 is 3 days after -7, so the entry shows in group 3 of the earlier week.
		assertEquals(format("EEE MMM d", plusDays(weekStart, -4)) + " 1", row(view, 3));
		view.findViewById(R.id.nextDayChange).performClick();
		view.findViewById(R.id.nextDayChange).performClick();
		// Two clicks from the earlier week reach the week after this one, which has no rows.
		assertEquals("No changings for week of " + format("MMM d, yyyy", plusDays(weekStart, 7)), header(view));
	}

	@Test
	public void monthsCountEachDayAndStepAMonth() {
		Calendar today = Calendar.getInstance();
		Calendar nextMonth = (Calendar) today.clone();
		// Day 15 is set before the month is added so add() cannot clamp the date: Jan 31 plus a
		// month would give the end of February, while Jan 15 gives Feb 15, which is group 14.
		nextMonth.set(Calendar.DAY_OF_MONTH, 15);
		nextMonth.add(Calendar.MONTH, 1);
		changing(today);
		changing(today);
		changing(nextMonth);

		viewMonths view = Robolectric.setupActivity(viewMonths.class);
		// One group per day of the month, e.g. 30 for April.
		assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), view.getExpandableListAdapter().getGroupCount());
		assertEquals("Total For " + format("MMM yyyy", today) + ": 2", header(view));
		// Groups start at day 1, so a day's index is its day of month minus one.
		assertEquals(format("EEE MMM d", today) + " 2", row(view, today.get(Calendar.DAY_OF_MONTH) - 1));

		view.findViewById(R.id.nextDayChange).performClick();
		assertEquals(nextMonth.getActualMaximum(Calendar.DAY_OF_MONTH), view.getExpandableListAdapter().getGroupCount());
		assertEquals("Total For " + format("MMM yyyy", nextMonth) + ": 1", header(view));
		assertEquals(format("EEE MMM d", nextMonth) + " 1", row(view, 14));
	}

	@Test
	public void feedingPeriodsCountFeedingsOnly() {
		Calendar today = Calendar.getInstance();
		feeding(today);
		// Two changings on the same day must not reach the feeding counts.
		changing(today);
		changing(today);

		Calendar weekStart = (Calendar) today.clone();
		weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
		viewWeeksF weeks = Robolectric.setupActivity(viewWeeksF.class);
		assertEquals("Total For week of " + format("MMM d, yyyy", weekStart) + ": 1", header(weeks));
		viewMonthsF months = Robolectric.setupActivity(viewMonthsF.class);
		assertEquals("Total For " + format("MMM yyyy", today) + ": 1", header(months));
		months.findViewById(R.id.prevDayChange).performClick();
		// The month before is taken from day 1, the day showCounts starts each month on.
		today.set(Calendar.DAY_OF_MONTH, 1);
		today.add(Calendar.MONTH, -1);
		assertEquals("No feedings for " + format("MMM yyyy", today), header(months));
	}
}
