package jalvonex.babylog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Calendar;

/**
 * Wraps the two tables, Changings and Feedings. Call open() before any other method and close()
 * when done; until open() runs mDb is null.
 */
public class BabyLogDb {

    private static final String TAG = "BabyDbAdapter";
    private DbHelper mDbHelper;
    private SQLiteDatabase mDb;

    //Database creation sql statement
    
    private static final String DB_CREATE_1 =
        "create table Changings(_id integer primary key autoincrement, "
        + "Year integer not null, Month integer not null, Day integer not null, " +
        		"DayOfWeek integer not null, Hour integer not null, Minute integer not null, Type integer not null, Notes text, Time text, TypeStr text);";
    
    /**
     * Same layout as Changings plus Duration and Side. Column names must match the K_*_2 constants
     * below, since inserts and queries use those constants.
     */
    private static final String DB_CREATE_2 =
        "create table Feedings(_id integer primary key autoincrement, "
        + "Year integer not null, Month integer not null, Day integer not null, " +
        		"DayOfWeek integer not null, Hour integer not null, Minute integer not null, Type integer not null, Notes text, Duration text, Side text, Time text, TypeStr text);";
    
    private static final String DB_NAME = "BabyLogDb";
    private static final String DB_TABLE_1 = "Changings";
    private static final String DB_TABLE_2 = "Feedings";
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on existing installs, and onUpgrade drops
     * both tables, so every stored entry is lost.
     */
    public static final int DB_VERSION = 9;

    /**
     * The _1 keys name Changings columns and the _2 keys name Feedings columns. Both sets hold the
     * same strings because the two tables share column names.
     */
    public static final String K_ID_1 = "_id";
    public static final String K_TYPE_1 = "Type";
    public static final String K_YEAR_1 = "Year";
    public static final String K_MONTH_1 = "Month";
    public static final String K_DAY_1 = "Day";
    public static final String K_DAYOFWEEK_1 = "DayOfWeek";
    public static final String K_HOUR_1 = "Hour";
    public static final String K_MIN_1 = "Minute";
    public static final String K_NOTES_1 = "Notes";
    public static final String K_STRING_TIME_1 = "Time";
    public static final String K_TYPE_STRING_1 = "TypeStr";
    
    public static final String K_ID_2 = "_id";
    public static final String K_TYPE_2 = "Type";
    public static final String K_YEAR_2 = "Year";
    public static final String K_MONTH_2 = "Month";
    public static final String K_DAY_2 = "Day";
    public static final String K_DAYOFWEEK_2 = "DayOfWeek";
    public static final String K_HOUR_2 = "Hour";
    public static final String K_MIN_2 = "Minute";
    public static final String K_NOTES_2 = "Notes";
    public static final String K_STRING_TIME_2 = "Time";
    public static final String K_TYPE_STRING_2 = "TypeStr";
    public static final String K_DUR = "Duration";
    public static final String K_SIDE = "Side";

