package droid.timelock.timevault;

import android.content.Context;

/**
 * The app's settings in mbs.db. settingKeys names the rows that getBooleanSetting and setSetting
 * use; 0, 1 and 6 are set on once the settings have loaded.
 */
public class LockSettings extends SettingsStore
{
  public static final String[] settingKeys = { "sound_enabled", "vibrate_enabled", "hide_thumbnails", "shake_to_close", "intruder_camera", "face_down_action", "clock_seconds" };

  public LockSettings(Context context)
  {
    super(context);
  }
}
