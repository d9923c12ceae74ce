/*
 * A DatabaseHelper subclass that only forwards the context to its parent.
 */
package droid.timelock.timevault;

import android.content.Context;

public class ServiceConfigImpl extends DatabaseHelper
{
	public ServiceConfigImpl(Context context)
	{
		super(context);
	}
	
}
