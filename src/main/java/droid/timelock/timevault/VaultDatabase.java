/*
 * Reads and clears rows of the voicememo table through a SafeDbHelper created with the context.
 * Each method fetches a database from the helper, does its work and closes that database before it
 * returns. For that reason open() has nothing to do, and close() only closes the helper itself.
 */
package droid.timelock.timevault;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;

/**
 * The voicememo table of safe.db.
 */
public class VaultDatabase implements Store
{
	SQLiteOpenHelper dbHelper;

	public VaultDatabase(Context context)
	{
		this.dbHelper = new SafeDbHelper(context);
	}

	@Override
	public void open()
	{

	}

	@Override
	public void close()
	{
		dbHelper.close();
	}

	/**
	 * Deletes every voicememo row and returns how many were deleted.
	 */
	public int deleteAllVoiceMemos()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int deleted = db.delete("voicememo", null, null);
		db.close();
		return deleted;
	}

	/**
	 * Newest first by _id, paged like ContentStore.queryPage.
	 */
	public ArrayList loadEntries(int start, int length)
	{
		ArrayList items = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The limit clause "start, length" is SQLite's offset-then-count form, so start 20 and
		// length 10 skips the 20 newest ids and returns the next 10.
		String sql = SQLiteQueryBuilder.buildQueryString(false, "voicememo", VoiceMemo.COLUMNS, null, null, null, "_id desc", start + ", " + length);
		Cursor cursor = db.rawQuery(sql, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list comes back.
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			items.add(VoiceMemo.fromCursor(cursor));
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return items;
	}
}
