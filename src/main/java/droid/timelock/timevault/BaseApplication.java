/*
 * Application base whose onCreate runs optional startup steps, each gated by an overridable hook
 * that returns false or null by default: language loading, sound loading, service setup and a
 * background settings read. A subclass turns a feature on by overriding its usesX or hasX hook and
 * supplying the matching getter, such as a SettingsStore and the Hashtable that getBooleanSetting
 * and setSetting work on. Settings are held as SettingEntry objects keyed by name, with their
 * values kept as strings.
 */
package droid.timelock.timevault;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Build;

import java.util.Hashtable;
import java.util.Locale;

public class BaseApplication extends Application
{
   /**
    * Reads every stored setting off the main thread and passes the map to onSettingsLoaded, which
    * therefore runs on the worker thread; the result is always 0.
    */
   class InitTask extends AsyncTask<Void, Integer, Integer>
   {
      final BaseApplication app;

      InitTask(BaseApplication app)
      {
         this.app = app;
      }

      @Override
      protected Integer doInBackground(final Void... args)
      {
         // A subclass that returns true from usesSettings must override getSettingsStore, because
         // the default null would throw here.
         SettingsStore store = app.getSettingsStore();
         store.open();
         Hashtable settingsMap = store.readAll();

         app.onSettingsLoaded(settingsMap);
         store.close();
         return 0;
      }

   }

   /**
    * Chooses by API level: plain execute() below Honeycomb, otherwise the shared thread-pool
    * executor, so the task runs in parallel with other tasks.
    */
   protected static void executeTask(AsyncTask<Void, Integer, Integer> task)
   {
      int sdkVer = Build.VERSION.SDK_INT;

      if (sdkVer < Build.VERSION_CODES.HONEYCOMB)
         executeSerial(task);
      else
         executeParallel(task);
   }

   protected static void executeSerial(AsyncTask<Void, Integer, Integer> task)
   {
      task.execute();
   }

   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
   protected static void executeParallel(AsyncTask<Void, Integer, Integer> task)
   {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
   }

   protected Hashtable getSettingsMap()
   {
      return null;
   }

   protected SettingsStore getSettingsStore()
   {
      return null;
   }

   protected boolean usesSettings()
   {
      return false;
   }

   /**
    * Returns false when settings are off, the key is absent or any exception occurs; otherwise it
    * parses the stored string, so "TRUE" gives true and "yes" gives false.
    */
   public boolean getBooleanSetting(String name)
   {
      if (usesSettings())
      {
         try
         {
            return Boolean.parseBoolean(((SettingsStore.SettingEntry) getSettingsMap().get(name)).value);
         }
         catch (Exception e)
         {
         }
      }
      return false;
   }

   public int[] getSoundResources()
   {
      return new int[0];
   }

   public boolean usesSounds()
   {
      return false;
   }

   public void refreshLanguage()
   {
      if (usesLanguage())
      {
         getLanguageManager().reapplyLanguage(this);
      }
   }

   protected boolean usesLanguage()
   {
      return false;
   }

   protected boolean hasRequestConfig()
   {
      return false;
   }

   protected boolean hasServiceConfig()
   {
      return false;
   }

   public boolean usesServices()
   {
      return false;
   }

   protected DatabaseHelper getServiceConfig()
   {
      return null;
   }

   @Override
   public void onCreate()
   {
      // Order: language, then sounds, then services, and last the settings task, which may still
      // be running when onCreate returns.
      super.onCreate();
      initLanguage();
      initSounds();
      initServices();
      runInitTask();
   }

   protected void onSettingsLoaded(Hashtable settingsMap)
   {
   }

   public void playSound(int soundId)
   {
      if (usesSounds())
      {
         getSoundPlayer().play(this, soundId);
      }
   }


   /**
    * Changes only the in-memory map and stores values as strings, so Boolean.TRUE becomes "true"
    * and 7 becomes "7". For an existing key, null clears the value and any other type leaves it
    * unchanged; a null value for an absent key is ignored. The map must be non-null whenever
    * settings are on, since containsKey is called outside any try.
    */
   public void setSetting(String key, Object value)
   {
      if (usesSettings())
      {
         if (getSettingsMap().containsKey(key))
         {
            if (value == null)
            {
               try
               {
                  ((SettingsStore.SettingEntry) getSettingsMap().get(key)).value = null;
               }
               catch (Exception e)
               {
               }
            }
            else if ((value instanceof String))
               ((SettingsStore.SettingEntry) getSettingsMap().get(key)).value = ((String) value);
            else if ((value instanceof Boolean))
               ((SettingsStore.SettingEntry) getSettingsMap().get(key)).value = Boolean.toString(((Boolean) value).booleanValue());
            else if ((value instanceof Integer))
               ((SettingsStore.SettingEntry) getSettingsMap().get(key)).value = Integer.toString(((Integer) value).intValue());
         }
         else if (value != null)
         {
            try
            {
               // A new entry keeps rowId -1; a value of an unsupported type still adds the entry,
               // with a null value.
               SettingsStore.SettingEntry setting = new SettingsStore.SettingEntry();
               setting.key = key;

               if ((value instanceof String))
                  setting.value = ((String) value);
               else if ((value instanceof Boolean))
                  setting.value = Boolean.toString(((Boolean) value).booleanValue());
               else if ((value instanceof Integer))
                  setting.value = Integer.toString(((Integer) value).intValue());
               getSettingsMap().put(key, setting);
            }
            catch (Exception e)
            {
            }
         }
      }
   }

   private SoundPlayer getSoundPlayer()
   {
      return SoundPlayer.getInstance();
   }

   private void initSounds()
   {
      if (usesSounds())
      {
         getSoundPlayer().load(this);
      }
   }

   private void runInitTask()
   {
      if (usesSettings())
      {
         InitTask initTask = new InitTask(this);
         executeTask(initTask);
      }
   }

   private void initServices()
   {
      if (usesServices())
      {
         // Built on the application context; a DatabaseHelper and an enabled RequestConfig are
         // added only when hasServiceConfig or hasRequestConfig returns true.
         ServiceSettings.ServiceSettingsBuilder settingsBuilder = new ServiceSettings.ServiceSettingsBuilder(getApplicationContext());

         if (hasServiceConfig())
         {
            settingsBuilder.setDatabaseHelper(getServiceConfig());
         }

         if (hasRequestConfig())
         {
            RequestConfig.RequestConfigBuilder builder = new RequestConfig.RequestConfigBuilder();
            builder.setEnabled(true);
            RequestConfig config = builder.build();
            settingsBuilder.setRequestConfig(config);
         }
         ServiceSettings settings = settingsBuilder.build();
         ResourceCache.getInstance().init(settings);
      }
   }

   private void initLanguage()
   {
      if (usesLanguage())
         getLanguageManager().load(this);
   }

   private LanguageManager getLanguageManager()
   {
      return LanguageManager.getInstance();
   }

   /**
    * Used by LanguageManager.setLanguage; returning null makes it fall back to the locale captured
    * at load time.
    */
   public Locale localeForIndex(int index)
   {
      return null;
   }
}