    private final Context mCtx;

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs only when no database file exists yet. Both tables are created here, so a new table
         * must be added here as well as handled in onUpgrade.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            db.execSQL(DB_CREATE_1);
            db.execSQL(DB_CREATE_2);
        }

        /**
         * Upgrading keeps no data: both tables are dropped and rebuilt empty, whatever the old
         * version was.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(TAG, "Upgrading Baby Log Database from version: " + oldVersion + " to "
                    + newVersion + ", which will destroy old data");
            db.execSQL("DROP TABLE IF EXISTS Changings");
            db.execSQL("DROP TABLE IF EXISTS Feedings");
            onCreate(db);
        }
    }

    /**
     * Constructor - takes the context to allow the database to be
     * opened/created
     * 
     * @param ctx the Context within which to work
     */
    public BabyLogDb(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Open the baby log database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     * 
     * @return this (self reference, allowing this to be chained in an
     *         initialization call)
     * @throws SQLException if the database could be neither opened or created
     */
    public BabyLogDb open() throws SQLException {
        mDbHelper = new DbHelper(mCtx);
        // May create or upgrade the database on first use, so it can be slow and can throw
        // SQLException.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Create a new diaper changing entry using the information provided.
     * 
     * @return rowId or -1 if failed
     */
    public long createChanging(int type, int year, int month, int day, String dayWeek, int hour, int min, String notes, String sTime, String sType) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(K_TYPE_1, type);
        initialValues.put(K_YEAR_1, year);
        initialValues.put(K_MONTH_1, month);
        initialValues.put(K_DAY_1, day);
        // DayOfWeek is declared integer, but a String such as "Sunday" is stored here. SQLite
        // keeps it as text because the declared type is only an affinity.
        initialValues.put(K_DAYOFWEEK_1, dayWeek);
        initialValues.put(K_HOUR_1, hour);
        initialValues.put(K_MIN_1, min);
        initialValues.put(K_NOTES_1, notes);
        initialValues.put(K_STRING_TIME_1, sTime);
        initialValues.put(K_TYPE_STRING_1, sType);
        
        // insert returns -1 on failure rather than throwing.
        return mDb.insert(DB_TABLE_1, null, initialValues);
    }
    
    /**
     * Create a new feeding entry using the information provided.
     * 
     * @return rowId or -1 if failed
     */
    public long createFeeding(int type, int year, int month, int day, String dayWeek, int hour, int min, String notes, String sTime, String sType, String sDur, String sSide) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(K_TYPE_2, type);
        initialValues.put(K_YEAR_2, year);
        initialValues.put(K_MONTH_2, month);
        initialValues.put(K_DAY_2, day);
        initialValues.put(K_DAYOFWEEK_2, dayWeek);
        initialValues.put(K_HOUR_2, hour);
        initialValues.put(K_MIN_2, min);
        initialValues.put(K_NOTES_2, notes);
        initialValues.put(K_STRING_TIME_2, sTime);
        initialValues.put(K_TYPE_STRING_2, sType);
        initialValues.put(K_DUR, sDur);
        initialValues.put(K_SIDE, sSide);
        
        // insert returns -1 on failure rather than throwing.
        return mDb.insert(DB_TABLE_2, null, initialValues);
    }

    /**
     * Return a Cursor over the ids and notes of all changings
     * 
     * @return Cursor over all changings
     */
    public Cursor getAllChangings() {

        // Returns only the id and notes columns, with no filter and no order.
        return mDb.query(DB_TABLE_1, new String[] {
            K_ID_1, K_NOTES_1
        }, null, null, null, null, null);
    }

    /**
     * Return a Cursor over the changings of the given day, ordered by time
     * 
     * @param c the day to look up
     * @return Cursor over the matching changings
     */
    public Cursor getChangingsPerDay(Calendar c) {
    	
    	// Month is matched against Calendar.MONTH, which is 0-based, the same base addChanging
    	// stores. For example, March 5 2024 matches Day=5, Month=2, Year=2024.
    	return mDb.query(DB_TABLE_1, null, K_DAY_1 + "=" + c.get(Calendar.DAY_OF_MONTH) + " AND " + K_MONTH_1 + "=" + c.get(Calendar.MONTH) + " AND " + K_YEAR_1 + "=" + c.get(Calendar.YEAR), null, null, null, K_HOUR_1 + " ASC, " + K_MIN_1 + " ASC");

    }
    
    /**
     * Matches the row id and the given date together, so an id whose stored date differs from c
     * yields an empty cursor.
     */
    public Cursor getChanging(int rowId, Calendar c) {

        return mDb.query(DB_TABLE_1, null, K_DAY_1 + "=" + c.get(Calendar.DAY_OF_MONTH) + " AND " + K_MONTH_1 + "=" + c.get(Calendar.MONTH) + " AND " + K_YEAR_1 + "=" + c.get(Calendar.YEAR) + " AND " + K_ID_1 + "=" + rowId, null, null, null, K_HOUR_1 + " ASC, " + K_MIN_1 + " ASC");

    }
    
    /**
     * Same day filter and time ordering as getChangingsPerDay, applied to Feedings.
     */
    public Cursor getFeedingsPerDay(Calendar c) {
    	
    	return mDb.query(DB_TABLE_2, null, K_DAY_2 + "=" + c.get(Calendar.DAY_OF_MONTH) + " AND " + K_MONTH_2 + "=" + c.get(Calendar.MONTH) + " AND " + K_YEAR_2 + "=" + c.get(Calendar.YEAR), null, null, null, K_HOUR_2 + " ASC, " + K_MIN_2 + " ASC");

    }
    
    /**
     * Matches the row id and the given date together, so an id whose stored date differs from c
     * yields an empty cursor.
     */
    public Cursor getFeeding(int rowId, Calendar c) {

        return mDb.query(DB_TABLE_2, null, K_DAY_2 + "=" + c.get(Calendar.DAY_OF_MONTH) + " AND " + K_MONTH_2 + "=" + c.get(Calendar.MONTH) + " AND " + K_YEAR_2 + "=" + c.get(Calendar.YEAR) + " AND " + K_ID_2 + "=" + rowId, null, null, null, K_HOUR_2 + " ASC, " + K_MIN_2 + " ASC");

    }

    /**
     * Delete the feeding with the given rowId
     * 
     * @param rowId id of feeding to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteFeeding(long rowId) {

        // Returns false when no row has that id.
        return mDb.delete(DB_TABLE_2, K_ID_2 + "=" + rowId, null) > 0;
    }
    
    public boolean deleteChanging(long rowId) {

        return mDb.delete(DB_TABLE_1, K_ID_1 + "=" + rowId, null) > 0;
    }
}
