package com.telvalor.lbs.Controler;

import android.app.Application;

import com.telvalor.lbs.analytics.AppConfig;
import com.telvalor.lbs.analytics.AppType;
import com.flurry.android.FlurryAgent;

/**
* This class is for initializing flurry analytics onCreate of the application.
*
* @name		MyApplication
* */

public class MyApplication extends Application {

    public static final String TAG = MyApplication.class
            .getSimpleName();

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so the instance is in place while AppConfig initialises.
        mInstance = this;

        // configure Flurry
        FlurryAgent.setLogEnabled(false);

        // init Flurry
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");

        // AppConfig is initialised with this context before getInstance is called, and the app
        // type is set once for the whole process.
        AppConfig.initialize(this);
        AppConfig.getInstance().getTracker(AppType.APP);


    }
}
