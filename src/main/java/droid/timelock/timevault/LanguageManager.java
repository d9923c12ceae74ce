/*
 * Process-wide singleton holding the chosen language index, saved in a private SharedPreferences
 * file, and the locale the app started with. load must run first, because until it sets
 * initialized, setLanguage and reapplyLanguage do nothing. setLanguage saves the index, asks the
 * application for a matching Locale, and updates the default locale and the resource configuration
 * only when that locale differs from the current one.
 */
package droid.timelock.timevault;

import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

public final class LanguageManager
{
   private static LanguageManager instance = null;
   private boolean initialized = false;
   public Locale locale;
   public String localeName;
   public int languageIndex = 0;

   private LanguageManager()
   {
      localeName = null;
   }

   public static LanguageManager getInstance()
   {
      if (instance == null)
         instance = new LanguageManager();
      return instance;
   }

   void load(BaseApplication app)
   {
      SharedPreferences prefs = app.getSharedPreferences("MeobuLanguage", 0);
      languageIndex = prefs.getInt("languageIndex", 0);
      // Captured once, at load; this locale is restored whenever localeForIndex returns null.
      locale = app.getApplicationContext().getResources().getConfiguration().locale;
      localeName = locale.getDisplayName();
      initialized = true;
   }

   private void applyLocale(BaseApplication app, Locale loc)
   {
      Locale.setDefault(loc);
      localeName = loc.getDisplayName();
      Configuration config = app.getApplicationContext().getResources().getConfiguration();
      config.locale = loc;
      app.getApplicationContext().getResources().updateConfiguration(config, app.getApplicationContext().getResources().getDisplayMetrics());
   }

   public void setLanguage(BaseApplication app, int index)
   {
      if (initialized)
      {
         languageIndex = index;
         SharedPreferences prefs = app.getSharedPreferences("MeobuLanguage", 0);
         // commit() writes synchronously, so the index is saved before any locale change is
         // applied.
         prefs.edit().putInt("languageIndex", languageIndex).commit();

         Locale newLocale = app.localeForIndex(index);
         Locale appLocale = app.getApplicationContext().getResources().getConfiguration().locale;

         if (newLocale == null)
         {
            if (!appLocale.equals(locale))
               applyLocale(app, locale);
         }
         else
         {
            if (!appLocale.equals(newLocale))
               applyLocale(app, newLocale);
         }
      }
   }

   public void reapplyLanguage(BaseApplication app)
   {
      if (initialized)
         setLanguage(app, languageIndex);
   }
}
