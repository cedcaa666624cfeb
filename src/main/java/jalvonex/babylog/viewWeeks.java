package jalvonex.babylog;

import android.app.ExpandableListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One week of changings, a group row per day with that day's count. viewMonths, viewWeeksF and
 * viewMonthsF are this view with another period (a month) or table (Feedings).
 */
public class viewWeeks extends ExpandableListActivity {
	// the Calendar field that next/prev step: WEEK_OF_YEAR or MONTH
	private final int period;
	// true to count feedings instead of changings
	private final boolean feedings;
	// database helper
	private BabyLogDb mDbHelper;
	// a day of the week or month shown
	private Calendar curDate;
	// summary text view
	private TextView t;

	/**
	 * A public no-argument constructor lets the system create the week view of changings; each
	 * subclass passes its own period and table.
	 */
	public viewWeeks() {
		this(Calendar.WEEK_OF_YEAR, false);
	}

	/**
	 * period is the field next/prev step; showCounts treats anything other than MONTH as a
	 * seven-day week.
	 */
	protected viewWeeks(int period, boolean feedings) {
		this.period = period;
		this.feedings = feedings;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_changing);
		// curDate starts at now and is only moved by next/prev, so those buttons always step from
		// the shown day, not from the start of the period.
		curDate = Calendar.getInstance();
		t = (TextView)findViewById(R.id.ChangingsPerDay);
		mDbHelper = new BabyLogDb(this);
		mDbHelper.open();
		showCounts();

		findViewById(R.id.nextDayChange).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// add() carries into the month and year, unlike roll()
				curDate.add(period, 1);
				showCounts();
			}
		});

		findViewById(R.id.prevDayChange).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				curDate.add(period, -1);
				showCounts();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper opened in onCreate is closed here, once per activity.
		mDbHelper.close();
	}

	/**
	 * Counts the entries of each day of the week or month that holds curDate, one day query at a
	 * time, and rebuilds the summary and the list.
	 */
	private void showCounts() {
		// The clone keeps curDate unchanged while the loop walks day by day.
		Calendar day = (Calendar)curDate.clone();
		int days;
		String name;
		if(period == Calendar.MONTH) {
			// Starting from day 1 makes the loop cover the whole month; February 2024 gives 29
			// rows.
			day.set(Calendar.DAY_OF_MONTH, 1);
			days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
			name = new SimpleDateFormat("MMM yyyy", Locale.US).format(day.getTime());
		}
		else {
			// step back to the calendar's first day of the week
			day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7));
			days = 7;
			name = "week of " + new SimpleDateFormat("MMM d, yyyy", Locale.US).format(day.getTime());
		}
		SimpleDateFormat dayName = new SimpleDateFormat("EEE MMM d", Locale.US);
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		int total = 0;
		for(int i = 0; i < days; i++) {
			// Only the row count of each day's query is used, and each cursor is closed before the
			// next day's query.
			Cursor cur = feedings ? mDbHelper.getFeedingsPerDay(day) : mDbHelper.getChangingsPerDay(day);
			Map<String, String> group = new HashMap<String, String>();
			group.put("Day", dayName.format(day.getTime()));
			group.put("Count", Integer.toString(cur.getCount()));
			total += cur.getCount();
			cur.close();
			groups.add(group);
			// Each day gets an empty child list, so a day row has nothing to expand.
			children.add(new ArrayList<Map<String, String>>());
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		// A total of zero shows the "No ... for" text instead of a total.
		if(total > 0)
			t.setText("Total For " + name + ": " + total);
		else
			t.setText("No " + (feedings ? "feedings" : "changings") + " for " + name);

		setListAdapter(new SimpleExpandableListAdapter(this,
				groups, R.layout.view_changing_day_group,
				new String[] { "Day", "Count" }, new int[] { R.id.timeString, R.id.changingTypeDay },
				children, R.layout.view_changing_one_day, new String[0], new int[0]));
	}
}
