/*
 * Screen for recording one diaper change: the user picks a date, a time and a type, types notes,
 * and Save inserts a row through BabyLogDb.createChanging before the screen closes. The Calendar c
 * is the shared state: it starts at the current moment, both picker listeners write into it, and
 * the AM/PM label is always read from it. The fields mH, mM, mYear, mMonth, mDayMonth and mDayWeek
 * mirror c and feed both updateDisplay and saveChanging. The database is opened in onCreate and
 * closed in onDestroy, so every save happens between the two.
 */
package jalvonex.babylog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class addChanging extends Activity {
	
	private Button mSetTime;
	private Button mSetDate;
	private TextView mTimeDisp;
	private TextView mDateDisp;
	private int mH;
	private int mM;
	private int mMonth;
	private int mDayWeek;
	private int mDayMonth;
	private int mYear;
	private String mTime;
	private EditText notes;
	private Button save;
	private Button dirty;
	private Button wet;
	private Button both;
	private BabyLogDb mDbHelper;
	private String mTypeStr;
	private Long id;
	private int diaperType;
	/**
	 * The listeners write the chosen date and time into c, so its AM_PM field stays in step with
	 * mH.
	 */
	private Calendar c;
	
    static final int TIME_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID = 1;
	
    /**
     * The hour is set on c as well as on mH, so the label follows it: hourOfDay 15 makes c report
     * PM.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
        new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mH = hourOfDay;
                mM = minute;
                c.set(Calendar.HOUR_OF_DAY, mH);
                c.set(Calendar.MINUTE, mM);
                updateDisplay();
            }
        };
    private DatePickerDialog.OnDateSetListener mDateSetListener =
	    new DatePickerDialog.OnDateSetListener() {
	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	                mMonth = monthOfYear;
	                mDayMonth = dayOfMonth;
	                mYear = year;
	                
	                c.set(Calendar.MONTH, mMonth);
	                c.set(Calendar.DAY_OF_MONTH, mDayMonth);
	                c.set(Calendar.YEAR, mYear);
	                
	                // The weekday is read back from c because Calendar derives it from the new
	                // year, month and day; the picker does not supply it.
	                mDayWeek = c.get(Calendar.DAY_OF_WEEK);
	                updateDisplay();
	        }
	    };
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_changing);
		
		mSetTime = (Button) findViewById(R.id.setTime);
		mSetDate = (Button) findViewById(R.id.setDate);
		mTimeDisp = (TextView) findViewById(R.id.showTime);
		mDateDisp = (TextView) findViewById(R.id.showDate);
		notes = (EditText) findViewById(R.id.notesContent);
		save = (Button) findViewById(R.id.save);
		dirty = (Button) findViewById(R.id.dirty);
		wet = (Button) findViewById(R.id.wet);
		both = (Button) findViewById(R.id.dirtyAndWet);
		
		id = null;
		diaperType = 0;
		mTypeStr = "Dirty";
		
		// Dirty is the starting type (diaperType 0), so its button starts highlighted to match.
		dirty.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);
		
		c = Calendar.getInstance();
		mH = c.get(Calendar.HOUR_OF_DAY);
		mM = c.get(Calendar.MINUTE);
		mMonth = c.get(Calendar.MONTH);
		mDayWeek = c.get(Calendar.DAY_OF_WEEK);
		mDayMonth = c.get(Calendar.DAY_OF_MONTH);
		mYear = c.get(Calendar.YEAR);
		// (mH + 11) % 12 + 1 turns the 24-hour value into 1 to 12: 0 gives 12, 9 gives 9, 13 gives
		// 1.
		if(c.get(Calendar.AM_PM) == Calendar.AM) {
			mTime = Integer.toString((mH + 11) % 12 + 1) + ":" + pad(mM) + " AM";
		}
		else {
			// 12-hour clock: the noon and midnight hours show as 12, for example 12:05 is "12:05 PM".
			mTime =Integer.toString((mH + 11) % 12 + 1) + ":" + pad(mM) + " PM";
		}		
		mDbHelper = new BabyLogDb(this);
		// open must run before any createChanging call; the helper it creates is closed in
		// onDestroy.
		mDbHelper.open();
		
		//add listener to view the time picker dialog
		mSetTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			// Removing the dialog first makes onCreateDialog build a new one on every tap, instead
			// of reusing a cached dialog with stale values.
			removeDialog(TIME_DIALOG_ID);
			showDialog(TIME_DIALOG_ID);
			}
		});
		
		//add listener to view the date picker dialog
		mSetDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			removeDialog(DATE_DIALOG_ID);
			showDialog(DATE_DIALOG_ID);
			}
		});
		
		//save the information
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The row is inserted first, then finish() ends this activity and returns to the
				// screen that started it.
				saveChanging();
				finish();
			}
		});
		
		//diaper type
		findViewById(R.id.dirty).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setDiaper(0);
			}
		});
		
		findViewById(R.id.wet).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setDiaper(1);
			}
		});
		
		findViewById(R.id.dirtyAndWet).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				setDiaper(2);
			}
		});
		
		//display the current date and time
	    updateDisplay();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.close();
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case TIME_DIALOG_ID:
            // Opens at "now", but c and mH/mM keep the last choice until a time is set, so a
            // cancelled picker changes nothing.
            Calendar now = Calendar.getInstance();
            dialog = new TimePickerDialog(this, mTimeSetListener, now.get(Calendar.HOUR_OF_DAY),now.get(Calendar.MINUTE), false);
            break;
        case DATE_DIALOG_ID:
            // Opens at the date held in c and leaves its time alone, so the AM/PM label stays.
            mMonth = c.get(Calendar.MONTH);
            mDayMonth = c.get(Calendar.DAY_OF_MONTH);
            mDayWeek = c.get(Calendar.DAY_OF_WEEK);
            mYear = c.get(Calendar.YEAR);
            dialog = new DatePickerDialog(this, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            break;
        }
        return dialog;
    }
    
    private void updateDisplay() {
    	// mMonth is 0-based, as Calendar.MONTH is, so 0 shows "Jan"; the result looks like "07 Mar
    	// 2021".
    	String month = findMonth(mMonth);
    	mDateDisp.setText(new StringBuilder().append(pad(mDayMonth)).append(" ").append(month).append(" ").append(pad(mYear)));
    	// AM or PM comes from c, not from mH, so this depends on the listeners having updated c.
    	if(c.get(Calendar.AM_PM) == Calendar.AM) {
    		mTimeDisp.setText(new StringBuilder().append(Integer.toString((mH + 11) % 12 + 1)).append(":").append(pad(mM)).append(" AM"));
    	}
    	else {
    		mTimeDisp.setText(new StringBuilder().append(Integer.toString((mH + 11) % 12 + 1)).append(":").append(pad(mM)).append(" PM"));
    	}
    }
        
	/**
	 * Adds a leading zero below 10: 7 gives "07", 42 gives "42", and a four-digit year is returned
	 * unchanged.
	 */
	private static String pad(int c) {
		if (c >= 10) {
			return String.valueOf(c);
		}
		else {
			return "0" + String.valueOf(c);
		}
	}
	
	/**
	 * Stores the numeric code and the label that are saved together, tints the chosen button with
	 * a yellow multiply filter, and clears the filter on the other two, calling invalidateSelf so
	 * they redraw. Any value other than 0 or 1 is treated as "Dirty and Wet".
	 */
	private void setDiaper(int d) {
		diaperType = d;
		if(d == 0) {
			mTypeStr = "Dirty";
			dirty.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);
			wet.getBackground().setColorFilter(null);
			wet.getBackground().invalidateSelf();
			both.getBackground().setColorFilter(null);
			both.getBackground().invalidateSelf();
		}
		else if(d == 1) {
			mTypeStr = "Wet";
			wet.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);
			dirty.getBackground().setColorFilter(null);
			dirty.getBackground().invalidateSelf();
			both.getBackground().setColorFilter(null);
			both.getBackground().invalidateSelf();		
		}
		else {
			mTypeStr = "Dirty and Wet";
			both.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);
			dirty.getBackground().setColorFilter(null);
			dirty.getBackground().invalidateSelf();
			wet.getBackground().setColorFilter(null);
			wet.getBackground().invalidateSelf();		
		}
	}
	
	/**
	 * Builds the weekday name and the 12-hour label from the current fields and inserts one row.
	 * The month is stored 0-based and the hour as 0 to 23, which matches BabyLogDb's per-day
	 * queries (they compare against Calendar.MONTH) and its ordering by Hour and Minute.
	 */
	private void saveChanging() {
		String dayWeek = "";
		// Calendar.DAY_OF_WEEK starts at SUNDAY == 1
		switch(mDayWeek - Calendar.SUNDAY) {
		case 0: dayWeek = "Sunday";
		break;
		case 1: dayWeek = "Monday";
		break;
		case 2: dayWeek = "Tuesday";
		break;
		case 3: dayWeek = "Wednesday";
		break;
		case 4: dayWeek = "Thursday";
		break;
		case 5: dayWeek = "Friday";
		break;
		case 6: dayWeek = "Saturday";
		break;
		}
		if(c.get(Calendar.AM_PM) == Calendar.AM) {
			mTime = Integer.toString((mH + 11) % 12 + 1) + ":" + pad(mM) + " AM";
		}
		else {
			mTime =Integer.toString((mH + 11) % 12 + 1) + ":" + pad(mM) + " PM";
		}
		mDbHelper.createChanging(diaperType, mYear, mMonth, mDayMonth, dayWeek, mH, mM, notes.getText().toString(), mTime, mTypeStr);
	}
	
	/**
	 * Maps 0 to 11 to short month names; any other value returns "Broken".
	 */
	private String findMonth(int m) {
		String curMonth = "Broken";
		switch(m) {
		case 0: curMonth = "Jan";
		break;
		case 1: curMonth = "Feb";
		break;
		case 2: curMonth = "Mar";
		break;
		case 3: curMonth = "Apr";
		break;
		case 4: curMonth = "May";
		break;
		case 5: curMonth = "Jun";
		break;
		case 6: curMonth = "Jul";
		break;
		case 7: curMonth = "Aug";
		break;
		case 8: curMonth = "Sep";
		break;
		case 9: curMonth = "Oct";
		break;
		case 10: curMonth = "Nov";
		break;
		case 11: curMonth = "Dec";
		break;
		}
		return curMonth;
	}	
}
