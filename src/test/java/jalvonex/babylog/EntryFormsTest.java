/*
 * Drives the addChanging and addFeeding forms as a user would: clicking choice buttons, opening
 * the time and date pickers, setting values and confirming or cancelling, then saving. The stored
 * row is read back through BabyLogDb's own day queries, and its columns are checked. Each picker
 * helper takes ShadowDialog.getLatestDialog, so it must run right after the click that shows that
 * dialog.
 */
package jalvonex.babylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EntryFormsTest {

	private static void pickTime(Activity form, int button, int hour, int minute) {
		form.findViewById(button).performClick();
		// The cast fails the test if the button shows anything other than a TimePickerDialog.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void pickDate(Activity form, int button, int year, int month, int day) {
		form.findViewById(button).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// the alert's buttons hand their click on through the main looper
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void cancelPicker(Activity form, int button) {
		form.findViewById(button).performClick();
		// Cancelling closes the dialog without a positive click, so the form's set-value listener
		// should not run; aCancelledPickerKeepsTheEarlierChoice relies on this.
		ShadowDialog.getLatestDialog().cancel();
	}

	/** The single row saved on the given day, read through the app's own day query. */
	private static Cursor savedRow(boolean feeding, Calendar day) {
		// A separate helper on the same application reads what the form's own helper wrote.
		BabyLogDb db = new BabyLogDb(RuntimeEnvironment.getApplication()).open();
		Cursor row = feeding ? db.getFeedingsPerDay(day) : db.getChangingsPerDay(day);
		// Exactly one row is required, so a double save or a leftover row on that day fails the
		// test.
		assertEquals(1, row.getCount());
		// A new cursor sits before its first row and must be moved before any column is read.
		row.moveToFirst();
		return row;
	}

	private static String column(Cursor row, String name) {
		// getColumnIndexOrThrow fails on a misspelled column name instead of returning -1.
		return row.getString(row.getColumnIndexOrThrow(name));
	}

	@Test
	public void changingSavesTypeDateTimeAndNotes() {
		addChanging form = Robolectric.setupActivity(addChanging.class);
		form.findViewById(R.id.wet).performClick();
		// the time first, then the date: the date keeps the picked afternoon
		pickTime(form, R.id.setTime, 15, 0);
		pickDate(form, R.id.setDate, 2024, Calendar.MARCH, 5);
		((EditText) form.findViewById(R.id.notesContent)).setText("rash cream");
		form.findViewById(R.id.save).performClick();

		assertTrue(form.isFinishing());
		Calendar day = Calendar.getInstance();
		day.set(2024, Calendar.MARCH, 5);
		Cursor row = savedRow(false, day);
		assertEquals("Wet", column(row, "TypeStr"));
		// Wet is stored as Type 1; Hour keeps the 24-hour value 15 while Time holds the 12-hour
		// text.
		assertEquals(1, row.getInt(row.getColumnIndexOrThrow("Type")));
		assertEquals("3:00 PM", column(row, "Time"));
		assertEquals(15, row.getInt(row.getColumnIndexOrThrow("Hour")));
		// March 5, 2024 fell on a Tuesday.
		assertEquals("Tuesday", column(row, "DayOfWeek"));
		assertEquals("rash cream", column(row, "Notes"));
	}

	@Test
	public void noonAndMidnightShowAsTwelve() {
		String[] expected = { "12:05 AM", "12:05 PM" };
		// The loop runs hour 0, then 12. Days hour + 1 are Jan 1 and Jan 13, so the two saves land
		// on different days and each keeps the single-row check; expected[hour / 12] picks index
		// 0, then 1.
		for (int hour = 0; hour <= 12; hour += 12) {
			addChanging form = Robolectric.setupActivity(addChanging.class);
			// Here the date is picked before the time, the opposite order to
			// changingSavesTypeDateTimeAndNotes.
			pickDate(form, R.id.setDate, 2024, Calendar.JANUARY, hour + 1);
			pickTime(form, R.id.setTime, hour, 5);
			form.findViewById(R.id.save).performClick();
			Calendar day = Calendar.getInstance();
			day.set(2024, Calendar.JANUARY, hour + 1);
			assertEquals(expected[hour / 12], column(savedRow(false, day), "Time"));
		}
	}

	@Test
	public void aCancelledPickerKeepsTheEarlierChoice() {
		// E.g. 9 becomes 21, so a saved hour equal to it can only come from the picker.
		int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;	// never "now"
		addChanging changing = Robolectric.setupActivity(addChanging.class);
		pickDate(changing, R.id.setDate, 2024, Calendar.MARCH, 6);
		pickTime(changing, R.id.setTime, hour, 20);
		// Both forms are open at once, and the cancels are interleaved, so each form must keep its
		// own earlier choice.
		addFeeding feeding = Robolectric.setupActivity(addFeeding.class);
		pickTime(feeding, R.id.setTimeStart, hour, 10);
		cancelPicker(changing, R.id.setTime);
		cancelPicker(changing, R.id.setDate);
		cancelPicker(feeding, R.id.setTimeStart);
		changing.findViewById(R.id.save).performClick();
		feeding.findViewById(R.id.save_feed).performClick();

		Calendar day = Calendar.getInstance();
		day.set(2024, Calendar.MARCH, 6);
		Cursor row = savedRow(false, day);
		assertEquals(hour, row.getInt(row.getColumnIndexOrThrow("Hour")));
		// Queried on today's date, as no date was picked on the feeding form.
		row = savedRow(true, Calendar.getInstance());
		assertEquals(hour, row.getInt(row.getColumnIndexOrThrow("Hour")));
	}

	@Test
	public void feedingSavesTypeSideDurationAndNotes() {
		addFeeding form = Robolectric.setupActivity(addFeeding.class);
		form.findViewById(R.id.formula).performClick();
		form.findViewById(R.id.right).performClick();
		pickTime(form, R.id.setTimeStart, 12, 30);
		// 12:55 minus 12:30 gives the "25 Minutes" expected in Duration.
		pickTime(form, R.id.setTimeStop, 12, 55);
		assertEquals("12:30 PM", ((TextView) form.findViewById(R.id.showTimeStart)).getText().toString());
		((EditText) form.findViewById(R.id.notesContent_feed)).setText("fell asleep");
		form.findViewById(R.id.save_feed).performClick();

		assertTrue(form.isFinishing());
		Cursor row = savedRow(true, Calendar.getInstance());
		assertEquals("Formula", column(row, "TypeStr"));
		assertEquals("Right", column(row, "Side"));
		assertEquals("12:30 PM", column(row, "Time"));
		assertEquals("25 Minutes", column(row, "Duration"));
		assertEquals("fell asleep", column(row, "Notes"));
	}
}
