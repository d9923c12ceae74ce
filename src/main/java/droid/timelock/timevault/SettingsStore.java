/*
 * Loads the whole settings table of mbs.db into a Hashtable of SettingEntry objects keyed by name,
 * closing the database after the read; open does nothing and close closes the helper.
 */
package droid.timelock.timevault;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.Hashtable;

public class SettingsStore  implements Store
{
  SQLiteOpenHelper dbHelper;

  public SettingsStore(Context context)
  {
    dbHelper = new SettingsDbHelper(context);
  }

  @Override
  public void open()
  {
  }

  @Override
  public void close()
  {
    dbHelper.close();
  }

  /**
   * An empty table gives an empty map; if two rows share a name, the row read later replaces the
   * earlier one.
   */
  public Hashtable readAll()
  {
    Hashtable items = new Hashtable();
    SQLiteDatabase db = dbHelper.getReadableDatabase();

    String sql = SQLiteQueryBuilder.buildQueryString(false, "settings", SettingsDbHelper.SETTINGS_COLUMNS, null, null, null, null, null);
    Cursor cursor = db.rawQuery(sql, null);
    cursor.moveToFirst();

    while (!cursor.isAfterLast())
    {
      SettingEntry item = new SettingEntry();
      item.rowId = cursor.getInt(0);
      item.key = cursor.getString(1);
      item.value = cursor.getString(2);
      items.put(item.key, item);
      cursor.moveToNext();
    }
    cursor.close();
    db.close();
    return items;
  }
  
  public static class SettingEntry
  {
    public int rowId;
    public String key;
    public String value;

    public SettingEntry()
    {
      // -1 marks an entry not read from a row, such as one created by BaseApplication.setSetting.
      rowId = -1;
      key = null;
      value = null;
    }
  }
}
