package jalvonex.babylog;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Expandable list of one day's changings: one group per row, with that row's notes as the child.
 * Next/prev move the day shown.
 */
public class viewDays extends ExpandableListActivity {
	// menu item id for delete
	private static final int DELETE_ID = Menu.FIRST;
	// database helper
	private BabyLogDb mDbHelper;
	// current date
	private Calendar curDate;
	// string expressing total changing per day
	private String mChPerDay;
	// cursor object
	private Cursor mBabyCursor;
	/**
	 * -1 means no group has been expanded yet. Delete does nothing until onGroupExpand sets a row
	 * id.
	 */
	private long curSelected;
	// key for the group id column
	private int mGroupIdColumnIndex;
	// textview and button objects
	private TextView t;
	private Button next, prev;
	
	// this is called when the activity is first created
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_changing);
    	// get the current date	
    	curDate = Calendar.getInstance();
   		// text view object
    	t		= (TextView)findViewById(R.id.ChangingsPerDay);
    	next	= (Button)findViewById(R.id.nextDayChange);
    	prev	= (Button)findViewById(R.id.prevDayChange);
       	mDbHelper = new BabyLogDb(this);	// initialize database
 		mDbHelper.open();					// open the database
   		// current "selected" item
		curSelected = -1;
    	
        // Runs before the listeners are attached, so the list for today is shown first.
        showChangings();	// query the database and display
       
        next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// roll() wraps the day within the same month without carrying. A smaller day
				// afterwards means the month ended, so the month is advanced too, and the year if
				// the month wrapped. For example, Jan 31 -> Jan 1 -> Feb 1, and Dec 31 -> Dec 1 ->
				// Jan 1 -> next year.
				int preVal = curDate.get(Calendar.DAY_OF_MONTH);
				curDate.roll(Calendar.DAY_OF_MONTH, true);
				if(curDate.get(Calendar.DAY_OF_MONTH) < preVal) {
					preVal = curDate.get(Calendar.MONTH);
					curDate.roll(Calendar.MONTH, true);
					if(curDate.get(Calendar.MONTH) < preVal)
						curDate.roll(Calendar.YEAR, true);
				}
				showChangings();
			}
		});
        
        prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This is the mirror of next: a larger day after rolling back means the month
				// start was crossed, so the month is stepped back, and the year if the month went
				// from Jan to Dec.
				int preVal = curDate.get(Calendar.DAY_OF_MONTH);
				curDate.roll(Calendar.DAY_OF_MONTH, false);
				if(curDate.get(Calendar.DAY_OF_MONTH) > preVal) {
					preVal = curDate.get(Calendar.MONTH);
					curDate.roll(Calendar.MONTH, false);
					if(curDate.get(Calendar.MONTH) > preVal)
						curDate.roll(Calendar.YEAR, false);
					// land on the last day of the previous month
					curDate.set(Calendar.DAY_OF_MONTH, curDate.getActualMaximum(Calendar.DAY_OF_MONTH));
				}
				showChangings();
			}
		});

        registerForContextMenu(getExpandableListView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }

    /**
     * Rebuilds the summary and the adapter from the database for curDate. It is called again after
     * every date change or delete.
     */
    private void showChangings() {				// show the changings for a particular day.
    	// set the cursor according to the current date
    	mBabyCursor = mDbHelper.getChangingsPerDay(curDate);
    	startManagingCursor(mBabyCursor);	// closed with the activity, like the child cursors
    	
        // Get the column index for group IDs from the returned cursor
        mGroupIdColumnIndex = mBabyCursor.getColumnIndexOrThrow("_id");
    	
    	// get the month
    	String curMonth = "Broken";
    	
    	switch(curDate.get(Calendar.MONTH)) {
    		case 0: curMonth = "Jan"; break;
    		case 1: curMonth = "Feb"; break;
    		case 2: curMonth = "Mar"; break;
    		case 3: curMonth = "Apr"; break;
    		case 4: curMonth = "May"; break;
    		case 5: curMonth = "Jun"; break;
    		case 6: curMonth = "Jul"; break;
    		case 7: curMonth = "Aug"; break;
    		case 8: curMonth = "Sep"; break;
    		case 9: curMonth = "Oct"; break;
    		case 10: curMonth = "Nov"; break;
    		case 11: curMonth = "Dec"; break;
    	}
    	// create the changings per day summary
		if(mBabyCursor.getCount() > 0) {				// if there is an entry for this day
			mChPerDay = "Total For " + curMonth + " " +
							curDate.get(Calendar.DAY_OF_MONTH) + ", " + curDate.get(Calendar.YEAR) + ": " + 
							Integer.toString(mBabyCursor.getCount());
		}
		else
			mChPerDay = "No changings for " + curMonth + " " +
							curDate.get(Calendar.DAY_OF_MONTH) + ", " + curDate.get(Calendar.YEAR);  // no entry, show empty summary

		t.setText(mChPerDay);

    	// Group rows show the Time and TypeStr columns. Children show Notes. Each from array must
    	// stay the same length as its to array.
    	String[] from = { "Time", "TypeStr" };
    	int[] to = { R.id.timeString, R.id.changingTypeDay };
    	String[] fromC = { "Notes" };
    	int[] toC = { R.id.text1 };
    	
    	// Create an adapter to display the loaded data.
        SimpleCursorTreeAdapter list = new viewDaysAdapterT(mBabyCursor, this,
        		R.layout.view_changing_day_group,
        		R.layout.view_changing_one_day,
                from,
                to,
                fromC,
                toC);  
        setListAdapter(list);
    }
    
    // create an adapter for the expandable list and attach the database.
    public class viewDaysAdapterT extends SimpleCursorTreeAdapter {
        
        public viewDaysAdapterT(Cursor cursor, Context context, int groupLayout,
                int childLayout, String[] gFrom, int[] gTo, String[] cFrom, int[] cTo) {
            super(context, cursor, groupLayout, gFrom, gTo, childLayout, cFrom, cTo);
        }
        
        @Override
        protected Cursor getChildrenCursor(Cursor gCur) {
            // Given the group
            int rowId = gCur.getInt(mGroupIdColumnIndex);

            // Each child cursor is managed by the activity, so it follows the activity's
            // lifecycle.
            Cursor cCur = mDbHelper.getChanging(rowId, curDate);  // Corresponding children
            startManagingCursor(cCur);
            return cCur;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, DELETE_ID, 0, R.string.menu_delete_changing);
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, DELETE_ID, 0, R.string.menu_delete_changing);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch(item.getItemId()) {
            case DELETE_ID:
            	// Deletes the row of the most recently expanded group, not a row picked from the
            	// context menu.
            	if(curSelected != -1) {			// if the index is defined
            		mDbHelper.deleteChanging(curSelected);	// delete the item
            		showChangings();
            	}
                return true;
        }

        return super.onMenuItemSelected(featureId, item);
    }
    
    @Override 
	public void onGroupExpand(int groupPosition) { 
		super.onGroupExpand(groupPosition);
		mBabyCursor.moveToPosition(groupPosition); 
		// Taking the id from the group cursor at the expanded position makes it the target for
		// DELETE_ID.
		curSelected = mBabyCursor.getLong(mBabyCursor.getColumnIndex("_id"));
	}
}
