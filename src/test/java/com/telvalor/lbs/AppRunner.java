/*
 * A Robolectric runner and the static helpers the tests share. Before each test it sets every
 * static field of AppConfig and SearchParams, as loaded in the test's sandbox, to null, and only
 * then lets Robolectric set up the application, so no singleton survives from an earlier test.
 * install() must run before the app is launched: it starts StandInServer and grants the manifest's
 * permissions. launch() and launcher() build SplashActivity from the package's launch intent.
 * next() and await() drive the main looper until background work has produced its result.
 */
package com.telvalor.lbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.telvalor.lbs.Activity.SplashActivity;
import com.telvalor.lbs.Model.SearchParams;
import com.telvalor.lbs.analytics.AppConfig;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs each test as a new process of the installed app would start: the app's per-process state
 * is cleared before MyApplication is created, and the stand-in servers answer.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The classes come from the sandbox's class loader because the test runs against those
        // instrumented copies; the AppConfig.class seen here is a different class, and the test
        // never reads its statics.
        for (Class<?> type : new Class<?>[]{AppConfig.class, SearchParams.class}) {
            for (Field field : sandbox.bootstrappedClass(type).getDeclaredFields()) {
                // Each static field is reset to null, so whatever these classes hold in statics is
                // built afresh for this test.
                if (Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Clearing comes first because super.beforeTest sets up the application, and creating the
        // application would otherwise find the previous test's statics.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /** What an install does for a target SDK below 23: every permission the manifest asks for is granted. */
    public static void install() throws Exception {
        // The server must be up before any activity is built, since the app's requests go to it.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission list, and
        // the whole list is granted at once.
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    /** Starts the installed app as the launcher does: its launch intent opens the launcher activity. */
    public static SplashActivity launch() {
        return launcher().get();
    }

    /** The launcher activity started from the app's launch intent, with its controller. */
    public static ActivityController<SplashActivity> launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already resumed and shown.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** Waits for the activity to start another one and returns the intent it started. */
    public static Intent next(Activity activity) throws InterruptedException {
        // The intent is only peeked here so that it stays queued until it is known to exist.
        // getNextStartedActivity then removes it, so a second call to next waits for a further
        // start.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds, while background tasks and timers go on. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle, so one that already holds returns at once
        // without idling. Each round sleeps 20 ms so that real background threads can deliver.
        // After 15 seconds it fails with AssertionError instead of hanging the test.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle() runs the tasks queued on the main looper, where callbacks posted from
            // background threads arrive.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
