/*
 * One row of the contents table, exposed as a CachedFile. fromCursor fills the fields by column
 * position, while a separate label string serves as the CachedFile path.
 */
package droid.timelock.timevault;

import android.database.Cursor;

public class ContentItem implements TimeLockApplication.CachedFile
{
	protected int flags = 0;

	private String thumbnail;
	private String label;

	private int rowId;
	private int type;
	private String path;
	private long date;
	private String name;
	private String fileExt;
	private int folderId;
	private int location;

	public static final String[] COLUMNS = new String[] { "_id", "type", "path", "thumbnail", "date", "name", "fileext", "folder", "location" };

	/**
	 * Reads by index, so the cursor must select ContentItem.COLUMNS in that order; index 5 is name
	 * and 6 is fileext, following COLUMNS rather than the table's creation order.
	 */
	public static ContentItem fromCursor(Cursor cursor)
	{
		ContentItem item = new ContentItem();
		item.rowId = cursor.getInt(0);
		item.type = cursor.getInt(1);
		item.path = cursor.getString(2);
		item.thumbnail = cursor.getString(3);
		item.date = cursor.getLong(4);
		item.name = cursor.getString(5);
		item.fileExt = cursor.getString(6);
		item.folderId = cursor.getInt(7);
		item.location = cursor.getInt(8);
		return item;
	}

	public String getFilePath()
	{
		return path;
	}

	/**
	 * setPath and getPath work on label, not on the stored path. getFilePath returns the path read
	 * from the row.
	 */
	@Override
	public void setPath(String path)
	{
		this.assignLabel(path);
	}

	public void assignLabel(String labelArg)
	{
		this.label = labelArg;
	}

	public String getThumbnail()
	{
		return thumbnail;
	}

	@Override
	public String getPath()
	{
		return label;
	}

}
