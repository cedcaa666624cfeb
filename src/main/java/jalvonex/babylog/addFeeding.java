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

/**
 * Screen for entering one feeding. Start and stop are kept twice: in the Calendars c and d, and in
 * the int fields shown by updateDisplay(). Each listener has to update both.
 */
public class addFeeding extends Activity {
	// selected type and side of the feeding
	private int type, side;
	// current calendar object
	private Calendar c = Calendar.getInstance();	// start time
	/**
	 * d starts at the same moment as c, so an unchanged stop time gives an elapsed time of 0
	 * minutes.
	 */
	private Calendar d = Calendar.getInstance();	// stop time
	/**
	 * Replaced with a fresh Calendar each time a time picker is built, so the picker opens at the
	 * current clock time.
	 */
	private Calendar temp = Calendar.getInstance(); // temporary calendar for the current time
	
	// Database helper
	private BabyLogDb mDbHelper;
	
	// Button Objects
	private Button mSetTimeStart;	// set start time
	private Button mSetTimeStop;	// set stop time
	private Button mSetDateStart;	// set start date
	private Button mSetDateStop;	// set stop date
	private Button breast;			// select breast feeding type
	private Button formula;			// select formula feeding type
	private Button right;			// select right side
	private Button left;			// select left side
	private Button na;				// select n/a for side

	// TextView Objects
	private TextView mTimeDispStart;	// display current start time
	private TextView mTimeDispStop;		// display current stop time
	private TextView mDateDispStart;	// display current start date
	private TextView mDateDispStop;		// display current stop date
	
	// EditText view
	private EditText notes;				// edittext view for notes
	
	// variables to hold the elapsed time
	private String mElapsedTime;
	
	// integers to hold the time
	private int 	mHStart,mMStart,		// hour and minute of start time
					mHStop,mMStop,			// hour and minute of stop time
					mMonthStart = 0,		// start month
					mDayWeekStart = 0,		// start day of week
					mDayMonthStart = 0,		// start day of month
					mYearStart = 0,			// start year
					mMonthStop = 0,			// stop month
					mDayWeekStop = 0,		// stop day of week
					mDayMonthStop = 0,		// stop day of month
					mYearStop = 0;			// stop year
	
	// other various strings that hold other info about the feeding
	private String	mTime, 					// start time
					mTypeStr, 				// type of feeding (breast or formula)
					mSide;					// side of feeding (right or left)
	
