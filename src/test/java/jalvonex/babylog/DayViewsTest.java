/*
 * Robolectric tests for the one-day list screens viewDays and viewDaysF. Each test writes rows
 * straight into the app database through BabyLogDb, and only then starts the screen, so the screen
 * finds them on its first load. It then checks the header text and the list rows, both before and
 * after clicks on the step buttons and deletes from the context menu. Inserts must come before
 * setupActivity, because the screen queries only when it is created or stepped.
 */
package jalvonex.babylog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ExpandableListActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DayViewsTest {

	/**
	 * Opened on the test application's context in the field initializer, so each test method, run
	 * on its own instance, has an open helper before it inserts anything.
	 */
	private final BabyLogDb db = new BabyLogDb(RuntimeEnvironment.getApplication()).open();

	private long changing(Calendar day, int hour, String time, String type, String notes) {
		// Year, zero-based Calendar.MONTH and day of month come from the Calendar, and minute is
		// fixed at 0. The caller keeps the numeric hour and the display time in step by hand, e.g.
		// 14 with "2:00 PM".
		return db.createChanging(0, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH),
				"", hour, 0, notes, time, type);
	}

	private long feeding(Calendar day, int hour, String time, String notes) {
		// Type "Breast", "20 Minutes" and side "Left" are fixed here;
		// feedingDaysListFeedingsWithTheirDetails reads these exact strings back from the rows.
		return db.createFeeding(0, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH),
				"", hour, 0, notes, time, "Breast", "20 Minutes", "Left");
	}

	private static String header(ExpandableListActivity view) {
		// Every screen writes its summary into the TextView with id ChangingsPerDay.
		return ((TextView) view.findViewById(R.id.ChangingsPerDay)).getText().toString();
	}

	private static String name(Calendar day) {
		// Same "MMM d, yyyy" pattern in Locale.US, e.g. "Mar 5, 2024", so expected headers follow
		// whatever day the test runs on.
		return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(day.getTime());
	}

	/** The text of the view with the given id inside a group (child -1) or child row of the list. */
	private static String rowText(ExpandableListActivity view, int group, int child, int id) {
		ExpandableListAdapter list = view.getExpandableListAdapter();
		// A null convertView makes the adapter build a new row, so the text reflects the adapter's
		// current data rather than a view already on screen.
		View row = child < 0 ? list.getGroupView(group, false, null, view.getExpandableListView())
				: list.getChildView(group, child, false, null, view.getExpandableListView());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void click(ExpandableListActivity view, int id) {
		view.findViewById(id).performClick();
	}

	@Test
	public void daysListsTheDayStepsAndDeletes() {
		Calendar today = Calendar.getInstance();
		Calendar tomorrow = (Calendar) today.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		changing(today, 14, "2:00 PM", "Wet", "after nap");
		// Inserted after the 2 PM row, so the assertions below show that the list is expected in
		// hour order, not in insert order.
		long early = changing(today, 7, "7:00 AM", "Dirty", "");
		changing(tomorrow, 9, "9:00 AM", "Dirty and Wet", "");

		viewDays view = Robolectric.setupActivity(viewDays.class);
		assertEquals("Total For " + name(today) + ": 2", header(view));
		assertEquals("7:00 AM", rowText(view, 0, -1, R.id.timeString));
		assertEquals("Wet", rowText(view, 1, -1, R.id.changingTypeDay));
		// Child 0 of the 2 PM group is expected to show that entry's notes.
		assertEquals("after nap", rowText(view, 1, 0, R.id.text1));

		// Next then prev must come back to today with the same count of 2.
		click(view, R.id.nextDayChange);
		assertEquals("Total For " + name(tomorrow) + ": 1", header(view));
		click(view, R.id.prevDayChange);
		assertEquals("Total For " + name(today) + ": 2", header(view));

		// Group 0 (the 7:00 AM row) is expanded before the delete item is chosen, so that row is
		// expected to go: the header drops to 1 and its id finds no row.
		view.getExpandableListView().expandGroup(0);
		shadowOf(view).clickMenuItem(Menu.FIRST);
		assertEquals("Total For " + name(today) + ": 1", header(view));
		assertEquals(0, db.getChanging((int) early, today).getCount());
	}

	@Test
	public void prevFromAMonthStartLandsOnTheLastDayBefore() throws Exception {
		// Each row holds a start year, month and day, then the expected year, month and day: a
		// 31-day month, the leap February of 2024, and a year boundary.
		int[][] fromTo = { { 2025, Calendar.APRIL, 1, 2025, Calendar.MARCH, 31 },
				{ 2024, Calendar.MARCH, 1, 2024, Calendar.FEBRUARY, 29 },
				{ 2025, Calendar.JANUARY, 1, 2024, Calendar.DECEMBER, 31 } };
		for (int[] step : fromTo) {
			Calendar expected = Calendar.getInstance();
			expected.set(step[3], step[4], step[5]);
			// One entry on the target day makes the header count 1 only if the click lands there.
			// Rows from earlier passes lie on other days, so they don't change it.
			changing(expected, 8, "8:00 AM", "Wet", "");

			viewDays view = Robolectric.setupActivity(viewDays.class);
			// After setup the screen already shows today. The private curDate is moved by
			// reflection, so only the click's recount shows the new date.
			Field curDate = viewDays.class.getDeclaredField("curDate");
			curDate.setAccessible(true);
			((Calendar) curDate.get(view)).set(step[0], step[1], step[2]);
			click(view, R.id.prevDayChange);
			assertEquals("Total For " + name(expected) + ": 1", header(view));
		}
	}

	@Test
	public void feedingDaysListFeedingsWithTheirDetails() {
		Calendar today = Calendar.getInstance();
		feeding(today, 6, "6:00 AM", "spit up");

		viewDaysF view = Robolectric.setupActivity(viewDaysF.class);
		assertEquals("Total For " + name(today) + ": 1", header(view));
		assertEquals("6:00 AM", rowText(view, 0, -1, R.id.timeString));
		// The group row's changingTypeDay slot is expected to show the duration, while the child
		// row holds type, side and notes.
		assertEquals("20 Minutes", rowText(view, 0, -1, R.id.changingTypeDay));
		assertEquals("Breast", rowText(view, 0, 0, R.id.feeding_type));
		assertEquals("Left", rowText(view, 0, 0, R.id.feeding_side));
		assertEquals("spit up", rowText(view, 0, 0, R.id.feeding_notes));

		click(view, R.id.prevDayChange);
		today.add(Calendar.DAY_OF_MONTH, -1);
		// With no feedings on the day before, the header switches to the "No feedings for"
		// wording.
		assertEquals("No feedings for " + name(today), header(view));
	}

	/** Long-presses the list, checks the menu's one item and chooses it. */
	private static void deleteFromContextMenu(ExpandableListActivity view, String label) {
		// The context menu is filled the way a long press would fill it. The chosen item then goes
		// through onMenuItemSelected with FEATURE_CONTEXT_MENU, which is the route the activity's
		// context-item handling takes.
		ContextMenuBuilder menu = new ContextMenuBuilder(view);
		view.getExpandableListView().createContextMenu(menu);
		assertEquals(1, menu.size());
		MenuItem delete = menu.getItem(0);
		assertEquals(label, delete.getTitle().toString());
		view.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, delete);
	}

	@Test
	public void longPressDeletesTheExpandedRow() {
		Calendar today = Calendar.getInstance();
		// Both changings and the feeding share today's date, so each screen sees its own table's
		// rows only.
		changing(today, 10, "10:00 AM", "Wet", "");
		long kept = changing(today, 11, "11:00 AM", "Dirty", "");
		feeding(today, 10, "10:00 AM", "");

		viewDays changings = Robolectric.setupActivity(viewDays.class);
		changings.getExpandableListView().expandGroup(0);
		deleteFromContextMenu(changings, "Delete Changing");
		// One group is left and the 11:00 AM row survives, so the expanded first group, the 10:00
		// AM row, was the one deleted.
		assertEquals(1, changings.getExpandableListAdapter().getGroupCount());
		assertEquals(1, db.getChanging((int) kept, today).getCount());

		viewDaysF feedings = Robolectric.setupActivity(viewDaysF.class);
		feedings.getExpandableListView().expandGroup(0);
		deleteFromContextMenu(feedings, "Delete Feeding");
		assertEquals(0, feedings.getExpandableListAdapter().getGroupCount());
		// The feeding screen deletes its only row, leaving no group and no feeding on the day.
		assertEquals(0, db.getFeedingsPerDay(today).getCount());
	}
}
