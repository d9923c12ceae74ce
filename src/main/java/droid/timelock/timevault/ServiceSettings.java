package droid.timelock.timevault;

import android.content.Context;

/**
 * What BaseApplication hands to ResourceCache at start: the context, and the service and request
 * configs when the application has them (null otherwise).
 */
public class ServiceSettings
{
	final Context context;
	final DatabaseHelper databaseHelper;
	final RequestConfig requestConfig;

	private ServiceSettings(ServiceSettingsBuilder builder)
	{
		this.context = builder.context;
		this.databaseHelper = builder.databaseHelper;
		this.requestConfig = builder.requestConfig;
	}

	public static class ServiceSettingsBuilder
	{
		private final Context context;
		private DatabaseHelper databaseHelper;
		private RequestConfig requestConfig;

		public ServiceSettingsBuilder(Context context)
		{
			this.context = context;
		}

		public ServiceSettingsBuilder setDatabaseHelper(DatabaseHelper databaseHelper)
		{
			this.databaseHelper = databaseHelper;
			return this;
		}

		public ServiceSettingsBuilder setRequestConfig(RequestConfig requestConfig)
		{
			this.requestConfig = requestConfig;
			return this;
		}

		public ServiceSettings build()
		{
			return new ServiceSettings(this);
		}
	}
}
