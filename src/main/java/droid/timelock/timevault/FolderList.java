/*
 * Adds a lazily created folder list to the folder columns; getFolders never returns null.
 */
package droid.timelock.timevault;

import java.util.ArrayList;

public class FolderList extends FolderColumns
{

  public ArrayList getFolders()
  {
    if (this.folders == null)
    {
      this.folders = new ArrayList();
    }
    return folders;
  }

  private ArrayList folders;

}
