/*
 * Stand-in for Facebook's Android SDK (Facebook's graph service is not rebuilt here).
 * executeAsync fetches the graph address (FacebookSdk.getGraphApiUrl) plus the path, with the
 * access token, off the main thread, then calls back on the main thread.
 */
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters,
                        HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    /**
     * Returns nothing here, unlike the SDK, whose executeAsync returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GraphResponse response = executeAndWait();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompleted(response);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Private here, unlike the SDK, where executeAndWait is public.
     */
    private GraphResponse executeAndWait() {
        Uri.Builder url = Uri.parse(FacebookSdk.getGraphApiUrl() + graphPath).buildUpon();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                url.appendQueryParameter(key, String.valueOf(parameters.get(key)));
            }
        }
        if (accessToken != null) {
            url.appendQueryParameter("access_token", accessToken.getToken());
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url.build().toString()).openConnection();
            conn.setRequestMethod(httpMethod.name());
            int status = conn.getResponseCode();
            boolean ok = status / 100 == 2;
            String body = read(ok ? conn.getInputStream() : conn.getErrorStream());
            // A non-2xx status yields an error whose message is the raw body, unlike the SDK,
            // which parses the error object in the JSON reply.
            return new GraphResponse(body, ok ? null : new FacebookRequestError(status, body));
        } catch (IOException e) {
            return new GraphResponse(null, new FacebookRequestError(-1, e.toString()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
