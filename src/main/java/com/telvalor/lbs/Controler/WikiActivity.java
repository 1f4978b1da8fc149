/*
 * Base activity holding helpers its subclasses share. One progress dialog per activity is built in
 * onCreate and reused by showProgress and hideProgress, so both need onCreate to have run first.
 * It also checks Play services, hides the soft keyboard, measures the screen, builds the guide
 * list and keeps a first-launch flag in the default shared preferences under the key "first". Each
 * visible period is wrapped in a Flurry session, opened in onStart and closed in onStop.
 */
package com.telvalor.lbs.Controler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telvalor.lbs.R;
import com.telvalor.lbs.data.ApiConfig;
import com.telvalor.lbs.guide.GuideItems;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class hold ui methods to control, progress, keyboard etc...
 *
 * @name		WikiActivity
 * */

public class WikiActivity extends FragmentActivity {

    /**
     * Null until onCreate; one instance is reused for every show and hide.
     */
    private ProgressDialog progressDialog;
    /**
     * Show progress dialog with the given message.
     */
    public void showProgress(String pProgressText) {
        // Not cancelable, so the back key cannot close it; only hideProgress does.
        progressDialog.setCancelable(false);
        // Guarded so that a second call while visible only swaps the message.
        if(!progressDialog.isShowing())
            progressDialog.show();
        progressDialog.setMessage(pProgressText);
    }

    /**
     * Request code the Play services error dialog reports back with when its resolution activity
     * finishes.
     */
    private final int REQUEST_CODE_RECOVER_PLAY_SERVICES=10;
    public boolean checkPlayServices(Activity activity) {
        // Availability is read from this activity's context, while the error dialog is attached to
        // the activity passed in.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(resultCode, activity,REQUEST_CODE_RECOVER_PLAY_SERVICES).show();
            // The dialog is already shown when false comes back, so callers only need to skip
            // their Play services work.
            return false;
        }
        return true;
    }

    /**
     * Hide progress dialog.
     */
    public void hideProgress() {
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Hide keyboard.
     */
    public void hideKeyboard() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    /**
     * Get screen diagonal inch
     */
    public double getScreenDiagonalInches(){
        // Pixels divided by densityDpi give inches per side, and Pythagoras gives the diagonal;
        // e.g. 1080 x 1920 at 480 dpi gives 2.25 and 4.0, so sqrt(5.0625 + 16) ≈ 4.59. densityDpi
        // is the bucketed density, so the result is approximate.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dens=dm.densityDpi;
        double wi=(double)width/(double)dens;
        double hi=(double)height/(double)dens;
        double x = Math.pow(wi,2);
        double y = Math.pow(hi,2);
        return Math.sqrt(x+y);
    }

    /**
     * Get screen display.
     */
    public Display getScreenDisplay(){
        return getWindowManager().getDefaultDisplay();
    }

    /**
     * Get all guide items
     * @return list of guide items
     */
    public List getGuideItems(){
        // Four items in fixed order; each title is a literal string and each body comes from a
        // string resource.
        List listItems = new ArrayList();
        listItems.add(GuideItems.newInstance("جستجو کنید",getResources().getString(R.string.search_guide)));
        listItems.add(GuideItems.newInstance("کشف کنید" , getResources().getString(R.string.discover_guide)));
        listItems.add(GuideItems.newInstance("بیشتر بدانید", getResources().getString(R.string.moreinformation_guide)));
        listItems.add(GuideItems.newInstance("هدایت شوید", getResources().getString(R.string.help_guide)));
        return listItems;
    }

    /**
     * Mark that the first launch of the application has happened
     */
    public void markFirstLaunchDone(){
        // apply writes to disk asynchronously, but getFirstLaunchFlag in this process sees the 1
        // at once.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("first", 1);
        editor.apply();
    }

    /**
     * Get mode app launch the first time or not.
     */
    public int getFirstLaunchFlag(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns 0 until markFirstLaunchDone has run, then 1.
        return  prefs.getInt("first", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so showProgress and hideProgress must not be called before onCreate.
        this.progressDialog=new ProgressDialog(this);
    }

    @Override
    protected void onStart() {
        // Opens the Flurry session with the key from ApiConfig; onStop closes it, so each start is
        // paired with one end.
        super.onStart();


        // start Flurry agent
        FlurryAgent.onStartSession(this, ApiConfig.apiKey);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // stop Flurry agent
        FlurryAgent.onEndSession(this);
    }
}
