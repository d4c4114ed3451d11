/*
 * Stand-in for the Tapjoy ad SDK (the ad service is not rebuilt here): connect always succeeds.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    static final String TAG = "Tapjoy";

    private static volatile boolean connected;

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                                  TJConnectListener listener) {
        // Succeeds at once for any key, unlike the SDK, which first contacts its server.
        connected = true;
        Log.d(TAG, "connected with flags " + connectFlags);
        if (listener != null) {
            listener.onConnectSuccess();
        }
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void onActivityStart(Activity activity) {
        Log.d(TAG, "activity started: " + activity.getClass().getName());
    }

    public static void setDebugEnabled(boolean enable) {
    }
}
