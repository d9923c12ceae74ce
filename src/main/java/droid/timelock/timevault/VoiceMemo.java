/*
 * One row of the voicememo table, built by column position from a cursor.
 */
package droid.timelock.timevault;

import android.database.Cursor;

import java.text.SimpleDateFormat;

public class VoiceMemo
{

   public static final String[] COLUMNS = new String[] { "_id", "date", "name", "path" };
   private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");
   private long rowId;
   private long date;
   private String name;
   private String description;
   private String path;

   /**
    * The cursor must select COLUMNS in order. description is never set here, so getDescription
    * returns null for memos built this way.
    */
   public static VoiceMemo fromCursor(Cursor cursor)
   {
      VoiceMemo item = new VoiceMemo();
      item.rowId = cursor.getInt(0);
      item.date = cursor.getLong(1);
      item.name = cursor.getString(2);
      item.path = cursor.getString(3);
      return item;
   }

   public String getPath()
   {
      return path;
   }

   public String getDescription()
   {
      return description;
   }

}
