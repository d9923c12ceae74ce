/*
 * Application subclass that holds the process-wide lock time and its derived key, answers the base
 * application's feature and locale queries, and wipes vault data. applyTime builds a key through
 * ClickActionHandler and saves it. It then calls setTimeInfo, which stores hour, minute and text
 * and refreshes the static timeHash through setTimeKey. onCreate publishes the running instance in
 * a static field. cleanAll and clearFiles delete store records and the files those records point
 * to, swallowing each failure so the later steps still run.
 */
package droid.timelock.timevault;

import android.util.Log;

import com.ixvotor.timerclock.photovideohide.ClickActionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

public class TimeLockApplication extends BaseApplication {
	/**
	 * The -2 start values differ from the -1 pair that clearTimeInfo passes, so even a first clear
	 * misses the cache and computes a hash.
	 */
	public  static int lastHour = -2;
	private static int lastMinute = -2;

	/**
	 * Formats the time as zero-padded HH:mm, so 7 and 5 become "07:05". It applies HashUtil.hash
	 * twice and keeps the first 32 characters; any exception leaves the result null.
	 */
	public static String computeTimeKey(int hour,int minute)  {
		 String key = null;

		try {
			key = HashUtil.hash(HashUtil.hash(String.format("%02d:%02d", hour, minute))).substring(0, 32);
		} catch(Exception e) {
		}

		return key;
	}

	public static void setTimeKey(int hour,int minute) {
		// Repeated calls with the same pair reuse the cached timeHash instead of hashing again.
		if(lastHour != hour || lastMinute != minute) {
			lastHour = hour;
			lastMinute = minute;
			timeHash = computeTimeKey(hour,minute);
		}

	}

	static TimeLockApplication instance;
	private Hashtable fileTable;
	boolean active = false;
	int hour;
	private boolean ready = true;
	private static String timeHash;
	Hashtable storedTable;
	String timeText;
	int minute;

	/**
	 * Created lazily because cleanAll and clearFiles reset the table to null.
	 */
	private Hashtable getFileTable() {
		if(this.fileTable == null) {
			this.fileTable = new Hashtable();
		}

		return this.fileTable;
	}

	@Override
	public Locale localeForIndex(int index) {
		Locale locale = null;
		// Index 0 yields null, and any index outside 0–7 also yields null because there is no
		// default branch.
		switch(index) {
			case 0:
				locale = null;
				break;
			case 1:
				locale = Locale.ENGLISH;
				break;
			case 2:
				locale = new Locale("es");
				break;
			case 3:
				locale = Locale.FRENCH;
				break;
			case 4:
				locale = Locale.GERMAN;
				break;
			case 5:
				locale = new Locale("pt", "BR");
				break;
			case 6:
				locale = Locale.ITALIAN;
				break;
			case 7:
				locale = Locale.SIMPLIFIED_CHINESE;
		}

		return locale;
	}

	public void setTimeInfo(int hour,int minute,String timeText) {
		this.hour = hour;
		this.minute = minute;
		this.timeText = timeText;
		setTimeKey(hour,minute);
	}

	/**
	 * Folders are deleted first, then content rows and their files, then notes, then voice-memo
	 * rows and their files.
	 */
	public void cleanAll(ContentStore contentStore, FolderStore folderStore, MemoStore memoStore, VaultDatabase vaultDatabase) {
		this.fileTable = null;

		try {
			folderStore.deleteAllFolders();
		} catch(Exception e) {
		}

		int removed;
		try {
			// Rows are read before deleteAll so their file paths are still known once the records
			// are gone; Integer.MAX_VALUE as the page size fetches every row.
			ArrayList contents = contentStore.queryPage(0, Integer.MAX_VALUE);
			removed = contentStore.deleteAll();
			// A count mismatch is only logged; the files for every queried item are still deleted.
			if(removed != contents.size()) {
				Log.e("meobuerror", "TimeLockApplication.cleanAll(ContentStore)#Cleaned not clear! " + removed + "/" + contents.size());
			}

			for(int item = 0; item < contents.size(); ++item) {
				ContentItem contentItem = (ContentItem)contents.get(item);

				// Each delete sits in its own try, so one failing path does not skip the item's
				// other files.
				try {
					(new File(contentItem.getFilePath())).delete();
				} catch(Exception e) {
				}

				try {
					(new File(contentItem.getPath())).delete();
				} catch(Exception e) {
				}

				try {
					(new File(contentItem.getThumbnail())).delete();
				} catch(Exception e) {
				}
			}
		} catch(Exception e) {
		}

		try {
			memoStore.deleteAllNotes();
		} catch(Exception e) {
		}

		try {
			ArrayList entries = vaultDatabase.loadEntries(0, Integer.MAX_VALUE);
			removed = vaultDatabase.deleteAllVoiceMemos();
			if(removed != entries.size()) {
				Log.e("meobuerror", "TimeLockApplication.cleanAll(VaultDatabase)#Cleaned not clear! " + removed + "/" + entries.size());
			}

			for(int index = 0; index < entries.size(); ++index) {
				VoiceMemo voiceMemo = (VoiceMemo)entries.get(index);

				try {
					(new File(voiceMemo.getPath())).delete();
				} catch(Exception e) {
				}

				// The description value is also used as a file path and deleted.
				try {
					(new File(voiceMemo.getDescription())).delete();
				} catch(Exception e) {
				}
			}
		} catch(Exception e) {
		}

	}

