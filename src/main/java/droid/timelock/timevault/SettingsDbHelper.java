/*
 * Opens mbs.db at version 1 with one settings table of non-null name and value text; onUpgrade
 * does nothing.
 */
package droid.timelock.timevault;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDbHelper extends SQLiteOpenHelper
{
  /**
   * The order matters, because SettingsStore.readAll reads index 1 as the name and index 2 as the
   * value.
   */
  public static final String[] SETTINGS_COLUMNS = { "_id", "name", "value" };

  public SettingsDbHelper(Context context)
  {
    super(context, "mbs.db", null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("create table settings(_id integer primary key autoincrement, name text not null,value text not null);");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}
