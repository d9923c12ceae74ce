/*
 * Keeps the app lock list in SQLite. updateApp writes a package's state, and getApsHasStateTrue
 * returns the packages whose state is 1. Each call opens and closes the database on its own.
 */
package calculator.applock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The packages of the app lock and their state: 1 locked, 0 not.
 */
public class DBHelper extends SQLiteOpenHelper {

	static final String TABLE = "apps";

	public DBHelper(Context context) {
		super(context, "applock.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Making packName the primary key gives one row per package, which lets the replace in
		// updateApp act as an upsert.
		db.execSQL("CREATE TABLE " + TABLE + " (packName TEXT PRIMARY KEY, state INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<String> getApsHasStateTrue() {
		ArrayList<String> list = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		// Only rows with state 1 are returned; packages set to 0 stay in the table but are left
		// out.
		Cursor c = db.query(TABLE, new String[]{"packName"}, "state = ?", new String[]{"1"}, null, null, null);
		while (c.moveToNext())
			list.add(c.getString(0));
		c.close();
		db.close();
		return list;
	}

	/** Stores the state, adding the package's row when it is new. */
	public void updateApp(String packName, int state) {
		ContentValues values = new ContentValues();
		values.put("packName", packName);
		values.put("state", state);
		SQLiteDatabase db = getWritableDatabase();
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}
}
