/*
 * Splash screen that decides whether the app may go on. With a network it reads the installed
 * versionCode and the device id, then runs SplashDataTask; without one it goes straight to the
 * proceed timer. AppInfoTask, given this activity, fills the info fields from responseJson and
 * calls back into the dialogs, the notification or startProceedTimer. The timer ticks on its own
 * thread, hops to the UI thread and calls proceedToNextScreen. That method lets the first tick
 * pass and on the second opens either the intro or MainActivity. timerStarted blocks a second
 * timer and is also set in onDestroy to stop late starts.
 */
package com.telvalor.lbs.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.telvalor.lbs.Controler.WikiActivity;
import com.telvalor.lbs.R;
import com.telvalor.lbs.data.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends WikiActivity {

    TelephonyManager telephonyManager;
    /**
     * responseJson is read by AppInfoTask. deviceId is filled in onCreate.
     */
    String deviceId,responseJson;
    String infoText;
    String infoImage;
    String infoLink;
    String infoVersion;
    String infoVersionName;
    String infoIsActive;
    String infoIsAds;

    Timer timer;
    ProgressDialog fetchProgressDialog;
    /**
     * tickCount counts timer ticks so the immediate first tick is ignored. timerStarted works as a
     * 0/1 flag.
     */
    int tickCount = 0;
    int timerStarted = 0;
    Boolean hasNetwork = false;
    /**
     * Stays 0 when the package lookup fails, so any numeric server version above 0 counts as
     * newer.
     */
    int versionCode = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

            hasNetwork = NetworkUtils.isNetworkAvailable(this);
            if (hasNetwork) {
                try {
                    PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionCode = info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // getDeviceId throws SecurityException without the phone-state permission. The
                    // catch then leaves deviceId null.
                    deviceId = telephonyManager.getDeviceId();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Without the device id the panel is asked all the same, so the start goes on.
                new SplashDataTask(this).execute();


            } else {
                // Offline, the version check is skipped entirely.
                startProceedTimer(4000L);
            }
        }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed. The splash is left only through the timer or the dialog
        // buttons.
        return;
    }

    @Override
    protected void onDestroy() {
        // Neither the running timer nor one that a task would start later may open the next
        // screen from a destroyed splash.
        timerStarted = 1;
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
    private Runnable proceedRunnable = new Runnable() {
        public void run() {
            proceedToNextScreen();
        }
    };

    final void proceedOnUiThread() {
        // The timer runs on its own thread, so the hand-off to the UI thread puts the activity
        // start and finish on the UI thread.
        runOnUiThread(proceedRunnable);
    }

    /**
     * Starts the timer that opens the next screen at once and then every period ms. Only the
     * first call starts one, so there is never a second timer. run() executes on the Timer's
     * thread, not the UI thread.
     */
    final void startProceedTimer(long period) {
        if (timerStarted == 0) {
            timerStarted = 1;
            timer = new Timer();
            // With delay 0 and period 4000, ticks fall at 0, 4000 and 8000 ms. The second tick is
            // the one that acts, so the next screen opens about 4000 ms after the call.
            timer.schedule(new TimerTask() {
                public void run() {
                    proceedOnUiThread();
                }
            }, 0, period);
        }
    }

    @Deprecated
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final void showUpdateNotification() {

        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = new Notification();

            Intent i = new Intent(this, CheckUpDateActivity.class);
            // NEW_TASK because the PendingIntent starts the activity from outside any activity
            // context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // FLAG_UPDATE_CURRENT reuses the pending intent for request code 0 and updates it
            // rather than making a new one.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

            // Before Jelly Bean the old fields and setLatestEventInfo are used; later versions use
            // Notification.Builder. Both paths carry the same title, text, sound and vibration.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                notification.setLatestEventInfo(this, getResources().getString(R.string.Update_apk), getResources().getString(R.string.download_newapk), contentIntent);

                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notification.vibrate = new long[] {0, 100, 200, 200, 200, 200};
            } else {
                notification = new Notification.Builder(this)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.yarima)
                        .setContentTitle(getResources().getString(R.string.Update_apk))
                        .setContentText(getResources().getString(R.string.download_newapk))
                        .setTicker(getResources().getString(R.string.Update_apk))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setVibrate(new long[] {0, 100, 200, 200, 200, 200})
                        .build();

            }

            // A fixed id, so repeated calls replace one notification instead of stacking several.
            nm.notify(2187, notification);
        } catch (Exception ex) {
        }
    }

    public void showUpdateDialog(final Context context, String title, String body, Boolean cancel) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        AlertDialog alertDialog = builder.create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(body);

        alertDialog.setIcon(R.drawable.yarima);

        // Opens the update screen and closes the splash.
        alertDialog.setButton(getResources().getString(R.string.Update_apk), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent startAgain = new Intent(SplashActivity.this, CheckUpDateActivity.class);
                    startActivity(startAgain);
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Defers the update: the timer starts and the app continues with the installed version.
        alertDialog.setButton2(getResources().getString(R.string.Next_download), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startProceedTimer(4000L);
            }
        });

        alertDialog.show();
    }

    public void showAppDisabledDialog(final Context context, String title, String body, Boolean cancel) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        AlertDialog alertDialog = builder.create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(body);

        alertDialog.setIcon(R.drawable.yarima);

        // Same path as the update dialog: open the update screen and close the splash.
        alertDialog.setButton(getResources().getString(R.string.Update_apk), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent startAgain = new Intent(SplashActivity.this, CheckUpDateActivity.class);
                    startActivity(startAgain);
                    finish();
                } catch (Exception ex) {
                }
            }
        });

        alertDialog.setButton2("خروج", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only closes the splash, so an inactive app never reaches the next screen.
                finish();
            }
        });

        alertDialog.show();
    }

    public void proceedToNextScreen() {
        // The first tick, fired at once by the timer, is only counted.
        if (tickCount < 1) {
            tickCount++;
        } else {
                // A flag of 0 leads to the ViewFilliper intro after markFirstLaunchDone is called;
                // any other value leads to MainActivity.
                int firstLaunch = getFirstLaunchFlag();
                if (firstLaunch == 0) {
                    Intent goToIntro = new Intent(SplashActivity.this, ViewFilliper.class);
                    markFirstLaunchDone();
                    startActivity(goToIntro);
                } else {
                    Intent goToMainActivity = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(goToMainActivity);
                }
            // Without this cancel, later ticks would keep starting screens every period.
            timer.cancel();

            finish();
        }
    }
}
