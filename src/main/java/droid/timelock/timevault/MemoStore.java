/*
 * Clears the notes table of safe.db through its own SafeDbHelper; open does nothing and close
 * closes the helper.
 */
package droid.timelock.timevault;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MemoStore implements Store
{
	SQLiteOpenHelper dbHelper;

	public MemoStore(Context context)
	{
		this.dbHelper = new SafeDbHelper(context);
	}

	@Override
	public void open()
	{
		// do nothing
	}

	@Override
	public void close()
	{
		dbHelper.close();
	}

	/**
	 * Deletes every notes row and returns how many were deleted.
	 */
	public int deleteAllNotes()
	{		
		// Each call opens its own database and closes it before returning.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int deleted = db.delete("notes", null, null);
		db.close();
		return deleted;
	}

}
