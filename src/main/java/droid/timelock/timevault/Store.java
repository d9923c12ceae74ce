/*
 * Open and close pair; the shown stores do nothing on open and close their helper on close.
 */
package droid.timelock.timevault;

public interface Store
{
  void open();

  void close();
}
