package droid.timelock.timevault;

import android.content.Context;

/**
 * The service config that ServiceSettings carries; ServiceConfigImpl extends it.
 */
public class DatabaseHelper
{
	final Context context;

	public DatabaseHelper(Context context)
	{
		this.context = context;
	}
}
