/*
 * Column names that match the folders table created in SafeDbHelper.
 */
package droid.timelock.timevault;

public class FolderColumns
{
  public static final String[] COLUMNS = { "_id", "name", "folder" };
}
