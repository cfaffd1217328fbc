/*
 * Defines the single SAVED_COMBINATIONS table and an SQLiteOpenHelper that creates it the first
 * time SavedIdeas.db is opened and drops and recreates it when the version changes. The schema
 * strings are private to this class, so only the helper runs them.
 */
package belnebex.com.ideas;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public final class SQLContract {
    private static final String TEXT_TYPE = " TEXT";
    private static final String INT_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";
    /**
     * PICTURE and WORD hold integer resource ids and NOTES holds free text; ID is an INTEGER
     * PRIMARY KEY, which in SQLite aliases the rowid.
     */
    private static final String SQL_CREATE_SAVED_COMBINATIONS =
            "CREATE TABLE " + Entry.TABLE_SAVED_COMBINATIONS + " (" +
                    Entry.COLUMN_NAME_SAVED_COMBINATIONS_ID + INT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    Entry.COLUMN_NAME_SAVED_COMBINATIONS_PICTURE + INT_TYPE + COMMA_SEP +
                    Entry.COLUMN_NAME_SAVED_COMBINATIONS_WORD + INT_TYPE + COMMA_SEP +
                    Entry.COLUMN_NAME_SAVED_COMBINATIONS_NOTES + TEXT_TYPE +" )";


    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + SQLContract.Entry.TABLE_SAVED_COMBINATIONS;

    /**
     * Although it implements BaseColumns, the table declares its own ID column rather than _ID.
     */
    public static abstract class Entry implements BaseColumns {
        public static final String TABLE_SAVED_COMBINATIONS = "SAVED_COMBINATIONS";
        public static final String COLUMN_NAME_SAVED_COMBINATIONS_ID = "ID";
        public static final String COLUMN_NAME_SAVED_COMBINATIONS_PICTURE = "PICTURE";
        public static final String COLUMN_NAME_SAVED_COMBINATIONS_WORD = "WORD";
        public static final String COLUMN_NAME_SAVED_COMBINATIONS_NOTES = "NOTES";
    }

    public static class SQLReadHelper extends SQLiteOpenHelper {
        /**
         * Raising this value makes the next open call onUpgrade.
         */
        public static final int DATABASE_VERSION = 1;
        public static final String DATABASE_NAME = "SavedIdeas.db";

        public SQLReadHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_SAVED_COMBINATIONS);
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping the table before onCreate discards every saved row whenever
            // DATABASE_VERSION changes.
            db.execSQL(SQL_DELETE_ENTRIES);
            onCreate(db);
        }
    }
}
