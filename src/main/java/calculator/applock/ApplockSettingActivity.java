/*
 * Settings screen for the app lock. onCreate reads the default SharedPreferences to fill labels
 * and toggles, then wires each row to a listener. The listener writes its setting back through the
 * shared editor `edit` and, for some rows, starts another screen, schedules or cancels an
 * AlarmManager broadcast, or sends a Utils broadcast. Lock-type changes go through
 * startActivityForResult, and each successful result in onActivityResult sets one of isPattern,
 * isPattern22 and is_touch to true and the other two to false. onStart refreshes the accessibility
 * state and onResume re-registers the face-down sensor and loads an interstitial. onStop
 * unregisters the sensor and schedules a 500 ms check that can close the app's screens, and
 * onDestroy cancels that timer.
 */
package calculator.applock;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.calculatorvault.AppLock.Utils;
import com.calculatorvault.Service.AlarmReciever;
import com.ixvotor.timerclock.photovideohide.AdRequestHandler;
import com.ixvotor.timerclock.photovideohide.AppIntruderActivity;
import com.ixvotor.timerclock.photovideohide.Calculator_Activity;
import com.ixvotor.timerclock.photovideohide.MainActivity;
import com.ixvotor.timerclock.photovideohide.R;
import com.ixvotor.timerclock.photovideohide.SettingActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class ApplockSettingActivity extends Activity {

    /**
     * Static handle to the current instance, set in onCreate; the onStop task passes it to
     * Utils.getInActivityProcess.
     */
    public static ApplockSettingActivity act;
    /**
     * Set just before opening the system accessibility settings so the onStop check does not close
     * these screens while the user is there; onStart clears it on return.
     */
    boolean openForSettings;
    TextView tvFreezeTime, tvImmediate, tvAccesibility,tvNewFakeCover,tvNewIntruder;
    SharedPreferences prefs,sharedPref;
    SharedPreferences.Editor edit;
    ToggleButton uninstallBtn, lockNewBtn,stealthMode ;
    ToggleButton sound, vib;
    /**
     * isOpened is set on the first face-down reading and is not cleared in this class, so the
     * face-down action fires at most once per instance of this screen.
     */
    boolean isAccessibilityOn, isOpened;
    FrameLayout intruder,fakeCover ,access,locknew,uninstall;
   TelephonyManager tmanager;
    PowerManager manager;
    FrameLayout background;
    /**
     * Face-down action, read from "selectedPos" when the sensor is set up: 0 opens the home
     * screen, 1 launches the saved package and 2 opens the saved URL; other values do nothing.
     */
    public int newPosition;

    SensorManager sensorManager;
    Sensor accelerometerSensor;
    /** Runs the onStop checks; one thread for this screen, ended in onDestroy. */
    Timer timer;
    Dialog dialog;
    color_adapter adpt;
   String URLInput;

    String intrestialid;
    AdRequestHandler adhandler;
  FrameLayout changepassword;
  View llPattern, llPasscode;
    View vNightMode;
   TextView tvLockType;

  @Override
    protected void onPause() {
        // Passes 0 as the enter animation and R.anim.exit as the exit animation for the transition
        // away from this screen.
        overridePendingTransition(0, R.anim.exit);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_setting);
      // Keeps the display on and hides the status bar while this screen is shown.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        vNightMode = findViewById(R.id.viewNightMode);
        Utils.setViewNightMode(vNightMode);
         // prefs and its editor edit are shared by the listeners below; each change is written
         // with commit, so it is stored synchronously before the handler returns.
         prefs = PreferenceManager.getDefaultSharedPreferences(ApplockSettingActivity.this);
        act = ApplockSettingActivity.this;
        manager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        tmanager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        edit = prefs.edit();
      tvLockType= ((TextView) findViewById(R.id.textView6));
      TextView tvfakecover = (TextView) findViewById(R.id.tvfakecover);
      TextView tvfake = (TextView) findViewById(R.id.tvfake);
      TextView tvIntruder = (TextView) findViewById(R.id.tvIntruder);
      TextView tvUnlockPrevent = (TextView) findViewById(R.id.tvUnlockPrevent);
      TextView tvRequire = (TextView) findViewById(R.id.tvRequire);
      TextView tvFreeze = (TextView) findViewById(R.id.tvFreeze);
      TextView tvRelock = (TextView) findViewById(R.id.tvRelock);
      TextView tvLockNew = (TextView) findViewById(R.id.tvLockNew);
      TextView tvLockNew1 = (TextView) findViewById(R.id.tvLockNew1);
      TextView tvAccess = (TextView) findViewById(R.id.tvAccess);
      TextView tpattren = (TextView) findViewById(R.id.tpattren);
      TextView passcode = (TextView) findViewById(R.id.passcode);
      TextView textView41 = (TextView) findViewById(R.id.textView41);
      TextView textV = (TextView) findViewById(R.id.textV);
      // The three lock-type checks run in order and each later match overwrites the label, so
      // touch wins over passcode and passcode over pattern; e.g. isPattern and is_touch both true
      // shows "Touchlock". If none is true, the layout's own text stays.
      boolean isPattern = prefs.getBoolean("isPattern",false);
      if(isPattern) {
        tvLockType.setText("Pattern");
      }
      boolean isPass = prefs.getBoolean("isPattern22",false);
      if(isPass) {
        tvLockType.setText("Passcode");
      }
      boolean istouch = prefs.getBoolean("is_touch",false);
      if(istouch){
        tvLockType.setText("Touchlock");

      }
      changepassword = ((FrameLayout) findViewById(R.id.rl_changePassword));
      View applockType = findViewById(R.id.rl_LockType);
      background = ((FrameLayout) findViewById(R.id.rlbackground));
      llPattern = findViewById(R.id.llPattern);
      llPasscode = findViewById(R.id.llPasscode);
      // The pattern row shows only when isPattern is true; for passcode, touch or no saved type
      // the passcode row shows instead.
      llPattern.setVisibility(isPattern?View.VISIBLE:View.GONE);
      llPasscode.setVisibility(isPattern?View.GONE:View.VISIBLE);
      View change_pattern = findViewById(R.id.rl_changePattern);
      View lockThemes = findViewById(R.id.rl_lock_themes);
        // Read once here for the initial label; onStart reads it again each time the screen
        // becomes visible, since the user may change it in system settings.
        isAccessibilityOn = Utils.isAccessibilitySettingsOn(getApplicationContext());


        intruder = (FrameLayout) findViewById(R.id.rl_intruder);
        fakeCover = (FrameLayout) findViewById(R.id.rl_fakecover);

        access = (FrameLayout) findViewById(R.id.rlAccess);
        locknew = (FrameLayout) findViewById(R.id.rlLockNew);
        tvFreezeTime = (TextView) findViewById(R.id.tvFreezeTime);
        tvImmediate = (TextView) findViewById(R.id.tvImmediately);
        tvAccesibility = (TextView) findViewById(R.id.tvAccessibility);

        FrameLayout hint = (FrameLayout) findViewById(R.id.rlHint);
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog di = new Dialog(ApplockSettingActivity.this, android.support.v7.appcompat.R.style.Theme_AppCompat_Dialog);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.hint, null);
                // Tapping the li container inside the hint layout closes the dialog.
                LinearLayout l1 = (LinearLayout) view.findViewById(R.id.li);

                di.setContentView(view);
                di.show();
                l1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        di.dismiss();
                    }
                });
            }
        });
        tvAccesibility.setText(isAccessibilityOn ? "Enabled" : "Turn on Accessibility Service");


        tvNewFakeCover = ((TextView) findViewById(R.id.tvNewFakeCover));
        tvNewIntruder = ((TextView) findViewById(R.id.tvNewIntruder));

        // The "new" badges default to visible and stay hidden once their row is first tapped,
        // which writes false under the same key.
        tvNewFakeCover.setVisibility(prefs.getBoolean("tvNewFakeCover", true) ? View.VISIBLE: View.GONE);
        tvNewIntruder.setVisibility(prefs.getBoolean("tvNewIntruder", true) ? View.VISIBLE: View.GONE);

        if (prefs.getBoolean("isFrozen", false)) {
            // frozenTime holds only the hh:mm aa text saved by scheduleAlarm, so the label shows
            // the time of day without a date.
            tvFreezeTime.setText("Disabled until "+prefs.getString("frozenTime",""));
        }
        tvImmediate.setText(prefs.getBoolean("immediately", true) ? "Immediately" : "After screen turns off");
     final   TextView setting  = ((TextView) findViewById(R.id.setting));
       setting.setTypeface(Utils.tf);
     final   TextView app= ((TextView) findViewById(R.id.tvapp));

        sound = (ToggleButton) findViewById(R.id.sound_btn);
        vib = (ToggleButton) findViewById(R.id.vib_btn);
        stealthMode = (ToggleButton) findViewById(R.id.stealth_btn);

        // Each toggle is set from its saved value before its listener is attached, so restoring
        // state does not trigger a write back.
        stealthMode.setChecked(prefs.getBoolean("stealthMode", false));
        sound.setChecked(prefs.getBoolean("sound_flag_app", true));
        vib.setChecked(prefs.getBoolean("vib_flag_app", false));
        sound.setOnCheckedChangeListener(new SoundCheckListener());
        vib.setOnCheckedChangeListener(new VibrateCheckListener());
        stealthMode.setOnCheckedChangeListener(new StealthCheckListener());

        // The row listeners just flip their ToggleButton; the checked-change listeners then store
        // the value, so taps on the row and on the button save through one place.
        findViewById(R.id.rlBack).setOnClickListener(new BackClickListener());
        findViewById(R.id.rl_stealth).setOnClickListener(new StealthRowClickListener());
        findViewById(R.id.rlSound).setOnClickListener(new SoundRowClickListener());
        findViewById(R.id.rlVib).setOnClickListener(new VibrateRowClickListener());

        uninstallBtn = (ToggleButton) findViewById(R.id.uninstall_btn);
        // Same ordering as above: the saved state is restored before the listener below is
        // attached, which also keeps adhandler, created only in onResume, from being called during
        // onCreate.
        uninstallBtn.setChecked(prefs.getBoolean("uninstallProtection", false));
        lockNewBtn = (ToggleButton) findViewById(R.id.lock_new_btn);
        lockNewBtn.setChecked(prefs.getBoolean("instaLock", false));
        lockNewBtn.setOnCheckedChangeListener(new LockNewCheckListener());




        uninstallBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the flag, marks the system package installer locked or unlocked in
                // DBHelper, then updates the service's in-memory list so the change applies
                // without reloading; the installer package name differs from Android M on.
                adhandler.showInterstitial();
                edit.putBoolean("uninstallProtection", isChecked);
                edit.commit();
                DBHelper db = new DBHelper(getApplicationContext());
                String packName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M? "com.google.android.packageinstaller" :"com.android.packageinstaller";
                db.updateApp(packName, isChecked ? 1 : 0);
                // Only one list is changed: MyAppLockService's when it exists, otherwise
                // WindowChangeDetectingService's; if both are null, only the database and
                // preference change.
                if (isChecked) {
                    if (MyAppLockService.locked_list != null) {
                        MyAppLockService.locked_list.add(packName);
                    } else if (WindowChangeDetectingService.locked_list != null) {
                        WindowChangeDetectingService.locked_list.add(packName);
                    }

                } else {
                    if (MyAppLockService.locked_list != null) {
                        MyAppLockService.locked_list.remove(packName);
                    } else if (WindowChangeDetectingService.locked_list != null) {
                        WindowChangeDetectingService.locked_list.remove(packName);
                    }
                }
            }
        });

        findViewById(R.id.rlFreeze).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog di = new Dialog(ApplockSettingActivity.this, android.support.v7.appcompat.R.style.Theme_AppCompat_Dialog);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.freeze, null);
                LinearLayout l1 = (LinearLayout) view.findViewById(R.id.lv1);
                LinearLayout l2 = (LinearLayout) view.findViewById(R.id.lv2);
                LinearLayout l3 = (LinearLayout) view.findViewById(R.id.lv3);
                LinearLayout l4 = (LinearLayout) view.findViewById(R.id.lv4);
                LinearLayout l5 = (LinearLayout) view.findViewById(R.id.lv5);
                LinearLayout l6 = (LinearLayout) view.findViewById(R.id.lv6);

                di.setContentView(view);
                di.show();

                l1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a PendingIntent with the same request code 1 and AlarmReciever
                        // target used by scheduleAlarm, so it matches and cancels any pending
                        // freeze alarm.
                        PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent(getApplicationContext(), AlarmReciever.class), PendingIntent.FLAG_UPDATE_CURRENT);
                        pIntent.cancel();
                        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                        alarmManager.cancel(pIntent);
                        tvFreezeTime.setText("App Lock Enabled");
                        // Re-enabling clears the frozen state; starting MyAppLockService and
                        // broadcasting ACTION_UPDATE happen only when the accessibility service is
                        // off.
                        edit.putBoolean("startApplock", true);
                        edit.putBoolean("isFrozen", false);
                        edit.commit();
                        if (!isAccessibilityOn) {
                            startService(new Intent(getApplicationContext(), MyAppLockService.class));
                            sendBroadcast(new Intent(Utils.ACTION_UPDATE));
                        }
                        di.dismiss();
                    }
                });

                l2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Freezes for one hour, 60 * 60 * 1000 = 3,600,000 ms after now:
                        // scheduleAlarm sets the wake-up alarm and label, the flags mark the lock
                        // as stopped, and ACTION_STOP_SELF is broadcast. The next four options
                        // differ only in the hour count.
                        scheduleAlarm(System.currentTimeMillis() + (60 * 60 * 1000L));
                        edit.putBoolean("startApplock", false);
                        edit.putBoolean("isFrozen", true);
                        edit.commit();
                        sendBroadcast(new Intent(Utils.ACTION_STOP_SELF));
                        di.dismiss();
                    }
                });

                l3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Three hours is 10,800,000 ms; e.g. tapped at 2:15 PM, the label reads
                        // "Disabled until 05:15 PM".
                        scheduleAlarm(System.currentTimeMillis() + (3 * 60 * 60 * 1000L));
                        edit.putBoolean("startApplock", false);
                        edit.putBoolean("isFrozen", true);
                        edit.commit();
                        sendBroadcast(new Intent(Utils.ACTION_STOP_SELF));
                        di.dismiss();
                    }
                });

                l4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Six hours, 21,600,000 ms.
                        scheduleAlarm(System.currentTimeMillis() + (6 * 60 * 60 * 1000L));
                        edit.putBoolean("startApplock", false);
                        edit.putBoolean("isFrozen", true);
                        edit.commit();
                        sendBroadcast(new Intent(Utils.ACTION_STOP_SELF));
                        di.dismiss();
                    }
                });

                l5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nine hours, 32,400,000 ms.
                        scheduleAlarm(System.currentTimeMillis() + (9 * 60 * 60 * 1000L));
                        edit.putBoolean("startApplock", false);
                        edit.putBoolean("isFrozen", true);
                        edit.commit();
                        sendBroadcast(new Intent(Utils.ACTION_STOP_SELF));
                        di.dismiss();
                    }
                });

                l6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Twelve hours, 43,200,000 ms; started at 8:00 PM, the label reads
                        // "Disabled until 08:00 AM" with no date.
                        scheduleAlarm(System.currentTimeMillis() + (12 * 60 * 60 * 1000L));
                        edit.putBoolean("startApplock", false);
                        edit.putBoolean("isFrozen", true);
                        edit.commit();
                        sendBroadcast(new Intent(Utils.ACTION_STOP_SELF));
                        di.dismiss();
                    }
                });

            }
        });

        findViewById(R.id.rlRelock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog di = new Dialog(ApplockSettingActivity.this, android.support.v7.appcompat.R.style.Theme_AppCompat_Dialog);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.relock, null);
                LinearLayout timm = (LinearLayout) view.findViewById(R.id.tvimm);
                LinearLayout tturn = (LinearLayout) view.findViewById(R.id.tvturn);

                di.setContentView(view);

                di.show();

                timm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "immediately" defaults to true when read in onCreate; this choice and
                        // the one below are saved and the label updated before the dialog closes.
                        edit.putBoolean("immediately", true);
                        edit.commit();
                        tvImmediate.setText("Immediately");
                        di.dismiss();
                    }
                });

                tturn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit.putBoolean("immediately", false);
                        edit.commit();
                        tvImmediate.setText("After screen turns off");
                        di.dismiss();
                    }
                });
            }
        });

        uninstall = ((FrameLayout) findViewById(R.id.rlUninstallProtection));


        try{

            // The accelerometer is set up only if face-down is enabled when the screen is created,
            // so changing that setting takes effect on the next onCreate. If the device lists no
            // accelerometer, get(0) throws and the empty catch skips the registration here.
            if(prefs.getBoolean("faceDown",false)){

                newPosition = prefs.getInt("selectedPos", 0);
                sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
                accelerometerSensor = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).get(0);
                sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);

            }}catch (Exception e){

        }





        applockType.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            final Dialog di = new Dialog(ApplockSettingActivity.this, android.support.v7.appcompat.R.style.Theme_AppCompat_Dialog);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.lock_type, null);
            LinearLayout tpass = (LinearLayout) view.findViewById(R.id.tvpasscode);
            LinearLayout tpattern = (LinearLayout) view.findViewById(R.id.tvpattern);
            LinearLayout ttouch = (LinearLayout) view.findViewById(R.id.tvtouch);
            di.setContentView(view);
            di.show();
            tpass.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Choosing the current type only shows a toast; any other choice starts the
                // matching creation screen, whose result onActivityResult records.
                if(isLockTypePasscode()){
                  Toast.makeText(getApplicationContext(),"Passcode Already set", 2000).show();

                }else {
                  startPasscodeCreateActivity();
                }
                di.dismiss();

              }


            });

            ttouch.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if(isLockTypeTouch()){
                  Toast.makeText(getApplicationContext(),"Touchlock Already set", 2000).show();

                }else {
                  Intent intent = new Intent(getApplicationContext(), TouchActivity.class);
                  // Clears the is_touch flag in the photovideohide Utils class before
                  // TouchActivity starts; its result returns as request code 234.
                  com.ixvotor.timerclock.photovideohide.Utils.is_touch = false;
                  startActivityForResult(intent, 234);

                }
                di.dismiss();
              }
            });

            tpattern.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if(isLockTypePattern()){
                  Toast.makeText(getApplicationContext(),"Pattern lock Already set", 2000).show();
                }else{
                  startPatternCreateActivity();
                }
                di.dismiss();
              }
            });
          }
        });

        fakeCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the interstitial loaded in onResume before opening the fake cover screen,
                // then hides the "new" badge the first time.
                adhandler.showInterstitial();
                startActivity(new Intent(getApplicationContext(), CoverActivity.class));
                if(tvNewFakeCover.getVisibility() == View.VISIBLE){
                    tvNewFakeCover.setVisibility(View.GONE);
                    edit.putBoolean("tvNewFakeCover", false);
                    edit.commit();
                }
            }
        });
       background.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

           showColorDialog();
         }
       });

        intruder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adhandler.showInterstitial();
                startActivity(new Intent(getApplicationContext(), AppIntruderActivity.class));
                if(tvNewIntruder.getVisibility() == View.VISIBLE){
                    tvNewIntruder.setVisibility(View.GONE);
                    edit.putBoolean("tvNewIntruder", false);
                    edit.commit();
                }
            }
        });

        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallBtn.setChecked(!uninstallBtn.isChecked());
            }
        });

        locknew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockNewBtn.setChecked(!lockNewBtn.isChecked());
            }
        });

        access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the service on, the disable dialog sends the user to system settings; with
                // it off, they go there directly. Either path sets openForSettings first.
                if (isAccessibilityOn) {
                    showDisableDialog();
                } else {
                    openForSettings = true;
                    startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                    Toast.makeText(getApplicationContext(), "Tap on Calculaltor", Toast.LENGTH_LONG).show();
                }
            }
        });
      change_pattern.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Changing the pattern takes two steps: LockPatternActivity first compares the current
          // pattern under confirm_pattern (998), and only on RESULT_OK does onActivityResult start
          // pattern creation.
          Intent i = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null,
              getApplicationContext(), LockPatternActivity.class);
          i.putExtra("isStealthMode", false);
          i.putExtra("fromReset", true);
          startActivityForResult(i, confirm_pattern);
        }
      });

      changepassword.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Request code 121: onActivityResult reacts only when the result is not RESULT_OK, by
          // showing a toast.
          Intent i = new Intent(getApplicationContext(), SetAppPwdActivity.class);
          i.putExtra("isFromReset", true);
          startActivityForResult(i, 121);
        }
      });



        lockThemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), BackGroundsActivity.class));
            }
        });
    }
  /**
   * Opens a full-screen translucent grid of the colors array. Picking one saves colors[position]
   * under "clr" with "clr1" set true, and tapping the root layout around the grid closes the
   * dialog.
   */
  protected void showColorDialog() {
    dialog = new Dialog(ApplockSettingActivity.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.custom_colorbox,null);
    dialog.setContentView(view);
    RelativeLayout root = (RelativeLayout)view.findViewById(R.id.rl);
    GridView gv = (GridView) view.findViewById(R.id.grid);
    // color_adapter receives the same array, so grid position n corresponds to colors[n] (36
    // entries, positions 0 to 35).
    adpt = new color_adapter(this, colors);
    gv.setAdapter(adpt);

    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        // Utils.colorPosition holds the chosen grid position, and notifyDataSetChanged redraws the grid
        // with it.
        Utils.colorPosition = position;
        adpt.notifyDataSetChanged();
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("clr", colors[position]);
        editor.putBoolean("clr1", true);
        editor.commit();
        Toast.makeText(getApplicationContext(),"Lock Background set", 2000).show();
        dialog.dismiss();
      }
    });
    dialog.show();
    root.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dialog.dismiss();

      }
    });
  }
    @Override
    protected void onStop() {
        try {
            // Paired with onResume, which registers the same listener again, so face-down
            // detection runs only while the screen is visible.
            if(sensorManager!=null)
            {
                sensorManager.unregisterListener(accelerometerListener);
            }
        }catch (Exception e){}

        // Shortly after stopping, close the settings screens when another app came to the front or the screen went off
        if (tmanager != null) {
            // One Timer is reused across repeated stops; each stop adds a new 500 ms task to it.
            if (timer == null)
                timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {

                        // After 500 ms, this closes MainActivity, SettingActivity,
                        // ListApplicationActivity and this screen when a call is ringing or the
                        // foreground package is not this app, unless openForSettings marks a trip
                        // to system settings. Errors here are printed and do not stop the second
                        // check.
                        if ((Utils.isRinging(tmanager) || !Utils.getInActivityProcess(act).equals(ApplockSettingActivity.this.getPackageName())) && !openForSettings) {
                            if (MainActivity.main != null) {
                                MainActivity.main.finish();
                            }
                            if (SettingActivity.act != null) {
                               SettingActivity.act.finish();
                            }
                            if (ListApplicationActivity.act != null) {
                                ListApplicationActivity.act.finish();
                            }
                            ApplockSettingActivity.this.finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                        // Separately, if the screen is off, the calculator screen is started and
                        // the same screens are closed; this check does not look at
                        // openForSettings.
                        if (!Utils.isScreenOn(manager)) {
                            startActivity(new Intent(getApplicationContext(), Calculator_Activity.class));
                            if (MainActivity.main != null) {
                            MainActivity.main.finish();
                        }
                            if (SettingActivity.act != null) {
                                SettingActivity.act.finish();
                            }
                            if (ListApplicationActivity.act != null) {
                                ListApplicationActivity.act.finish();
                            }
                            ApplockSettingActivity.this.finish();


                        }

                }
            }, 500);

        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // When the accessibility service is on, ACTION_STOP_SELF is broadcast as the screen
        // closes; cancelling the timer then drops any onStop task still waiting.
        if (isAccessibilityOn){
            sendBroadcast(new Intent(Utils.ACTION_STOP_SELF));
        }
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Refreshes the accessibility state each time the screen becomes visible and saves it as
        // "isAccess".
        isAccessibilityOn = Utils.isAccessibilitySettingsOn(getApplicationContext());
        tvAccesibility.setText(isAccessibilityOn ? "Enabled" : "Turn on Accessibility Service");
        edit.putBoolean("isAccess", isAccessibilityOn);
        edit.commit();
        // On return from the settings opened by this screen, the flag is cleared so later stops
        // are checked again, and ACTION_STOP_SELF is broadcast if the service is now on.
        if (openForSettings) {
            openForSettings = false;
            if (isAccessibilityOn) {
                sendBroadcast(new Intent(Utils.ACTION_STOP_SELF));
            }
        }
        super.onStart();
    }
  /**
   * Request codes matched in onActivityResult; 121 (password change) and 234 (touch lock) appear
   * as literals at their call sites.
   */
  private int confirm_pattern = 998;
  private final int selectPasscodeType = 987;
  private final int selectPatternType = 654;



  @Override
  protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    // Each successful lock-type result sets its key true and the other two false, so the label
    // checks in onCreate and the isLockType methods see a single type. For example, RESULT_OK for
    // selectPatternType writes isPattern true, isPattern22 false and is_touch false.
    if (requestCode==121 && resultCode!=RESULT_OK) {
      Toast.makeText(act, "Password did not changed ", Toast.LENGTH_LONG).show();
    }
    else if (requestCode == selectPasscodeType )
    {
      if(resultCode == RESULT_OK)
      {
        Toast.makeText(getApplicationContext(),
            "Passcode has been set", Toast.LENGTH_LONG).show();
        edit.putBoolean("isPattern",false);
        edit.putBoolean("isPattern22",true);
        edit.putBoolean("is_touch",false);
        edit.commit();
        tvLockType.setText("Passcode");
        llPattern.setVisibility(View.GONE);
        llPasscode.setVisibility(View.VISIBLE);
      }
      else {
        Toast.makeText(getApplicationContext(),
            "Unsuccessful", Toast.LENGTH_LONG).show();
      }
    }
    else if (requestCode == selectPatternType )
    {
      if(resultCode == RESULT_OK)
      {
        edit.putBoolean("isPattern",true);
        edit.putBoolean("isPattern22",false);
        edit.putBoolean("is_touch",false);
        edit.commit();
        tvLockType.setText("Pattern");
        llPattern.setVisibility(View.VISIBLE);
        llPasscode.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(),
            "Pattern has been set", Toast.LENGTH_LONG).show();
      }
      else {
        Toast.makeText(getApplicationContext(),
            "Unsuccessful", Toast.LENGTH_LONG).show();
      }
    }else  if (requestCode == 234 ){
      // The touch result goes through a fresh editor on the default preferences, which are the
      // same store that edit writes to.
      if (resultCode == RESULT_OK) {
        SharedPreferences.Editor edit1;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        edit1 = sharedPref.edit();
        edit1.putBoolean("is_touch",true);
        edit1.putBoolean("isPattern",false);
        edit1.putBoolean("isPattern22",false);
        edit1.commit();
        tvLockType.setText("Touchlock");

      }else {
        Toast.makeText(getApplicationContext(),
            "Unsuccessful", Toast.LENGTH_LONG).show();
      }
    }
    else if (requestCode == confirm_pattern)
    {
      // Second step of changing the pattern: once the old pattern is confirmed, creation starts
      // and its result comes back as selectPatternType.
      if (resultCode == RESULT_OK)
      {
        startPatternCreateActivity();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  /**
   * Starts SetAppPwdActivity without extras under selectPasscodeType; onActivityResult stores the
   * passcode type on success.
   */
  public void startPasscodeCreateActivity()
  {
    Intent i = new Intent(getApplicationContext(),	SetAppPwdActivity.class);
    startActivityForResult(i, selectPasscodeType);
  }
  /**
   * Starts LockPatternActivity with ACTION_CREATE_PATTERN under selectPatternType; both choosing
   * pattern as a new type and changing the pattern end here.
   */
  public void startPatternCreateActivity()
  {
    Intent i = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN, null,
        this,	LockPatternActivity.class);
    startActivityForResult(i, selectPatternType);
  }

  /**
   * The three getters read the same keys as the lock-type label, each defaulting to false when
   * unset.
   */
  public boolean isLockTypePattern() {
    return prefs.getBoolean("isPattern", false);
  }
  public boolean isLockTypePasscode() {
    return prefs.getBoolean("isPattern22", false);
  }
  public boolean isLockTypeTouch() {
    return prefs.getBoolean("is_touch", false);
  }
    /**
     * Colour values offered in the background grid, saved unchanged under "clr" when picked.
     */
    int[] colors =
            {
                    -14521120, -1092784, -1294214, -5552196, -12627531,
                    -14575885, -10011977, -14273992, -8825528, -16611119,
                    -16742021, -16757440, -13154481, -10453621, -16728876,
                    -12434878, -10354454, -11922292, -6381922, -8825528,
                    -2937041, -12756226, -12232092, -14983648, -37120,
                    -10011977, -8708190, -16725933, -16540699, -720809,
                    -769226, -16742021, -2818048, -16752540, -14606047,
                    -16728155
            };


    /**
     * A single listener instance, so onStop unregisters the same object that onCreate and onResume
     * register.
     */
    private SensorEventListener accelerometerListener = new FaceDownSensorListener();
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showFreezeAlertDialog() {
        // options and time are parallel arrays, so index which picks both the label and the
        // duration. Index 0 enables the lock and returns before any alarm is set; which = 3
        // schedules 6 * 3,600,000 = 21,600,000 ms ahead.
        CharSequence[] options = new CharSequence[]{"Enable App Lock", "Disable for 1 hour", "Disable for 3 hour", "Disable for 6 hour", "Disable for 9 hour", "Disable for 12 hour"};
        final long[] time = new long[]{0, 1 * 60 * 60 * 1000L, 3 * 60 * 60 * 1000L, 6 * 60 * 60 * 1000L, 9 * 60 * 60 * 1000L, 12 * 60 * 60 * 1000L};
        AlertDialog.Builder builder;
        // The Material light alert theme is available only from Lollipop; older releases use the
        // builder's default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Set Time")
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                PendingIntent pIntent = PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent(getApplicationContext(), AlarmReciever.class), PendingIntent.FLAG_UPDATE_CURRENT);
                                pIntent.cancel();
                                AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                                alarmManager.cancel(pIntent);
                                tvFreezeTime.setText("App Lock Enabled");
                                edit.putBoolean("startApplock", true);
                                edit.putBoolean("isFrozen", false);
                                edit.commit();
                                if (!isAccessibilityOn) {
                                    startService(new Intent(getApplicationContext(), MyAppLockService.class));
                                    sendBroadcast(new Intent(Utils.ACTION_UPDATE));
                                }
                                return;
                        }
                        scheduleAlarm(System.currentTimeMillis() + time[which]);
                        edit.putBoolean("startApplock", false);
                        edit.putBoolean("isFrozen", true);
                        edit.commit();
                        sendBroadcast(new Intent(Utils.ACTION_STOP_SELF));
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showRelockAppsDialog() {
        CharSequence[] options = new CharSequence[]{"Immediately", "After screen turns off"};
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Re-Lock App")
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 saves immediately as true and 1 saves false; the single commit
                        // after the switch stores either.
                        switch (which) {
                            case 0:
                                edit.putBoolean("immediately", true);
                                tvImmediate.setText("Immediately");
                                break;
                            case 1:
                                edit.putBoolean("immediately", false);
                                tvImmediate.setText("After screen turns off");
                                break;
                        }
                        edit.commit();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Uses request code 1 and the AlarmReciever intent, matching the cancel in the enable option;
     * with FLAG_UPDATE_CURRENT the same PendingIntent is reused, so a new freeze replaces the
     * earlier alarm rather than adding one.
     */
    public void scheduleAlarm(long time) {
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, PendingIntent.getBroadcast(getApplicationContext(), 1, new Intent(getApplicationContext(), AlarmReciever.class), PendingIntent.FLAG_UPDATE_CURRENT));
        // Formats in 12-hour form with AM/PM, e.g. an alarm at 17:05 becomes "05:05 PM"; the text
        // is shown and saved as frozenTime for the label on the next onCreate.
        String timeString = new SimpleDateFormat("hh:mm aa").format(new Date(time));
        tvFreezeTime.setText("Disabled until " + timeString);
        edit.putString("frozenTime", timeString);
        edit.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try
        {
            // sensorManager is non-null only when onCreate set up face-down detection, so the
            // listener is re-registered only in that case.
            if(sensorManager!=null)
            {
                sensorManager.registerListener(accelerometerListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }catch (Exception e){}
     // A new AdRequestHandler is built on every resume and starts loading an interstitial, which
     // the fake cover, intruder and uninstall handlers later show.
     intrestialid = getResources().getString(R.string.interstitial_id);
     adhandler = new AdRequestHandler(intrestialid, this, this);
     adhandler.requestIntrestial_handler(this);
        }




    /**
     * Saves the sound toggle under sound_flag_app; onCreate reads it with default true, while
     * vibrate and stealth below are read with default false.
     */
    class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean b) {
            edit.putBoolean("sound_flag_app", b);
            edit.commit();
        }
    }

    class VibrateCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean b) {
            edit.putBoolean("vib_flag_app", b);
            edit.commit();
        }
    }

    class StealthCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean b) {
            edit.putBoolean("stealthMode", b);
            edit.commit();
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View rippleView) {
            onBackPressed();
        }
    }

    class StealthRowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View rippleView) {
            stealthMode.setChecked(!stealthMode.isChecked());
        }
    }
    class SoundRowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View rippleView) {
            sound.setChecked(!sound.isChecked());
        }
    }
    class VibrateRowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View rippleView) {
            vib.setChecked(!vib.isChecked());
        }
    }


    /**
     * Saves the lock-new toggle as instaLock, read in onCreate with default false.
     */
    class LockNewCheckListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean b) {
            edit.putBoolean("instaLock", b);
            edit.commit();
        }
    }

    // When the phone is turned face down, opens the chosen app, URL or the home screen once
    class FaceDownSensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
        @Override
        public void onSensorChanged(SensorEvent se) {
            try {
                // values[2] is acceleration along the device z axis, about -9.8 m/s² when lying
                // face down. The test passes only for z strictly between -10 and -9, so -9.6
                // passes while 9.8 (face up) does not.
                float zOrientation = se.values[2];
                if ((zOrientation <= 9 || zOrientation >= 10))
                    if ((zOrientation > -10 && zOrientation < -9))

                        if (!isOpened) {
                            // isOpened is set before the action runs, so even if the launch throws
                            // into the empty catch, later face-down readings do nothing.
                            isOpened = true;
                                if (newPosition == 1) {
                                    Utils.launchApp(getApplicationContext(),getPackageManager(),prefs.getString("Package_Name",null));
                                }
                                if (newPosition == 2) {
                                    URLInput = prefs.getString("URL_Name", null);
                                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(URLInput)));
                                }
                                if (newPosition == 0) {
                                    // ACTION_MAIN with CATEGORY_HOME brings up the launcher;
                                    // FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                                    Intent it_Home = new Intent(Intent.ACTION_MAIN);
                                    it_Home.addCategory(Intent.CATEGORY_HOME);
                                    it_Home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(it_Home);
                                }
                        }
            }
            catch(Exception e){

            }
        }
    }


    /**
     * Reuses the exit dialog layout with new text. Confirming sets openForSettings and opens the
     * system accessibility settings, while cancel only closes the dialog.
     */
    private void showDisableDialog() {
        final Dialog exitDialog = new Dialog(ApplockSettingActivity.this, android.support.v7.appcompat.R.style.Theme_AppCompat_Dialog);
        View exitView = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        exitDialog.setContentView(exitView);
        TextView tvDialogText = (TextView) exitView.findViewById(R.id.tv_dialogText);
        tvDialogText.setTextSize(Utils.convertDpToPixel(10, getApplicationContext()));
        tvDialogText.setText("Disable accessibily service for app lock?");
        exitView.findViewById(R.id.rlExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForSettings = true;
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                Toast.makeText(getApplicationContext(), "Turn on for Calculator", Toast.LENGTH_LONG).show();
                exitDialog.dismiss();
            }
        });
        exitView.findViewById(R.id.rlCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }
}
