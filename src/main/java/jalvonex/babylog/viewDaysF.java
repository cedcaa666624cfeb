/*
 * Shows one day's feedings as an expandable list and lets the user step a day forward or back and
 * delete a feeding. Each group row comes from getFeedingsPerDay for curDate, and the adapter fills
 * its children with getFeeding, passing the group's _id and the same curDate. So curDate,
 * mBabyCursor and mGroupIdColumnIndex are shared between the activity and the inner adapter, and
 * every call to showFeedings rebuilds all three views from them. Expanding a group stores its _id
 * in curSelected, and the delete menu item acts on that id.
 */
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

public class viewDaysF extends ExpandableListActivity {
	
	private BabyLogDb mDbHelper;
    private Cursor mBabyCursor;
    private static final int DELETE_ID = Menu.FIRST;
    /**
     * Row id of the feeding the delete item acts on; -1 means nothing is chosen, and it is set
     * only when a group is expanded.
     */
    private long curSelected;
    /**
     * Position of the _id column in the group cursor, read again by getChildrenCursor for every
     * group row.
     */
    private int mGroupIdColumnIndex;
    private String mChPerDay;
    /**
     * Day being shown; it starts at now and is changed only by the next and prev buttons.
     */
    private Calendar curDate;
    private TextView t;
    private Button next;
    private Button prev;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_changing);
        curDate = Calendar.getInstance();
        t = (TextView)findViewById(R.id.ChangingsPerDay);
        next = (Button)findViewById(R.id.nextDayChange);
        prev = (Button)findViewById(R.id.prevDayChange);
        // The database must be open and t must be found before showFeedings, since it queries at
        // once and writes the heading.
        mDbHelper = new BabyLogDb(this);
        mDbHelper.open();        
        this.curSelected = -1;
        showFeedings();
    
        next.setOnClickListener(new View.OnClickListener(){
    		public void onClick(View v) {
    			// roll changes only one field with no carry, so a wrap is found by the value going
    			// down: on 31 December the day rolls to 1, then month 11 rolls to 0, so the year
    			// is rolled forward as well.
    			int preVal = curDate.get(Calendar.DAY_OF_MONTH);
    			curDate.roll(Calendar.DAY_OF_MONTH, true);
    			if( curDate.get(Calendar.DAY_OF_MONTH) < preVal ) {
    				preVal = curDate.get(Calendar.MONTH);
    				curDate.roll(Calendar.MONTH, true);
    				if (curDate.get(Calendar.MONTH) < preVal) {
    					curDate.roll(Calendar.YEAR, true);
    				}
    			}
    			showFeedings();
    		}
    	});
        
        prev.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// Going back, a wrap shows as the day going up: from 1 March the day rolls to 31,
    			// so the month rolls to February, and the day is then set to that month's last
    			// day, 28 or 29.
    			int preVal = curDate.get(Calendar.DAY_OF_MONTH);
    			curDate.roll(Calendar.DAY_OF_MONTH, false);
    			if( curDate.get(Calendar.DAY_OF_MONTH) > preVal ) {
    				preVal = curDate.get(Calendar.MONTH);
    				curDate.roll(Calendar.MONTH, false);
    				if (curDate.get(Calendar.MONTH) > preVal) {
    					curDate.roll(Calendar.YEAR, false);
    				}
    				// land on the last day of the previous month
    				curDate.set(Calendar.DAY_OF_MONTH, curDate.getActualMaximum(Calendar.DAY_OF_MONTH));
    			}
    			showFeedings();
    		}
    	});
        registerForContextMenu(getExpandableListView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }
    
    private void showFeedings() {
    	String curMonth;
        this.mBabyCursor = mDbHelper.getFeedingsPerDay(this.curDate);
        // Each call makes a new group cursor, and all of them stay managed until the activity
        // ends.
        startManagingCursor(mBabyCursor);	// closed with the activity, like the child cursors
        this.mGroupIdColumnIndex = mBabyCursor.getColumnIndexOrThrow("_id");
        // Calendar months run from 0 to 11, so each month gets its own case here.
        switch(this.curDate.get(Calendar.MONTH)) {
        case(0): 
        	curMonth = "Jan";
        	break;
        case(1): 
        	curMonth = "Feb";
        	break;
        case(2): 
        	curMonth = "Mar";
        	break;
        case(3): 
        	curMonth = "Apr";
        	break;
        case(4): 
        	curMonth = "May";
        	break;
        case(5): 
        	curMonth = "Jun";
        	break;
        case(6): 
        	curMonth = "Jul";
        	break;
        case(7): 
        	curMonth = "Aug";
        	break;
        case(8): 
        	curMonth = "Sep";
        	break;
        case(9): 
        	curMonth = "Oct";
        	break;
        case(10): 
        	curMonth = "Nov";
        	break;
        case(11): 
        	curMonth = "Dec";
        	break;
        default:
        	curMonth = "Broken";
        	break;
        }
        // The count is the number of group rows for the day, not the number of child rows.
        if(this.mBabyCursor.getCount() > 0)
        	mChPerDay = "Total For " + curMonth + " " + this.curDate.get(Calendar.DAY_OF_MONTH) + ", " + this.curDate.get(Calendar.YEAR) + ": " + Integer.toString(this.mBabyCursor.getCount());
        else
        	mChPerDay = "No feedings for " + curMonth + " " + this.curDate.get(Calendar.DAY_OF_MONTH) + ", " + this.curDate.get(Calendar.YEAR);
        t.setText(mChPerDay);
        String[] from = new String[] { "Time", "Duration" };        
        int[] to = new int[] { R.id.timeString, R.id.changingTypeDay };
        String[] fromC = new String[] { "TypeStr", "Side", "Notes" };
        int[] toC = new int[] { R.id.feeding_type, R.id.feeding_side, R.id.feeding_notes };
        
        viewDaysAdapterT list = new viewDaysAdapterT(this.mBabyCursor, this, R.layout.view_changing_day_group, R.layout.view_feeding_one_day, from, to, fromC, toC);
        setListAdapter(list);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, DELETE_ID, 0, R.string.menu_delete_feeding);
        return true;
    } 

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, DELETE_ID, 0, R.string.menu_delete_feeding);
    }
    
    /**
     * Both the options menu and the context menu add the same DELETE_ID, so this one handler
     * serves both.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        switch(item.getItemId()) {
            case DELETE_ID:
                // With no group expanded yet nothing is deleted, but the item still counts as
                // handled.
                if(this.curSelected != -1) {
                	mDbHelper.deleteFeeding(this.curSelected);
                	// The list is reloaded before curSelected is cleared, so a second delete needs
                	// a new group to be expanded first.
                	showFeedings();
                	this.curSelected = -1;
                }
                return true;
        }

        return super.onMenuItemSelected(featureId, item);
    }

	@Override
	public void onGroupExpand(int groupPosition) {
		super.onGroupExpand(groupPosition);
	    // The group position is taken as the row of the group cursor, so the group order must
	    // match the cursor order.
	    mBabyCursor.moveToPosition(groupPosition);
	    this.curSelected = mBabyCursor.getLong(mBabyCursor.getColumnIndex("_id"));
	}
	
	public class viewDaysAdapterT extends SimpleCursorTreeAdapter {

        public viewDaysAdapterT(Cursor cursor, Context context, int groupLayout,
                int childLayout, String[] groupFrom, int[] groupTo, 
                String[] childrenFrom, int[] childrenTo) {

            // The arguments are passed to the superclass in its own order, where each layout comes
            // just before its from and to arrays.
            super(context, cursor, groupLayout, groupFrom, groupTo, childLayout,
                    childrenFrom, childrenTo);
        }


        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {
            // Given the group, we return a cursor for all the children within that group

        	Cursor cCur = mDbHelper.getFeeding(groupCursor.getInt(mGroupIdColumnIndex), curDate);
        	startManagingCursor(cCur);

            return cCur;
        }
    }
}