	@Override
	protected void onSettingsLoaded(Hashtable table) {
		// Keeps the loaded table for getSettingsMap, then forces the default settings on every
		// time settings load.
		this.storedTable = table;
		this.enableDefaultSettings();
	}

	@Override
	public boolean usesServices() {
		return true;
	}

	@Override
	protected boolean hasRequestConfig() {
		return true;
	}

	public void applyTime(int hour, int minute) {
		String key = ClickActionHandler.buildKey(hour, minute);
		ClickActionHandler.saveKey(this, key);
		this.setTimeInfo(hour, minute, key);
	}

	@Override
	protected boolean hasServiceConfig() {
		return true;
	}

	@Override
	protected DatabaseHelper getServiceConfig() {
		return new ServiceConfigImpl(this.getApplicationContext());
	}

	@Override
	protected boolean usesLanguage() {
		return true;
	}

	@Override
	public boolean usesSounds() {
		return true;
	}

	@Override
	public int[] getSoundResources() {
		return null;
	}

	@Override
	protected boolean usesSettings() {
		return true;
	}

	@Override
	protected SettingsStore getSettingsStore() {
		return new LockSettings(this);
	}

	@Override
	protected Hashtable getSettingsMap() {
		return this.storedTable;
	}

	/**
	 * Turns settingKeys entries 1, 0 and 6 on, in that order.
	 */
	protected void enableDefaultSettings() {
		this.setSetting(LockSettings.settingKeys[1], true);
		this.setSetting(LockSettings.settingKeys[0], true);
		this.setSetting(LockSettings.settingKeys[6], true);
	}

	/**
	 * The feature flags read the "setting" preferences; self destruction and the spy camera
	 * default to off, and both sound flags default to on.
	 */
	public boolean isSelfDestructionActivated() {
		return this.getSharedPreferences("setting", 0).getBoolean("self_destruction_activate", false);
	}
	
	public boolean isSoundIndicatorActivated() {
		return this.getSharedPreferences("setting", 0).getBoolean("sound_indicator_activate", true);
	}

	public boolean isSoundSafeActivated() {
		return this.getSharedPreferences("setting", 0).getBoolean("sound_safe_activate", true);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public boolean isSpyCameraActivated() {
		return this.getSharedPreferences("setting", 0).getBoolean("spy_camera_activated", false);
	}

	/**
	 * The -1 values mark "no time set"; timeHash then becomes the key computed for "-1:-1" rather
	 * than null.
	 */
	public void clearTimeInfo() {
		this.minute = -1;
		this.hour = -1;
		this.timeText = null;
		setTimeKey(-1,-1);
	}

	/**
	 * Clears ResourceCache, then deletes the file of each CachedFile in every FolderList. It nulls
	 * each path so the file is not deleted twice, and finally drops the table.
	 */
	public void clearFiles() {
		ResourceCache.getInstance().clear();
		Enumeration elements = this.getFileTable().elements();

		while(elements.hasMoreElements()) {
			Iterator iterator = ((FolderList)elements.nextElement()).getFolders().iterator();

			while(iterator.hasNext()) {
				TimeLockApplication.CachedFile cachedFile = (TimeLockApplication.CachedFile)iterator.next();
				if(cachedFile.getPath() != null) {
					(new File(cachedFile.getPath())).delete();
					cachedFile.setPath(null);
				}
			}
		}

		this.fileTable = null;
	}

	/**
	 * Entries held in a FolderList whose backing file clearFiles can delete and then detach.
	 */
	public interface CachedFile {
		String getPath();

		void setPath(String path);
	}
}
