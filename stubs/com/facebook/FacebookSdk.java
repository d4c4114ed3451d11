/*
 * Stand-in for Facebook's Android SDK (Facebook's sign-in and graph service is not rebuilt here).
 * The graph address is the system property "facebook.graph.url", Facebook's own by default.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static final String GRAPH_URL_PROPERTY = "facebook.graph.url";
    private static final String DEFAULT_GRAPH_URL = "https://graph.facebook.com";

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static String getGraphApiUrl() {
        return System.getProperty(GRAPH_URL_PROPERTY, DEFAULT_GRAPH_URL);
    }
}
