/*
 * Starts AppsFlyer attribution as soon as the app process is created: onCreate builds a listener,
 * initialises the shared AppsFlyerLib instance with a key and that listener, then starts tracking
 * with this Application.
 */
package com.solnotec.jinhua;

import android.app.Application;
import android.support.annotation.WorkerThread;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AFApplication extends Application {
    public AFApplication() {
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // All four callbacks are empty, so conversion data, attribution data and failure messages
        // are received but neither stored nor passed on.
        AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
            @Override
            @WorkerThread
            public void onInstallConversionDataLoaded(Map<String, String> map) {
            }

            @Override
            public void onInstallConversionFailure(String s) {
            }

            @Override
            @WorkerThread
            public void onAppOpenAttribution(Map<String, String> map) {
            }

            @Override
            public void onAttributionFailure(String s) {
            }
        };

        // init runs before startTracking on the same singleton, so the key and listener are set
        // before tracking begins.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", listener, this.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);
    }
}
