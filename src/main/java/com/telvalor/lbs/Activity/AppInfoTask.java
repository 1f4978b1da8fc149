/*
 * Parses the server answer held in SplashActivity.responseJson on a worker thread. It copies the
 * fields into the activity and into SearchParams, then decides on the UI thread what the splash
 * does next. An isactive of "0" gets the disabled dialog plus the update notification. A server
 * version above the installed versionCode gets the update dialog plus the notification. Anything
 * else starts the proceed timer at 4000 ms. The activity fields are written in doInBackground and
 * read in onPostExecute, relying on AsyncTask running the second after the first.
 */
package com.telvalor.lbs.Activity;

import android.os.AsyncTask;

import com.telvalor.lbs.Model.SearchParams;
import com.telvalor.lbs.R;

import org.json.JSONObject;

class AppInfoTask extends AsyncTask<Void, Void, Void>
{
    final SplashActivity activity;

    AppInfoTask(SplashActivity activity)
    {
        this.activity = activity;
    }

    protected Void fetchAppInfo(Void... arguments)
    {
        try {
            // responseJson must be set before execute. getString throws on a missing key, which
            // leaves the later fields at their previous values (null on a first run); the catch in
            // handleAppInfo deals with that.
            JSONObject obj = new JSONObject(activity.responseJson);
            SearchParams.appId = obj.getString("id");
            activity.infoText = obj.getString("text");
            activity.infoImage = obj.getString("image");
            activity.infoLink = obj.getString("link");
            activity.infoVersion = obj.getString("version");
            activity.infoVersionName = obj.getString("version_name");
            activity.infoIsActive = obj.getString("isactive");
            activity.infoIsAds = obj.getString("isads");
            SearchParams.appLink = activity.infoLink;
            SearchParams.versionName = activity.infoVersionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void handleAppInfo(Void result)
    {
        try
        {
            super.onPostExecute(result);
            if("1".equalsIgnoreCase(activity.infoIsAds)) {

            }
            // The comparison ignores case. Both choices in the disabled dialog leave the splash
            // without reaching the next screen.
            if(activity.infoIsActive.equalsIgnoreCase("0")){
                activity.showAppDisabledDialog(
                        activity,
                        activity.getResources().getString(R.string.not_used),
                        activity.getResources().getString(R.string.download_newapk),
                        false);
                activity.showUpdateNotification();
            }else {
                // A version given as the text "null" skips the comparison and goes straight on.
                if (!activity.infoVersion.equalsIgnoreCase("null")) {
                    // With installed 5, a server "6" shows the update dialog, while "5" or "4"
                    // proceeds. A non-numeric version throws NumberFormatException, which is
                    // caught below.
                    if (activity.versionCode < Integer.parseInt(activity.infoVersion)) {
                        activity.showUpdateDialog(
                                activity,
                                activity.getResources().getString(R.string.Update_apk),
                                activity.getResources().getString(R.string.download_newapk),
                                false);
                        activity.showUpdateNotification();
                    } else {
                        // proceedToNextScreen skips the first, immediate tick, so the next screen
                        // opens on the second tick, about 4000 ms later.
                        activity.startProceedTimer(4000L);
                    }
                } else {
                    activity.startProceedTimer(4000L);
                }

            }
        }
        catch (Exception ex)
        {
            // An answer with a missing field or a version that is not a number goes on as no
            // answer does.
            activity.startProceedTimer(4000L);
        }
    }

    protected Void doInBackground(Void... arguments)
    {
        return fetchAppInfo(arguments);
    }

    protected void onPostExecute(Void result)
    {
        handleAppInfo(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
