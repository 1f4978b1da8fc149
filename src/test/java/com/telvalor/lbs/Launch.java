/*
 * A manual driver rather than a check, with no assertions. It installs the app, then for each
 * requested launch builds the activity named in the package's launch intent and hands it to
 * follow(). follow() keeps idling the main looper and prints a line whenever the visible screen
 * text changes. It presses a dialog button when asked to, and moves on to each activity the
 * current one starts. A launch ends once the app sits ten seconds without a new screen, or at once
 * when its activity finishes. texts() flattens a view tree into the bracketed strings used in
 * those lines.
 */
package com.telvalor.lbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (mvn -q test -Dtest=Launch): the host's part of running the installed app. Each screen the
 * app reaches is printed with its visible texts; -Dlaunches=2 launches it again (a later launch),
 * -Danswer=positive|negative presses that button of a dialog the app shows.
 */
@RunWith(AppRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        AppRunner.install();
        // Integer.getInteger reads the system property and defaults to 1. Every round uses the
        // same application, so later launches see the state the earlier ones left.
        for (int run = 1; run <= Integer.getInteger("launches", 1); run++) {
            System.out.println("== launch " + run);
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The activity class is resolved from the intent's component rather than named, so
            // whatever the manifest marks as the launcher is the one started.
            follow(Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup());
        }
    }

    /** Runs the app from the given activity until it rests ten seconds with nothing new to show. */
    private static void follow(ActivityController<Activity> controller) throws Exception {
        Activity activity = controller.get();
        // Starting from an empty string means the first screen always differs from it and is
        // printed.
        String shown = "";
        // quiet is reset whenever the printed text changes, so the loop ends only after ten
        // seconds with the same screen. The 50 ms sleep between rounds lets background work
        // progress.
        for (long quiet = System.currentTimeMillis(); System.currentTimeMillis() - quiet < 10000; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            String screen = activity.getClass().getSimpleName() + texts(activity.getWindow().getDecorView());
            // getLatestAlertDialog returns the most recent AlertDialog made anywhere, so one that
            // was already dismissed is filtered out by isShowing.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                screen += " | dialog: " + shadowOf(dialog).getTitle() + texts(dialog.getWindow().getDecorView());
            }
            if (!screen.equals(shown)) {
                System.out.println(shown = screen);
                quiet = System.currentTimeMillis();
                // The button is pressed only when the screen has just changed, so each distinct
                // dialog is answered once. Any answer value other than positive presses the
                // negative button.
                if (dialog != null && dialog.isShowing() && System.getProperty("answer") != null) {
                    dialog.getButton(System.getProperty("answer").equals("positive")
                            ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                }
            }
            // getNextStartedActivity removes the intent from the queue, so each started activity
            // is handled once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The current activity is paused and stopped, not destroyed, and the target is set
                // up as if the system had switched to it. Following continues on the new activity.
                controller.pause().stop();
                controller = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
                activity = controller.get();
            } else if (next != null) {
                System.out.println("-> " + next);
            } else if (activity.isFinishing()) {
                System.out.println("(closed)");
                return;
            }
        }
    }

    private static String texts(View view) {
        // isShown also checks the view's ancestors, so a hidden view and everything under it
        // contribute nothing.
        if (!view.isShown()) return "";
        // Buttons and edit fields are TextViews too, so they are reported here as leaves. An empty
        // field shows its hint instead, so blank inputs still show what they ask for.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.length() > 0 ? textView.getText() : textView.getHint();
            return text == null ? "" : " [" + text + "]";
        }
        StringBuilder all = new StringBuilder();
        // Children are walked depth-first in order. A view that is neither a TextView nor a
        // ViewGroup gives an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
