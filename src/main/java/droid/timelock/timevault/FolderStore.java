/*
 * Clears the folders table of safe.db: deleteAllFolders opens the database, deletes every row,
 * closes it and returns the deleted count, while open does nothing.
 */
package droid.timelock.timevault;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FolderStore implements Store
{
	SQLiteOpenHelper dbHelper;

	public FolderStore(Context context)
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

	public int deleteAllFolders()
	{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int deleted = db.delete("folders", null, null);
		db.close();
		return deleted;
	}

}
