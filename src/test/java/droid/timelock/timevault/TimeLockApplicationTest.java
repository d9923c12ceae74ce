/*
 * Checks TimeLockApplication's settings, vault wiping, cache clearing and language choice.
 * loaded() waits for the start-up InitTask, because the settings are loaded off the test thread.
 * addSettings writes raw name and value rows into the settings table, so the tests can see how
 * they are read back. Settings are kept in the database and also in the app's storedTable, a map
 * of SettingEntry values keyed by name.
 */
package droid.timelock.timevault;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixvotor.timerclock.photovideohide.AppTest;

import java.io.File;
import java.util.Hashtable;
import java.util.Locale;

import org.junit.Test;

public class TimeLockApplicationTest extends AppTest {

    /** The app, once the start's InitTask has loaded the settings. */
    static TimeLockApplication loaded() throws Exception {
        TimeLockApplication a = (TimeLockApplication) app();
        // Polls every 20 ms for up to 250 rounds, about five seconds, until setting key 6 reads
        // true, which the tests treat as the end of the load. It returns after the last round
        // either way.
        for (int i = 0; i < 250 && !a.getBooleanSetting(LockSettings.settingKeys[6]); i++) Thread.sleep(20);
        return a;
    }

    static void addSettings(String... nameValues) {
        SQLiteDatabase db = new SettingsDbHelper(app()).getWritableDatabase();
        // Arguments come in name and value pairs.
        for (int i = 0; i < nameValues.length; i += 2) {
            ContentValues v = new ContentValues();
            v.put("name", nameValues[i]);
            v.put("value", nameValues[i + 1]);
            db.insert("settings", null, v);
        }
        db.close();
    }

    static String value(Hashtable map, String key) {
        return ((SettingsStore.SettingEntry) map.get(key)).value;
    }

    @Test
    public void startLoadsSettingsAndTurnsKeysOn() throws Exception {
        TimeLockApplication a = loaded();
        String[] k = LockSettings.settingKeys;
        assertTrue(a.getBooleanSetting(k[0]) && a.getBooleanSetting(k[1]));
        // After a second InitTask run, key 4, stored as true, reads true. Key 0 still reads true
        // even though a row stores false, so keys 0, 1, 4 and 6 end up on whatever is stored,
        // while key 2 stays false.
        addSettings(k[4], "true", k[0], "false");
        a.new InitTask(a).doInBackground();
        for (int i : new int[] {0, 1, 4, 6}) assertTrue(a.getBooleanSetting(k[i]));
        assertFalse(a.getBooleanSetting(k[2]));
        // The start also fills the shared ResourceCache settings with this app as context, a
        // ServiceConfigImpl helper and requests enabled.
        ServiceSettings s = ResourceCache.getInstance().settings;
        assertSame(a, s.context);
        assertTrue(s.databaseHelper instanceof ServiceConfigImpl);
        assertTrue(s.requestConfig.enabled);
    }

    @Test
    public void readAllKeepsTheLaterRowOfAName() throws Exception {
        loaded();
        // There are two rows named "a", and the later one, row 2 with value "2", replaces the
        // first, so three rows give two entries.
        addSettings("a", "1", "a", "2", "b", "3");
        Hashtable map = new SettingsStore(app()).readAll();
        assertEquals(2, map.size());
        assertEquals("2", value(map, "a"));
        assertEquals(2, ((SettingsStore.SettingEntry) map.get("a")).rowId);
    }

    @Test
    public void setSettingRules() throws Exception {
        TimeLockApplication a = loaded();
        Hashtable map = a.storedTable;
        String k = LockSettings.settingKeys[3];
        // Strings and numbers are kept as their text, so 5 is stored as "5". Setting 1.5 after
        // true still leaves the key reading true.
        a.setSetting(k, "x");
        assertEquals("x", value(map, k));
        a.setSetting(k, 5);
        assertEquals("5", value(map, k));
        a.setSetting(k, true);
        a.setSetting(k, 1.5);
        assertTrue(a.getBooleanSetting(k));
        // Null on an existing key keeps the entry with a null value. Null on an unknown key adds
        // nothing.
        a.setSetting(k, null);
        assertTrue(map.containsKey(k) && value(map, k) == null);
        a.setSetting("new", null);
        assertFalse(map.containsKey("new"));
        // A Long on a new key adds an entry whose value is null and whose rowId is -1.
        a.setSetting("new", 2L);
        assertNull(value(map, "new"));
        assertEquals(-1, ((SettingsStore.SettingEntry) map.get("new")).rowId);
    }

    @Test
    public void cleanAllEmptiesTheVault() throws Exception {
        TimeLockApplication a = (TimeLockApplication) app();
        File p = new File(a.getFilesDir(), "p"), t = new File(a.getFilesDir(), "t"), m = new File(a.getFilesDir(), "m");
        for (File f : new File[] {p, t, m}) f.createNewFile();
        // Seeds one row in each vault table. The contents row and the voice memo row point to real
        // files.
        SQLiteDatabase db = new SafeDbHelper(a).getWritableDatabase();
        db.execSQL("insert into contents(type, path, thumbnail, date) values (1, ?, ?, 1)", new Object[] {p.getPath(), t.getPath()});
        db.execSQL("insert into folders(name) values ('f')");
        db.execSQL("insert into notes(date) values (1)");
        db.execSQL("insert into voicememo(date, name, path) values (1, 'v', ?)", new Object[] {m.getPath()});
        db.close();
        // cleanAll must empty all four tables and delete the files those rows point to, the
        // thumbnail included.
        a.cleanAll(new ContentStore(a), new FolderStore(a), new MemoStore(a), new VaultDatabase(a));
        db = new SafeDbHelper(a).getReadableDatabase();
        for (String table : new String[] {"contents", "folders", "notes", "voicememo"})
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(db, table));
        assertFalse(p.exists() || t.exists() || m.exists());
    }

    @Test
    public void clearFilesEmptiesResourceCache() throws Exception {
        DataCache cache = ResourceCache.getInstance().dataCache;
        // clearFiles must empty the folder of the shared DataCache.
        cache.put("a", new byte[3]);
        ((TimeLockApplication) app()).clearFiles();
        assertEquals(0, cache.directory.list().length);
    }

    @Test
    public void setLanguageSavesIndexAndAppliesLocale() {
        TimeLockApplication a = (TimeLockApplication) app();
        LanguageManager lm = LanguageManager.getInstance();
        // Kept so the result of index 0 can be checked against it.
        Locale start = lm.locale;
        // Index 3 is saved as "languageIndex" in the "MeobuLanguage" preferences and applied as
        // French, both to the resources and to the default locale.
        lm.setLanguage(a, 3);
        assertEquals(3, a.getSharedPreferences("MeobuLanguage", 0).getInt("languageIndex", 0));
        assertEquals(Locale.FRENCH, a.getResources().getConfiguration().locale);
        assertEquals(Locale.FRENCH, Locale.getDefault());
        lm.setLanguage(a, 0); // no locale for 0: the one seen at start
        assertEquals(start, a.getResources().getConfiguration().locale);
    }
}
