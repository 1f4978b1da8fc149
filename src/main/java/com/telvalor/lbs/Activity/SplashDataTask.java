/*
 * Posts an app-info request for the splash screen on a background thread, then picks the next step
 * on the UI thread. onPreExecute creates a ProgressDialog for the activity. doInBackground hands
 * off to fetchData, which sends a JSON body with app id, version code and device id and stores the
 * raw reply in activity.responseJson. onPostExecute hands off to onDataLoaded, which starts an
 * AppInfoTask on a non-empty reply and otherwise calls the activity's startProceedTimer with 2000
 * ms.
 */
package com.telvalor.lbs.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.telvalor.lbs.data.ApiUrls;
import com.telvalor.lbs.f.JsonHttpClient;

import org.json.JSONObject;

class SplashDataTask extends AsyncTask<Void, Void, Void>
{
    final SplashActivity activity;

    SplashDataTask(SplashActivity activity)
    {
        super();
        this.activity = activity;
    }

    /**
     * The result always travels through activity.responseJson, not the return value; if building
     * or posting throws, the error is printed and the field keeps its earlier value.
     */
    protected Void fetchData(Void... arguments)
    {
        try
        {
            JSONObject request = new JSONObject();
            request.put("appid", "15");
            request.put("version", Integer.toString(activity.versionCode));
            request.put("imei", activity.deviceId);
            activity.responseJson = JsonHttpClient.postJson(ApiUrls.appInfoUrl, request.toString());
        } catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return null;
    }

    protected void onDataLoaded(Void result)
    {
        try
        {
            super.onPostExecute(result);
            if (this.activity.responseJson != null && !this.activity.responseJson.equalsIgnoreCase(""))
            {
                new AppInfoTask(this.activity).execute();
            } else {
                // No response yet: retry every two seconds
                this.activity.startProceedTimer(2000L);
            }
        } catch (Exception ex)
        {
            // Failures while starting the next task or the timer are dropped without logging.
            return;
        }
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        return this.fetchData(params);
    }

    @Override
    protected void onPostExecute(Void result)
    {
        this.onDataLoaded(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        try
        {
            // The dialog is only created and stored here, not shown; if creation fails,
            // fetchProgressDialog keeps its previous value.
            activity.fetchProgressDialog = new ProgressDialog(activity);
        } catch (Exception e)
        {
        }
    }
}
