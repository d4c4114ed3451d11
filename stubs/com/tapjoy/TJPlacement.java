/*
 * Stand-in for the Tapjoy ad SDK (the ad service is not rebuilt here). It serves one plain
 * placeholder ad: requestContent answers on a thread of its own, as the SDK does, and showContent
 * shows the ad and closes it at once.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private volatile boolean contentAvailable;
    private volatile boolean contentReady;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (!Tapjoy.isConnected()) {
                    listener.onRequestFailure(TJPlacement.this, new TJError(-1, "Tapjoy is not connected"));
                    return;
                }
                contentAvailable = true;
                listener.onRequestSuccess(TJPlacement.this);
                contentReady = true;
                listener.onContentReady(TJPlacement.this);
            }
        }, "TJPlacement-" + name);
        worker.start();
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        Log.d(Tapjoy.TAG, "showing placeholder ad of " + name);
        listener.onContentShow(this);
        contentReady = false;
        contentAvailable = false;
        Log.d(Tapjoy.TAG, "dismissed placeholder ad of " + name);
        listener.onContentDismiss(this);
    }

    public boolean isContentAvailable() {
        return contentAvailable;
    }

    public boolean isContentReady() {
        return contentReady;
    }
}
