/*
 * Stores intruder picture records in SQLite. insertPath adds a row, getAllPath reads the rows back
 * as SelfieModel objects, and deletePath removes rows by path. Each method opens and closes the
 * database on its own.
 */
package calculator.applock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calculatorvault.Adapter.SelfieModel;

import java.util.ArrayList;

/**
 * The intruder pictures: one row per picture with its file path, time and the locked app's name.
 */
public class DbIntruderData extends SQLiteOpenHelper {

	public DbIntruderData(Context context) {
		super(context, "intruder.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id only gives the storage order; path is not unique, so inserting the same path twice
		// gives two rows.
		db.execSQL("create table intruder(_id integer primary key autoincrement, path text, time text, appName text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertPath(String path, String time, String appName) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		values.put("time", time);
		values.put("appName", appName);
		SQLiteDatabase db = getWritableDatabase();
		db.insert("intruder", null, values);
		db.close();
	}

	/** The pictures in the order they were stored. */
	public ArrayList<SelfieModel> getAllPath() {
		ArrayList<SelfieModel> list = new ArrayList<SelfieModel>();
		SQLiteDatabase db = getReadableDatabase();
		// The column order path, time, appName matches the SelfieModel constructor, whose
		// arguments are read by index below.
		Cursor cursor = db.query("intruder", new String[] { "path", "time", "appName" }, null, null, null, null, "_id");
		while (cursor.moveToNext())
			list.add(new SelfieModel(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
		cursor.close();
		db.close();
		return list;
	}

	public void deletePath(String path) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every row with this path; the picture file itself is deleted by the caller.
		db.delete("intruder", "path=?", new String[] { path });
		db.close();
	}
}
