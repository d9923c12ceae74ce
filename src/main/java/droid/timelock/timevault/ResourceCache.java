package droid.timelock.timevault;

import java.io.File;

/**
 * App-wide singleton holding the service settings and the DataCache in the app's cache folder.
 */
public final class ResourceCache
{
	private static ResourceCache instance = null;
	ServiceSettings settings;
	DataCache dataCache;

	private ResourceCache()
	{
	}

	public static ResourceCache getInstance()
	{
		if (instance == null)
			instance = new ResourceCache();
		return instance;
	}

	/**
	 * Up to 10 MB in at most 500 files.
	 */
	public void init(ServiceSettings settings)
	{
		this.settings = settings;
		dataCache = new DataCache(new File(settings.context.getCacheDir(), "resources"), 10 * 1024 * 1024, 500);
	}

	public void clear()
	{
		dataCache.clear();
	}
}
