package droid.timelock.timevault;

import android.graphics.Typeface;

/** The typeface that the screens share once it is loaded. */
public class FontHolder {
	public static Typeface font;
}
