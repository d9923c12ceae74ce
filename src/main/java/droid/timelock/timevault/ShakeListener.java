/*
 * Single-method callback interface; onShake takes no arguments and returns nothing.
 */
package droid.timelock.timevault;

public interface ShakeListener
{
	void onShake();
}
