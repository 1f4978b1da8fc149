/*
 * Covers the launch path. SplashActivity posts to the app panel, counts its ticks and then goes
 * on: to ViewFilliper on the first launch and to MainActivity later, unless the panel's answer
 * offers an update or reports the app switched off. The tests also drive the intro's swipes,
 * CheckUpDateActivity's download and signature check, and the three kinds of answer
 * JsonHttpClient.postJson gives. They set StandInServer's app record and the static ApiUrls and
 * SearchParams fields, restoring URLs in finally blocks because those statics outlive each test.
 */
package com.telvalor.lbs.Activity;

import static com.telvalor.lbs.AppRunner.await;
import static com.telvalor.lbs.AppRunner.launch;
import static com.telvalor.lbs.AppRunner.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.telvalor.lbs.AppRunner;
import com.telvalor.lbs.Model.SearchParams;
import com.telvalor.lbs.R;
import com.telvalor.lbs.data.ApiUrls;
import com.telvalor.lbs.f.JsonHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

/** The splash, the app-info check, the intro, the update offer and download. */
@RunWith(AppRunner.class)
public class StartTest {

    @Test
    public void startPostsToPanelAndGoesOnAfterTwoTicks() throws Exception {
        AppRunner.install();
        SplashActivity splash = launch();
        // After one tick nothing has started yet, but the panel's answer has already filled
        // SearchParams.appId; next then yields the screen the splash goes on to.
        await(() -> splash.tickCount == 1);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertEquals("15", SearchParams.appId);
        assertEquals(ViewFilliper.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOfflineOrWithoutAnswerGoesOnToo() throws Exception {
        AppRunner.install();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no network the splash never posts, so responseJson stays null.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> offline = AppRunner.launcher();
        assertNull(offline.get().responseJson);
        // After recreate, next takes the one started activity, and a second's wait confirms that
        // no further start follows.
        offline.recreate();
        next(offline.get());
        long later = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > later);
        assertNull(shadowOf(offline.get()).peekNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(online);
        String url = ApiUrls.appInfoUrl;
        // A panel path that answers nothing leaves responseJson as an empty string, and the splash
        // still goes on.
        ApiUrls.appInfoUrl = "http://apppanel.vendor.example/panel/mobile/none";
        try {
            SplashActivity unanswered = launch();
            assertNotNull(next(unanswered));
            assertEquals("", unanswered.responseJson);
        } finally {
            ApiUrls.appInfoUrl = url;
        }

        // Without the read-phone-state permission the splash still goes on.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertNotNull(next(launch()));
    }

    @Test
    public void firstLaunchShowsIntroAndLaterOnesTheMap() throws Exception {
        AppRunner.install();
        // The first launch goes to the intro and a second launch in the same test goes straight to
        // MainActivity, so something the first launch keeps changes the second one's target.
        assertEquals(ViewFilliper.class.getName(), next(launch()).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), next(launch()).getComponent().getClassName());
    }

    @Test
    public void introSwipesFlipSlidesAndLeaveOnTheSecond() throws Exception {
        ViewFilliper intro = Robolectric.buildActivity(ViewFilliper.class).setup().get();
        ViewFlipper flipper = intro.findViewById(R.id.view_flipper);
        // From slide 0, a 100-to-300 swipe stays put, a 300-to-100 swipe shows slide 3, and a
        // 100-to-300 swipe from there returns to 0. From slide 1, a 300-to-100 swipe starts
        // MainActivity and finishes the intro.
        swipe(intro, 100, 300);
        assertEquals(0, flipper.getDisplayedChild());
        swipe(intro, 300, 100);
        assertEquals(3, flipper.getDisplayedChild());
        swipe(intro, 100, 300);
        assertEquals(0, flipper.getDisplayedChild());
        flipper.setDisplayedChild(1);
        swipe(intro, 300, 100);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    private static void swipe(ViewFilliper intro, float fromX, float toX) {
        // A down at fromX and an up 50 ms later at toX, both at y 200, so swipes differ only in
        // horizontal distance and direction.
        intro.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        intro.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void newerVersionOffersUpdate() throws Exception {
        AppRunner.install();
        // A panel version of 2 brings the Update_apk dialog and one notification, and its positive
        // button starts CheckUpDateActivity.
        StandInServer.setApp("15", "version", "2");
        SplashActivity splash = launch();
        AlertDialog dialog = awaitDialog();
        assertEquals(splash.getString(R.string.Update_apk), shadowOf(dialog).getTitle());
        assertEquals(1, notifications());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(CheckUpDateActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void laterGoesOn() throws Exception {
        AppRunner.install();
        // The negative button dismisses the offer, and the usual next screen, the intro, follows.
        StandInServer.setApp("15", "version", "2");
        SplashActivity splash = launch();
        awaitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(ViewFilliper.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void nullOrUnreadableVersionGoesOn() throws Exception {
        AppRunner.install();
        // A version of null brings no dialog and no notification, and 1.1 brings no dialog either;
        // the splash goes on in both cases.
        StandInServer.setApp("15", "version", "null");
        SplashActivity splash = launch();
        next(splash);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, notifications());
        StandInServer.setApp("15", "version", "1.1");
        next(launch());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void switchedOffAppOffersOnlyExit() throws Exception {
        AppRunner.install();
        // isactive 0 shows the not_used dialog and a notification, and its negative button
        // finishes the splash without starting anything.
        StandInServer.setApp("15", "isactive", "0");
        SplashActivity splash = launch();
        AlertDialog dialog = awaitDialog();
        assertEquals(splash.getString(R.string.not_used), shadowOf(dialog).getTitle());
        assertEquals(1, notifications());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(splash::isFinishing);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        // Polls until some alert has been shown, then returns the most recent one.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static int notifications() {
        // Counts every notification posted so far through the application's NotificationManager.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().size();
    }

    @Test
    public void downloadInstallsPackageSignedLikeTheApp() throws Exception {
        AppRunner.install();
        SearchParams.appId = "15";
        SearchParams.versionName = "lbs.apk";
        Context app = RuntimeEnvironment.getApplication();
        // The installed package and the archive share one signature. The archive info is
        // registered at the download path before setup, so it is already there when the download
        // ends.
        Signature own = new Signature("0102");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{own};
        ActivityController<CheckUpDateActivity> controller = Robolectric.buildActivity(CheckUpDateActivity.class);
        CheckUpDateActivity update = controller.get();
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{own};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(update.getDownloadDirectory() + "lbs.apk", archive);
        controller.setup();
        // With matching signatures the activity opens the file with the package-archive type,
        // shows progress 100 and finishes.
        Intent install = next(update);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + update.getDownloadDirectory() + "lbs.apk", install.getDataString());
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.progressBar1)).getProgress());
        assertTrue(update.isFinishing());
    }

    @Test
    public void downloadOfPackageSignedOtherwiseIsDeleted() throws Exception {
        AppRunner.install();
        SearchParams.appId = "15";
        SearchParams.versionName = "lbs.apk";
        // No archive info is registered here, so the downloaded file is deleted at the end and
        // nothing is started.
        CheckUpDateActivity update = Robolectric.buildActivity(CheckUpDateActivity.class).setup().get();
        await(update::isFinishing);
        assertFalse(new File(update.getDownloadDirectory() + "lbs.apk").exists());
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        AppRunner.install();
        // With app id 99 the download fails: the Not_Internet toast appears and downloading is
        // false again.
        SearchParams.appId = "99";
        SearchParams.versionName = "lbs.apk";
        CheckUpDateActivity update = Robolectric.buildActivity(CheckUpDateActivity.class).setup().get();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(update.getString(R.string.Not_Internet), ShadowToast.getTextOfLatestToast());
        assertFalse(update.downloading);
    }

    @Test
    public void backDuringDownloadAsksToCancel() throws Exception {
        SearchParams.appId = "99";
        CheckUpDateActivity update = Robolectric.buildActivity(CheckUpDateActivity.class).setup().get();
        // While downloading, back opens a confirm dialog: cancel only closes it and keeps the
        // screen, while ok stops the download and finishes.
        update.downloading = true;
        update.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((Button) ask.findViewById(R.id.buttonCancelDialog)).performClick();
        assertFalse(ask.isShowing());
        assertFalse(update.isFinishing());
        update.onBackPressed();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.buttonOkDialog)).performClick();
        assertFalse(update.downloading);
        assertTrue(update.isFinishing());
    }

    @Test
    public void panelClientAnswersBodyEmptyOrNull() throws Exception {
        // The client returns the body when the panel knows the id, an empty string for an empty
        // answer, and null when no connection can be made.
        StandInServer.start();
        assertTrue(JsonHttpClient.postJson(ApiUrls.appInfoUrl, "{\"appid\":\"15\"}").contains("\"id\":\"15\""));
        assertEquals("", JsonHttpClient.postJson(ApiUrls.appInfoUrl, "{\"appid\":\"99\"}"));
        assertNull(JsonHttpClient.postJson("http://localhost:1/none", "{}"));
    }
}
