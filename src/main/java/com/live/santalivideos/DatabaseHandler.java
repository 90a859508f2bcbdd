/*
 * Stores video Beans in a SQLite database with three tables that share the same columns. Recent is
 * written by addContact and addData and read by getData and getFavoriteData. TABLE_RECENT_DATA is
 * written by addRecent and read by fetchAll. Favourites is written by addFavorite and
 * deleteFavourite. Writers check for or delete a row with the same URL before inserting, so URL
 * works as a key inside each table even though the schema does not enforce uniqueness. isFav is a
 * text flag: getFavoriteData selects Recent rows where it equals "1", and updateFavorite rewrites
 * it.
 */
package com.live.santalivideos;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {


    public DatabaseHandler(Context context) {
        // SQLiteOpenHelper opens or creates santali.db; onCreate runs when the file is first
        // created and onUpgrade when DATABASE_VERSION is higher than the stored version.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    private static final String DATABASE_NAME = "santali.db";
    /**
     * Raising this number makes existing installs run onUpgrade on their next open.
     */
    private static final int DATABASE_VERSION = 1;


    /**
     * Column names used by all three tables, so every query and ContentValues below addresses the
     * same schema.
     */
    private static final String TITLE = "TITLE";
    private static final String URL = "URL";
    private static final String description = "description";
    private static final String duration = "duration";
    private static final String created_at = "created_at";
    private static final String isFav = "isFav";
    private static final String ID = "ID";

    private static final String TABLE_RECENT = "Recent";
    private static final String TABLE_RECENT_DATA = "TABLE_RECENT_DATA";
    private static final String TABLE_FAVOURITES = "Favourites";


    public void onCreate(SQLiteDatabase db) {
        // Recent is created without IF NOT EXISTS, so onCreate must only run when that table is
        // absent; onUpgrade drops it before calling onCreate.
        String CREATE_RECENT_TABLE = "CREATE TABLE " + TABLE_RECENT + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                TITLE + " TEXT," + URL + " TEXT, " + duration + " TEXT," + description + " TEXT, " + created_at + " TEXT, " + isFav + " TEXT " + " )";

        // Favourites and TABLE_RECENT_DATA use IF NOT EXISTS, so running onCreate again leaves
        // them and their rows in place.
        String CREATE_FAVOURITES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITES + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                TITLE + " TEXT," + URL + " TEXT, " + duration + " TEXT," + description + " TEXT, " + created_at + " TEXT " + ", " + isFav + " TEXT " + " )";

        String CREATE_TABLE_RECENT_DATA = "CREATE TABLE IF NOT EXISTS " + TABLE_RECENT_DATA + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                TITLE + " TEXT," + URL + " TEXT, " + duration + " TEXT," + description + " TEXT, " + created_at + " TEXT " + ", " + isFav + " TEXT " + " )";


        db.execSQL(CREATE_RECENT_TABLE);
        db.execSQL(CREATE_FAVOURITES_TABLE);
        db.execSQL(CREATE_TABLE_RECENT_DATA);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only Recent is dropped and rebuilt empty; the other two tables keep their rows across an
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT);
        onCreate(db);

    }


    /**
     * Reports whether Recent holds any row whose URL equals _url exactly; the URL is bound as a
     * query argument, not pasted into the SQL.
     */
    public boolean isExists(String _url) {
        SQLiteDatabase database = this.getReadableDatabase();
        Log.d("beanss", _url);

        Cursor cursor = database.query(TABLE_RECENT, new String[]{URL}, URL + " = ?",
                new String[]{_url}, null, null, null, null);
        // Any count above zero means the video is present; the cursor and the database are closed
        // on both return paths.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            database.close();
            return true;
        }
        cursor.close();
        database.close();
        return false;
    }

    /**
     * Same check as isExists, but against TABLE_RECENT_DATA.
     */
    public boolean isExistsRecent(String _url) {
        SQLiteDatabase database = this.getReadableDatabase();
        Log.d("beanss", _url);

        Cursor cursor = database.query(TABLE_RECENT_DATA, new String[]{URL}, URL + " = ?",
                new String[]{_url}, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            database.close();
            return true;
        }
        cursor.close();
        database.close();
        return false;
    }


    /**
     * Deletes every TABLE_RECENT_DATA row with this URL and returns true when at least one row was
     * removed, false when none matched.
     */
    public boolean deleteRecordRecent(String url) {
        int i = 0;


        Log.d("deleteQuery", "delete");
        SQLiteDatabase db = this.getWritableDatabase();
        i = db.delete(TABLE_RECENT_DATA, URL + " = ?", new String[]{url});
        db.close();
        return (i > 0);


    }

    /**
     * Same as deleteRecordRecent, but against Recent.
     */
    public boolean deleteRecord(String url) {
        int i = 0;


        Log.d("deleteQuery", "delete");
        SQLiteDatabase db = this.getWritableDatabase();
        i = db.delete(TABLE_RECENT, URL + " = ?", new String[]{url});
        db.close();
        return (i > 0);


    }

    /**
     * Sets isFav on every Recent row with this URL. update returns the number of rows changed, so
     * a URL with no row gives 0 and the method still returns true; it returns false only on -1.
     */
    public boolean updateFavorite(String _url, String isFavValue) {
        int updateValue;
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(isFav, isFavValue);

        updateValue = db.update(TABLE_RECENT, contentValues, URL + " = ?",
                new String[]{_url});
        db.close();
        if (updateValue == -1) {

            return false;
        } else {

            return true;
        }

    }


    /**
     * Makes the video the newest row of Recent: a row with the same URL is deleted first, so the
     * insert gives it a new, higher ID instead of creating a duplicate. isExists and deleteRecord
     * each close the database, and getWritableDatabase opens it again for the insert.
     */
    public boolean addContact(Bean bean) {

        if (isExists(bean.getUrl())) {
            Log.d("beanss", bean.getUrl());
            deleteRecord(bean.getUrl());
        }


        ContentValues contentValues = new ContentValues();
        contentValues.put(TITLE, bean.getTitle());
        contentValues.put(URL, bean.getUrl());
        contentValues.put(description, bean.getDescription());
        contentValues.put(duration, bean.getDuration());
        contentValues.put(created_at, bean.getCreated_at());
        contentValues.put(isFav, bean.getIsFav());


        long rowinsert = this.getWritableDatabase().insert(TABLE_RECENT, null, contentValues);

        Log.d("deleteQuery", bean.getTitle() + " " + bean.getIsFav());
        // insert returns -1 on failure, otherwise the new row ID.
        if (rowinsert == -1) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Same delete-then-insert as addContact, but for TABLE_RECENT_DATA; the database is closed
     * after the insert.
     */
    public boolean addRecent(Bean bean) {

        if (isExistsRecent(bean.getUrl())) {
            Log.d("beanss", bean.getUrl());
            deleteRecordRecent(bean.getUrl());
        }


        ContentValues contentValues = new ContentValues();
        contentValues.put(TITLE, bean.getTitle());
        contentValues.put(URL, bean.getUrl());
        contentValues.put(description, bean.getDescription());
        contentValues.put(duration, bean.getDuration());
        contentValues.put(created_at, bean.getCreated_at());
        contentValues.put(isFav, bean.getIsFav());

        SQLiteDatabase db = this.getWritableDatabase();

        long rowinsert = db.insert(TABLE_RECENT_DATA, null, contentValues);
        db.close();

        Log.d("deleteQuery", bean.getTitle() + " " + bean.getIsFav());
        if (rowinsert == -1) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Reads every row of TABLE_RECENT_DATA into new Beans in the order SQLite returns them, since
     * no ORDER BY is given; an empty table gives an empty list.
     */
    public ArrayList<Bean> fetchAll() {


        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<Bean> arrayList = new ArrayList<>();

        String[] projection = {ID, TITLE, URL, duration, description, created_at, isFav};
        Cursor mCursor = db.query(TABLE_RECENT_DATA, projection, null, null,
                null, null, null);
        if (mCursor != null) {
            while (mCursor.moveToNext()) {

                // Indexes 1 to 6 follow the projection order; index 0, the ID, is read but not
                // used.
                String _title = mCursor.getString(1);
                String _url = mCursor.getString(2);
                String _duration = mCursor.getString(3);
                String _description = mCursor.getString(4);
                String _created_at = mCursor.getString(5);
                String _isFav = mCursor.getString(6);

                // Bean takes duration first and title third, which is not the column order, so the
                // arguments are reordered here.
                Bean bean = new Bean(_duration, _created_at, _title, _url, _description, _isFav);
                arrayList.add(bean);

            }
        }

        mCursor.close();
        db.close();
        return arrayList;

    }


    /**
     * Same as fetchAll, but reads Recent and leaves the database open.
     */
    public ArrayList<Bean> getData() {

        ArrayList<Bean> arrayList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();
        String[] projection = {ID, TITLE, URL, duration, description, created_at, isFav,};
        Cursor mCursor = db.query(TABLE_RECENT, projection, null, null,
                null, null, null);

        if (mCursor != null) {
            while (mCursor.moveToNext()) {

                String _title = mCursor.getString(1);
                String _url = mCursor.getString(2);
                String _duration = mCursor.getString(3);
                String _description = mCursor.getString(4);
                String _created_at = mCursor.getString(5);
                String _isFav = mCursor.getString(6);

                Bean bean = new Bean(_duration, _created_at, _title, _url, _description, _isFav);
                arrayList.add(bean);
            }

        }
        mCursor.close();
        return arrayList;
    }


    /**
     * Unlike addContact, leaves an existing row untouched: it inserts only when Recent has no row
     * with this URL, and returns true also when the insert was skipped.
     */
    public boolean addData(Bean bean) {
        boolean done = true;
        if (!isExists(bean.getUrl())) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(TITLE, bean.getTitle());
            contentValues.put(URL, bean.getUrl());
            contentValues.put(description, bean.getDescription());
            contentValues.put(duration, bean.getDuration());
            contentValues.put(created_at, bean.getCreated_at());
            contentValues.put(isFav, bean.getIsFav());
            long rowId = this.getWritableDatabase().insert(TABLE_RECENT, null, contentValues);
            if (rowId == -1) {
                done = false;
            }
        } else {
            Log.e("bean exists", "true");
        }
        return done;
    }

    /**
     * Returns true when at least one Favourites row with this URL was deleted.
     */
    public boolean deleteFavourite(String url) {
        int i = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        i = db.delete(TABLE_FAVOURITES, URL + " = ?", new String[]{url});
        db.close();
        return (i > 0);
    }

    /**
     * A video already in Favourites is taken out, any other is inserted; returns false only when
     * the Favourites insert fails.
     */
    public boolean addFavorite(Bean bean) {

        boolean done = true;

        // The delete doubles as the membership test, so the true branch needs no work and done
        // stays true.
        if (deleteFavourite(bean.getUrl())) {


        } else {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(TITLE, bean.getTitle());
            contentValues.put(URL, bean.getUrl());
            contentValues.put(description, bean.getDescription());
            contentValues.put(duration, bean.getDuration());
            contentValues.put(created_at, bean.getCreated_at());
            contentValues.put(isFav, bean.getIsFav());
            // The stored isFav is whatever the Bean carries at call time.
            long rowId = db.insert(TABLE_FAVOURITES, null, contentValues);
            if (rowId == -1) {
                done = false;
            }
        }
        return done;
    }


    /**
     * Reads Recent, not Favourites, keeping only rows whose isFav is exactly "1", so "0" or any
     * other text is left out. synchronized makes concurrent calls on the same handler run one at a
     * time.
     */
    public synchronized ArrayList<Bean> getFavoriteData() {

        ArrayList<Bean> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();


        String[] projection = {ID, TITLE, URL, duration, description, created_at, isFav,};
        String selection = isFav + " = ?";
        String[] selectionArgs = {"1"};
        Cursor mCursor = db.query(TABLE_RECENT, projection, selection, selectionArgs,
                null, null, null);

        if (mCursor != null) {
            Log.d("Fav", "call done");
            while (mCursor.moveToNext()) {

                String _title = mCursor.getString(1);
                String _url = mCursor.getString(2);
                String _duration = mCursor.getString(3);
                String _description = mCursor.getString(4);
                String _created_at = mCursor.getString(5);
                String _isFav = mCursor.getString(6);

                Bean bean = new Bean(_duration, _created_at, _title, _url, _description, _isFav);
                arrayList.add(bean);
            }
        }
        mCursor.close();

        return arrayList;
    }


}
