/*
 * An accessibility service that watches window-state changes. When the foreground package is in
 * the locked list and is not the package last prompted for, it starts the unlock screen the
 * preferences choose. lastPack suppresses repeat prompts for one app until it is cleared by the
 * launcher, System UI, a list refresh or screen-off. The list is reloaded from DBHelper on connect
 * and on every screen-off through the inner receiver. It is also reloaded on reaching home when
 * "immediately" is true. The "isFrozen" preference skips all checks while true.
 */
package calculator.applock;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.ixvotor.timerclock.photovideohide.ResetActivity;
import com.ixvotor.timerclock.photovideohide.Utils;

import java.util.ArrayList;

public class WindowChangeDetectingService extends AccessibilityService {
    /**
     * Set to the package being prompted for and copied into Utils.packn; static, so it is shared
     * across instances.
     */
    public static String pack;
    /**
     * Replaced wholesale by refreshList; the only in-place change is removing one entry there.
     */
    public static ArrayList<String> locked_list = new ArrayList<String>();
    /**
     * Starts empty, so the first locked package seen always prompts.
     */
    String lastPack = "";
    SharedPreferences prefs;
    /**
     * Resolved again on every event rather than cached, so a change of default launcher is picked
     * up.
     */
    private String currentHomePackage = "";
    AEScreenOnOffReceiver mReceiver;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onServiceConnected() {

        super.onServiceConnected();
        // prefs must be set here, since onAccessibilityEvent reads it on every event.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());


        refreshList();


        AccessibilityServiceInfo config = new AccessibilityServiceInfo();

        config.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;

        config.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;


        // FLAG_INCLUDE_NOT_IMPORTANT_VIEWS exists only from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            config.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;




        setServiceInfo(config);



        // Each screen-off reloads the list and clears lastPack, so every locked app asks again
        // after the screen turns off.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        mReceiver = new AEScreenOnOffReceiver();
        registerReceiver(mReceiver, filter);

    }


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

        // Events with no package name are skipped, because the cast and equals calls below need a
        // value.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {

            final String packge = (String) event.getPackageName();
            Log.i("packname", packge);

            // Events from this app itself, including its own lock screens, are ignored, so showing
            // a lock screen neither resets lastPack nor prompts again.
            if (!packge.equals(this.getPackageName())) {
                boolean isFrozen = prefs.getBoolean("isFrozen", false);
                if (!isFrozen) {
                    final Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    final ResolveInfo res = this.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    currentHomePackage = res.activityInfo.packageName;

                    // Reaching the launcher clears lastPack. Example: open A (prompt, lastPack=A),
                    // move within A (no prompt), go home (lastPack=""), reopen A (prompt again).
                    if (packge.equals(currentHomePackage)) {
                        lastPack = "";
                        if (prefs.getBoolean("immediately", true)) {
                            refreshList();
                        }
                    } else {
                        // System UI resets the last locked package so it is locked again
                        if(packge.contains("systemui"))
                            lastPack = "";


                        // Both conditions are needed: a locked package prompts only when it
                        // differs from the last one prompted for, so repeated window events from
                        // the same app give a single prompt.
                        if (locked_list.contains(packge) && !lastPack.equals(packge)) {
                            pack = packge;
                            Utils.packn = pack;
                            lastPack = packge;
                            Boolean passcodeEnabled = prefs.getBoolean("isPattern22", false) ;
                            boolean isPattern = prefs.getBoolean("isPattern", false);
                            // The pattern screen wins. Otherwise passcode and touch are
                            // independent, so both launch when both flags are true.
                            if (isPattern) {
                                confirmPattern(pack);
                            } else {
                                if(passcodeEnabled) {
                                    Intent i = new Intent(getApplicationContext(), AppLockActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("fromAccess", true);
                                    getApplicationContext().startActivity(i);

                                }

                                Boolean touchEnabled = prefs.getBoolean("is_touch",false);
                                if(touchEnabled)
                                {
                                    confirm_Touch(pack);
                                }

                            }


                        }

                    }
                }
            }

        }
    }

    /**
     * Like the receiver's touch helper, but it sends only packName and fromAccess, with no
     * stealth-mode or lock-type extras.
     */
    public void confirm_Touch(String pack) {
        Intent IntentForgot = new Intent(getApplicationContext(), ResetActivity.class);
        IntentForgot.putExtra("isFromReset",true);
        IntentForgot.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Shares request code 12345 with the other confirm helpers; FLAG_CANCEL_CURRENT voids any
        // matching reset PendingIntent made earlier.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 12345, IntentForgot, PendingIntent.FLAG_CANCEL_CURRENT);


        Intent intent2 = new Intent(this, TouchActivity.class);
        Utils.is_touch = true;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean("one",false);
        editor.putBoolean("two",false);
        editor.putBoolean("three",false);
        editor.commit();

        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.putExtra("packName", pack);
        intent2.putExtra("fromAccess", true);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent2.putExtra(TouchActivity.PENDING_INTENT_FORGOT_PATTERN, pIntent);
        startActivity(intent2);


    }





    /**
     * Unlike the touch path, this also passes stealthMode and isFromLock to LockPatternActivity.
     */
    private void confirmPattern(String pack) {
        Intent IntentForgot = new Intent(getApplicationContext(), ResetActivity.class);
        IntentForgot.putExtra("isFromReset",true);
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 12345, IntentForgot, PendingIntent.FLAG_CANCEL_CURRENT);


        Intent intent2 = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null,
                getApplicationContext(), LockPatternActivity.class);
        intent2.putExtra("packName", pack);
        intent2.putExtra("isStealthMode", prefs.getBoolean("stealthMode", false));
        intent2.putExtra("isFromLock", true);
        intent2.putExtra("fromAccess", true);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent2.putExtra(LockPatternActivity.EXTRA_PENDING_INTENT_FORGOT_PATTERN, pIntent);
        this.startActivity(intent2);
    }

    @Override
    public void onInterrupt() {
        Log.i("CurrentActivity", "Service interrupt");
    }

    @Override
    public void onDestroy() {
        Log.i("CurrentActivity", "Service Destroy");
        // Starts MyAppLockService before tearing down. unregisterReceiver throws if the receiver
        // was never registered, and that exception is swallowed.
        Intent intent = new Intent(getApplicationContext(), MyAppLockService.class);
        startService(intent);
        try {
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();

    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("CurrentActivity", "Service unbind");
        return super.onUnbind(intent);
    }

    /**
     * Reads the packages with a true state from DBHelper, drops one fixed package name and clears
     * lastPack, so even the current app prompts again.
     */
    public void refreshList() {
        DBHelper dh = new DBHelper(getApplicationContext());
        locked_list = dh.getApsHasStateTrue();
        locked_list.remove("zolos.app.lock.photovodeo.hider");
        lastPack = "";

    }

    /**
     * Registered in onServiceConnected for screen-off only; the action check guards against any
     * other broadcast.
     */
    class AEScreenOnOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                refreshList();
            }
        }
    }

}
