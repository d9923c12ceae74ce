package droid.timelock.timevault;

/**
 * Minimal open/close lifecycle shared by the database-backed stores.
 */
public abstract interface Store
{
  public abstract void open();

  public abstract void close();
}