	// constants for time dialog and date dilaog
	static final int TIME_DIALOG_ID_START 	= 0;
	/**
	 * Dialog ids are passed to showDialog/removeDialog and switched on in onCreateDialog, so each
	 * value must stay unique.
	 */
	static final int TIME_DIALOG_ID_STOP 	= 1;
	static final int DATE_DIALOG_ID_START	= 2;
	static final int DATE_DIALOG_ID_STOP	= 3;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_feeding);
        
        // setup all the buttons and various views to point to the layout file
        mSetTimeStart 		= (Button)findViewById(R.id.setTimeStart);
        mTimeDispStart 		= (TextView)findViewById(R.id.showTimeStart);		
        mSetTimeStop 		= (Button)findViewById(R.id.setTimeStop);
        mTimeDispStop 		= (TextView)findViewById(R.id.showTimeStop);
        mSetDateStart 		= (Button)findViewById(R.id.setDateStart);
        mDateDispStart 		= (TextView)findViewById(R.id.showDateStart);		
        mSetDateStop 		= (Button)findViewById(R.id.setDateStop);
        mDateDispStop 		= (TextView)findViewById(R.id.showDateStop);
        breast 				= (Button)findViewById(R.id.breast);
        formula 			= (Button)findViewById(R.id.formula);
        right 				= (Button)findViewById(R.id.right);
        left 				= (Button)findViewById(R.id.left);
        na					= (Button)findViewById(R.id.na);
        notes				= (EditText)findViewById(R.id.notesContent_feed);
        
        // setup database connection
        mDbHelper = new BabyLogDb(this);
		// The helper stays open for the life of the activity, because saveFeeding() writes through
		// it.
		mDbHelper.open();
        
        // add a click listener to the button
        mSetTimeStart.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {		// this launches the time dialog
        		// Removing the cached dialog first makes onCreateDialog build a new one, so the
        		// picker opens with fresh initial values. Without this it would reopen with the
        		// values it had when first shown.
        		removeDialog(TIME_DIALOG_ID_START);
        		showDialog(TIME_DIALOG_ID_START);
            }
        });

        mSetTimeStop.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {		// this launches the time dialog
        		removeDialog(TIME_DIALOG_ID_STOP);
        		showDialog(TIME_DIALOG_ID_STOP);
            }
        });
        
        mSetDateStart.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {		// this launches the date dialog
        		removeDialog(DATE_DIALOG_ID_START);
        		showDialog(DATE_DIALOG_ID_START);
            }
        });

        mSetDateStop.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {		// this launches the date dialog
        		removeDialog(DATE_DIALOG_ID_STOP);
        		showDialog(DATE_DIALOG_ID_STOP);
            }
        });

        // add listener to the feeding type buttons
		breast.setOnClickListener(new View.OnClickListener() {
			// The type codes are 0 = breast and 1 = formula. They match the branches in setType()
			// and the type column passed to createFeeding.
			public void onClick(View v) { setType(0); }
		});
		formula.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { setType(1); }
		});
		
		// add listener to the side buttons
		right.setOnClickListener(new View.OnClickListener() {
			// The side codes are 0 = right, 1 = left and 2 = n/a. setSide() treats any value other
			// than 0 or 1 as n/a.
			public void onClick(View v) { setSide(0); }
		});
		left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { setSide(1); }
		});
		na.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { setSide(2); }
		});
		
        // add listener to the save button
        findViewById(R.id.save_feed).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The save runs before finish(), so the row is written while this activity and its
                // database helper are still live.
                saveFeeding();	// save the feeding to the database
                finish();		// finish the activity
            }
        });
        
        // set the current time
		mHStart 		= c.get(Calendar.HOUR_OF_DAY);
		mMStart 		= c.get(Calendar.MINUTE);
		mMonthStart		= c.get(Calendar.MONTH);
		mDayMonthStart	= c.get(Calendar.DAY_OF_MONTH);
		mDayWeekStart	= c.get(Calendar.DAY_OF_WEEK);
		// MONTH is 0-based (January = 0). findMonth() relies on this.
		mYearStart 		= c.get(Calendar.YEAR);
		
		// add fake 0 in front of minutes if it is less than 10
		if (c.get(Calendar.AM_PM) == Calendar.AM)
			mTime 		= Integer.toString((mHStart + 11) % 12 + 1) + ":" 	+ pad(mMStart) + " AM";
		else
			mTime 		= Integer.toString((mHStart + 11) % 12 + 1) + ":" 	+ pad(mMStart) + " PM";
		
		// use this to express out elapsed time
		mHStop 			= d.get(Calendar.HOUR_OF_DAY);
		// The stop fields are seeded from d in the same way, so start and stop show the same
		// instant until one is changed.
		mMStop 			= d.get(Calendar.MINUTE);
		mMonthStop		= d.get(Calendar.MONTH);
		mDayMonthStop	= d.get(Calendar.DAY_OF_MONTH);
		mDayWeekStop	= d.get(Calendar.DAY_OF_WEEK);
		mYearStop 		= d.get(Calendar.YEAR);
		// initialize the elapsed time to be 0
		mElapsedTime	= "0 Min";

		// initialize the default type of feeding to be breast
		mTypeStr 		= "Breast";
		// The MULTIPLY filter tints the button background to mark the current choice.
		// setType/setSide clear it on the others.
		breast.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);
		type = 0;
		
		// initialize the default side to start with
		mSide 			= "Left";
		// The default side is 1 (left). This must agree with mSide and with the highlighted
		// button.
		side 			= 1;
		left.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);

		// display the time
		updateDisplay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }
    
    // listener for the time change (starting and stopping)
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerStart =
        new TimePickerDialog.OnTimeSetListener() {
            // Writes the picked time into c as well as the fields. saveFeeding() computes elapsed
            // minutes from c, so changing only the fields would leave the saved duration stale.
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mHStart 			= hourOfDay;
                mMStart 			= minute;
                c.set(Calendar.HOUR_OF_DAY, mHStart);
    		    c.set(Calendar.MINUTE, mMStart);		
                updateDisplay();
            }
        };
    
    // listener for the time change (starting and stopping)
    private TimePickerDialog.OnTimeSetListener mTimeSetListenerStop =
        new TimePickerDialog.OnTimeSetListener() {
            // Keeps d in step with the displayed stop time. Both the elapsed-minutes calculation
            // and the AM/PM choice for the stop time read d.
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mHStop 				= hourOfDay;
                mMStop 				= minute;
                d.set(Calendar.HOUR_OF_DAY, mHStop);
        	    d.set(Calendar.MINUTE, mMStop);
                updateDisplay();
            }
        };
    private DatePickerDialog.OnDateSetListener mDateSetListenerStart =
    	    new DatePickerDialog.OnDateSetListener() {
    	        // monthOfYear arrives 0-based, the same as Calendar.MONTH, so it is stored
    	        // unchanged.
    	        public void onDateSet(DatePicker view, int year, int monthOfYear,
    	                int dayOfMonth) {
    	            mMonthStart 		= monthOfYear;
    	            mDayMonthStart 		= dayOfMonth;
    	            mYearStart 			= year;
    	            c.set(Calendar.MONTH, mMonthStart);		// set current month
    	            c.set(Calendar.DAY_OF_MONTH, mDayMonthStart);	// set current day of month
    	            c.set(Calendar.YEAR, mYearStart);				// set current year
    	            // Day of week is read back from c only after year, month and day are set,
    	            // because it is derived from all three. saveFeeding() stores it.
    	            mDayWeekStart 	= c.get(Calendar.DAY_OF_WEEK);	// set the day of week
    	            updateDisplay();
    	        }
    	    };
    	private DatePickerDialog.OnDateSetListener mDateSetListenerStop =
    	    new DatePickerDialog.OnDateSetListener() {
    	        public void onDateSet(DatePicker view, int year, int monthOfYear,
    	                int dayOfMonth) {
    	            mMonthStop 			= monthOfYear;
    	            mDayMonthStop 		= dayOfMonth;
    	            mYearStop 			= year;
    	            d.set(Calendar.MONTH, mMonthStop);		// set current month
    	            d.set(Calendar.DAY_OF_MONTH, mDayMonthStop);	// set current day of month
    	            d.set(Calendar.YEAR, mYearStop);				// set current year
    	            // Recomputed from d after the new date is set, for the same reason as on the
    	            // start side.
    	            mDayWeekStop 	= d.get(Calendar.DAY_OF_WEEK);	// set the day of week
    	            updateDisplay();
    	        }
    	    };

    // creates the time and date picker dialogs
    @Override
    protected Dialog onCreateDialog(int id) {
        // Called only when a dialog id has no cached dialog. The removeDialog calls in the click
        // handlers force this path every time.
        switch (id) {
        	case TIME_DIALOG_ID_START:
        		// put in the new hours and minutes		
		        temp = Calendar.getInstance();
        		// The start fields and c keep the last choice until a time is set, so a dismissed
        		// picker changes nothing.
	            return new TimePickerDialog(addFeeding.this,
	                    mTimeSetListenerStart, 
	                    temp.get(Calendar.HOUR_OF_DAY), 
	                    temp.get(Calendar.MINUTE),false);
        	case TIME_DIALOG_ID_STOP:
        		// put in the new hours and minutes		
        		temp = Calendar.getInstance();
        		return new TimePickerDialog(addFeeding.this,
        				mTimeSetListenerStop, 
        				temp.get(Calendar.HOUR_OF_DAY), 
        				temp.get(Calendar.MINUTE),false);
        	// The date pickers open at the date already held in c or d, not at today's date, so an
        	// earlier choice is kept.
        	case DATE_DIALOG_ID_START:
        		// put in the current start date
        		mMonthStart 		= c.get(Calendar.MONTH);
        		mDayMonthStart 		= c.get(Calendar.DAY_OF_MONTH);
        		mDayWeekStart 		= c.get(Calendar.DAY_OF_WEEK);
        		mYearStart 			= c.get(Calendar.YEAR);
        		return new DatePickerDialog(this,
        				mDateSetListenerStart,
        				c.get(Calendar.YEAR),
        				c.get(Calendar.MONTH),
        				c.get(Calendar.DAY_OF_MONTH));
        	case DATE_DIALOG_ID_STOP:
        		// put in the current stop date
        		mMonthStop 		= d.get(Calendar.MONTH);
        		mDayMonthStop 	= d.get(Calendar.DAY_OF_MONTH);
        		mDayWeekStop 	= d.get(Calendar.DAY_OF_WEEK);
        		mYearStop 		= d.get(Calendar.YEAR);
        		return new DatePickerDialog(this,
        				mDateSetListenerStop,
        				d.get(Calendar.YEAR),
        				d.get(Calendar.MONTH),
        				d.get(Calendar.DAY_OF_MONTH));
        }
        // Only the four ids above create dialogs. Any other id gets null.
        return null;
    }
    
    // used to update the display of the start and stop dates and times
	// format is: day month year and hour:minute AM/PM
    private void updateDisplay() {		// format the display
    	// The month names come from 0-based fields, for example 0 -> "Jan".
    	String monthStart 		= findMonth(mMonthStart);
    	String monthStop 		= findMonth(mMonthStop);
    	
    	mDateDispStart.setText(
    				new StringBuilder()
    					.append(pad(mDayMonthStart)).append(" ")
    					.append(monthStart).append(" ")
    					.append(pad(mYearStart)));
		// AM/PM is taken from c, not from mHStart, so the label follows the calendar's own
		// half-day field.
		if (c.get(Calendar.AM_PM) == Calendar.AM)
			mTimeDispStart.setText(
					new StringBuilder()
							.append(Integer.toString((mHStart + 11) % 12 + 1)).append(":")
							.append(pad(mMStart)).append(" AM"));
		else
			mTimeDispStart.setText(
					new StringBuilder()
							.append(Integer.toString((mHStart + 11) % 12 + 1)).append(":")
							.append(pad(mMStart)).append(" PM"));
		mDateDispStop.setText(
				new StringBuilder()
						.append(pad(mDayMonthStop)).append(" ")
						.append(monthStop).append(" ")
						.append(pad(mYearStop)));
		// The stop time takes its AM/PM label from d in the same way.
		if (d.get(Calendar.AM_PM) == Calendar.AM)
			mTimeDispStop.setText(
					new StringBuilder()
							.append(Integer.toString((mHStop + 11) % 12 + 1)).append(":")
							.append(pad(mMStop)).append(" AM"));
		else
			mTimeDispStop.setText(
					new StringBuilder()
							.append(Integer.toString((mHStop + 11) % 12 + 1)).append(":")
							.append(pad(mMStop)).append(" PM"));
	
    }
    
    /**
     * Left-pads with a single zero. For example, 7 gives "07" and 10 or more is returned
     * unchanged, so a four-digit year is not affected.
     */
    private static String pad(int c) {		// add fake 0's in front if number is less than 10
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
    
    /**
     * Exactly one of the three side buttons is tinted afterwards. The rest have their filter
     * cleared, and invalidateSelf() makes the cleared background redraw.
     */
    private void setSide(int newSide) {		// change the side of the feeding
    	side = newSide;

        if(side == 0) {
			mSide = "Right";
	    	right.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);
	    	left.getBackground().setColorFilter(null);
	    	left.getBackground().invalidateSelf();
	    	na.getBackground().setColorFilter(null);
	    	na.getBackground().invalidateSelf();
		} else if(side == 1) {
			mSide = "Left";
	    	left.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);
	    	right.getBackground().setColorFilter(null);
	    	right.getBackground().invalidateSelf();
	    	na.getBackground().setColorFilter(null);
	    	na.getBackground().invalidateSelf();
		} else {
			mSide = "N/A";
	    	na.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);
	    	left.getBackground().setColorFilter(null);
	    	left.getBackground().invalidateSelf();
	    	right.getBackground().setColorFilter(null);
	    	right.getBackground().invalidateSelf();	    	
	    }    	
    }
    
    /**
     * Only 0 selects breast. Any other value is treated as formula.
     */
    private void setType(int newType) {		// change the type of the feeding
        type = newType;

        if(type == 0) {
        	mTypeStr = "Breast";
        	breast.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);
        	formula.getBackground().setColorFilter(null);
        	formula.getBackground().invalidateSelf();
		} else {
			mTypeStr = "Formula";
	    	formula.getBackground().setColorFilter(0xFFFFDA00, PorterDuff.Mode.MULTIPLY);
	    	breast.getBackground().setColorFilter(null);
	    	breast.getBackground().invalidateSelf();
		}
    }
   
    private void saveFeeding() { 		// save the feeding to the database
    	String dw = "";
    	// mDayWeekStart holds a Calendar.SUNDAY..SATURDAY constant. Any other value leaves dw
    	// empty.
    	switch(mDayWeekStart) {
        	case Calendar.SUNDAY:
        		dw = "Sunday";
        		break;
        	case Calendar.MONDAY:
        		dw = "Monday";
        		break;
        	case Calendar.TUESDAY:
        		dw = "Tuesday";
        		break;
        	case Calendar.WEDNESDAY:
        		dw = "Wednesday";
        		break;
        	case Calendar.THURSDAY:
        		dw = "Thursday";
        		break;
        	case Calendar.FRIDAY:
        		dw = "Friday";
        		break;
        	case Calendar.SATURDAY:
        		dw = "Saturday";
        		break;
    	}
		// format our time to display PM or AM
		if (c.get(Calendar.AM_PM) == Calendar.AM)
			mTime 		= Integer.toString((mHStart + 11) % 12 + 1) + ":" 	+ pad(mMStart) + " AM";
		else
			mTime 		= Integer.toString((mHStart + 11) % 12 + 1) + ":" 	+ pad(mMStart) + " PM";
		
		// Whole minutes between start and stop, truncated. For example, 5,430,000 ms / 60000 = 90
		// "Minutes". If stop is earlier than start, the result is negative.
		mElapsedTime 	= Long.toString((d.getTimeInMillis() - c.getTimeInMillis())/60000)
															+ " Minutes";
    	
    	// The argument order must match createFeeding's parameter list. The month passed is
    	// 0-based.
    	mDbHelper.createFeeding(
				type,	     							// type of feeding (0 = breast, 1 = formula)
				mYearStart,								// year
				mMonthStart,							// month
				mDayMonthStart,							// day of month
				dw,										// day of week
				mHStart,								// start hour
				mMStart,								// start minute
				notes.getText().toString(),				// feeding notes
	    		mTime, 									// time string with PM or AM
				mTypeStr, 								// type of feeding (Breast/Formula)
				mElapsedTime,							// elapsed time
				mSide									// Side (Left/Right/N/A)
		);
    	
    }
       
    /**
     * Maps a 0-based month (0 = "Jan" to 11 = "Dec"). Any other value returns "Broken".
     */
    private String findMonth(int n) {		// returns the current month of the year
    	String month = "Broken";
		switch(n) {
    	case 0:
    		month = "Jan";
    		break;
    	case 1:
    		month = "Feb";
    		break;
    	case 2:
    		month = "Mar";
    		break;
    	case 3:
    		month = "Apr";
    		break;
    	case 4:
    		month = "May";
    		break;
    	case 5:
    		month = "Jun";
    		break;
    	case 6:
    		month = "Jul";
    		break;
    	case 7:
    		month = "Aug";
    		break;
    	case 8:
    		month = "Sep";
    		break;
    	case 9:
    		month = "Oct";
    		break;
    	case 10:
    		month = "Nov";
    		break;
    	case 11:
    		month = "Dec";
    		break;
    	default:
    		break;
	}
		return month;
    }
}
