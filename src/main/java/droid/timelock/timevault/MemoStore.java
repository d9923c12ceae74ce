package droid.timelock.timevault;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Uses safe.db through its own SafeDbHelper instance.
 */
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

	public int count()
	{		
		// Always throws, so no caller can get a count from here.
		throw new UnsupportedOperationException();
	}

}
