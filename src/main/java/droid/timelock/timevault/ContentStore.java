/*
 * Pages through and clears the contents table of safe.db through its own SafeDbHelper; each query
 * opens the database and closes it before returning.
 */
package droid.timelock.timevault;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.ArrayList;

public class ContentStore implements Store
{
	SQLiteOpenHelper dbHelper;

	public ContentStore(Context context)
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

	public int deleteAll()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int deleted = db.delete("contents", null, null);
		db.close();
		return deleted;
	}

	public ArrayList queryPage(int start, int length)
	{
		ArrayList items = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Returns the newest rows first, using SQLite's "offset, count" limit: start 20 with
		// length 10 returns the 21st to 30th newest rows.
		String sql = SQLiteQueryBuilder.buildQueryString(false, "contents", ContentItem.COLUMNS, null, null, null, "_id desc", start + ", " + length);
		Cursor cursor = db.rawQuery(sql, null);
		// For an empty result the cursor is already after the last row, so the loop is skipped and
		// an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			ContentItem item = ContentItem.fromCursor(cursor);
			items.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		db.close();
		return items;
	}
}
