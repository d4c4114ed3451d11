/*
 * Connects a Cocos2d-x activity to Tapjoy ads. setContext must come first, because every other
 * method uses the stored activity. initOfferwall connects with a user id. showOfferwall and
 * showVideo each build a fresh placement on the UI thread and request content only if Tapjoy
 * already reports a connection. The video path reports its outcome to the script through
 * Helper.executeScriptHandler with the stored callback id: "0" after the video is dismissed, and
 * "1" when there is no content, the request fails or Tapjoy is not connected. cancelVideo clears a
 * flag so that a video which becomes ready later is not shown.
 */
package com.solnotec.jinhua;

import android.util.Log;
import android.widget.Toast;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdBridge {
    /**
     * Null until setContext runs, so showOfferwall or showVideo called before that throws a
     * NullPointerException at runOnUiThread.
     */
    private static Cocos2dxActivity context = null;
    /**
     * Replaced on every showOfferwall call; the purchase callback reads this field, not its own
     * placement argument, so it acts on the newest placement.
     */
    static TJPlacement offerwallPlacement;
    static TJPlacement videoPlacement;
    /**
     * Single slot shared by every video listener: a second showVideo before the first finishes
     * overwrites it, and the earlier request's callbacks then report to the newer id.
     */
    private static int videoCallbackId;
    /**
     * Reset to true by each showVideo and set to false by cancelVideo; onContentReady checks it
     * before showing.
     */
    private static boolean isVideoEnabled = true;
    public static void setContext(final Cocos2dxActivity c) {
        context = c;
    }

    //  Initialize Tapjoy
    static public void initOfferwall(String uid) {
        // The uid goes in as the Tapjoy user-id connect option.
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_USER_ID",uid);
        Tapjoy.setDebugEnabled(true);
        // Connecting is asynchronous, and the show methods check Tapjoy.isConnected without
        // waiting, so a show call made before onConnectSuccess gets no content.
        Tapjoy.connect(context, "YOUR_TAPJOY_SDK_KEY",
                connectFlags, new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        Log.v("connectToTapjoy","init ok");
                    }
                    // Failure is ignored here; later show calls then only log (offerwall) or
                    // report "1" (video).
                    @Override
                    public void onConnectFailure() {
                    }
                });
    }

    //  Open the Offerwall
    static public void showOfferwall() {
        AdBridge.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                offerwallPlacement = new TJPlacement(AdBridge.context, "adwallview", new TJPlacementListener() {
                    @Override
                    public void onRequestSuccess(TJPlacement placement) {
                        // Called when request is successful.
                        if (!placement.isContentAvailable() && FbBridge.luaListenerCallbackId > 0) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "No Offerwall content available", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        Log.d("showAppAd","onRequestSuccess");
                    }

                    @Override
                    public void onRequestFailure(TJPlacement placement, TJError error) {
                        // Called when request otherwise fails.
                        Log.d("showAppAd","onRequestFailure");
                    }

                    @Override
                    public void onContentReady(TJPlacement placement) {
                        // Called on content ready and displays Tapjoy ad unit.
                        Log.d("showAppAd","onContentReady");
                        // The offerwall is shown as soon as it is ready; unlike video, there is no
                        // flag to cancel it.
                        placement.showContent();
                    }

                    @Override
                    public void onContentShow(TJPlacement placement) {
                        // Called when the content is actually being displayed to the user.
                        Log.d("showAppAd","onContentShow");
                    }

                    @Override
                    public void onContentDismiss(TJPlacement placement) {
                        // Called when the content is dismissed.
                        Log.d("showAppAd","onContentDismiss");
                    }

                    @Override
                    public void onPurchaseRequest(TJPlacement placement,
                                                  TJActionRequest request, String productId) {
                        Log.d("showAppAd","onPurchaseRequest");
                        if (offerwallPlacement.isContentReady()) {
                            offerwallPlacement.showContent();
                        }
                    }

                    @Override
                    public void onRewardRequest(TJPlacement placement,
                                                TJActionRequest request, String itemId, int quantity) {
                        Log.d("showAppAd","onRewardRequest");
                    }
                });

                // The placement and its listener are created even when not connected; only the
                // request is skipped, with just a log line.
                if (Tapjoy.isConnected()) {
                    // Start the request
                    offerwallPlacement.requestContent();
                } else {
                    Log.d("teen patti","Tapjoy SDK must finish connecting before requesting content.");
                }
            }
        });
    }
    /**
     * An empty name falls back to "adVideoView"; a null name throws a NullPointerException at
     * name.length().
     */
    static public void showVideo(String name,int callbackid) {
        videoCallbackId = callbackid;
        if(name.length()<=0){
            name = "adVideoView";
        }
        isVideoEnabled = true;
        // Copied into a final local so the anonymous Runnable can capture it.
        final String placementName = name;
        AdBridge.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoPlacement = new TJPlacement(AdBridge.context, placementName, new TJPlacementListener() {
                    @Override
                    public void onRequestSuccess(TJPlacement placement) {
                        // Called when request is successful.
                        if (!placement.isContentAvailable()) {
                            Log.v("", "No video content available");
                            // A successful request with no content counts as failure for the
                            // script, which gets "1".
                            Helper.executeScriptHandler(videoCallbackId, "1", false);
                        }
                        Log.d("showAppAd","onRequestSuccess");
                    }

                    @Override
                    public void onRequestFailure(TJPlacement placement, TJError error) {
                        // Called when request otherwise fails.
                        Log.d("showAppAd","onRequestFailure");
                        Helper.executeScriptHandler(videoCallbackId, "1", false);
                    }

                    @Override
                    public void onContentReady(TJPlacement placement) {
                        // Called on content ready and displays Tapjoy ad unit.
                        Log.d("showAppAd","onContentReady");
                        // If cancelVideo ran between showVideo and this point, the video is not
                        // shown and no callback reaches the script on this path.
                        if (isVideoEnabled) {
                            placement.showContent();
                        }
                    }

                    @Override
                    public void onContentShow(TJPlacement placement) {
                        // Called when the content is actually being displayed to the user.
                        Log.d("showAppAd","onContentShow");
                    }

                    @Override
                    public void onContentDismiss(TJPlacement placement) {
                        // Called when the content is dismissed; reports success to the script.
                        Log.d("showAppAd","onContentDismiss");
                        // Dismissal is the only success signal: "0" is sent with no check here on
                        // whether the video played to the end, and onRewardRequest only logs.
                        Helper.executeScriptHandler(videoCallbackId, "0", false);
                    }

                    @Override
                    public void onPurchaseRequest(TJPlacement placement,
                                                  TJActionRequest request, String productId) {
                        Log.d("showAppAd","onPurchaseRequest");
                        // Shows the video if it is already ready; otherwise reports "1".
                        if (videoPlacement.isContentReady()) {
                            videoPlacement.showContent();
                        } else {
                            Helper.executeScriptHandler(videoCallbackId, "1", false);
                        }
                    }

                    @Override
                    public void onRewardRequest(TJPlacement placement,
                                                TJActionRequest request, String itemId, int quantity) {
                        Log.d("showAppAd","onRewardRequest");
                    }
                    });

                if (Tapjoy.isConnected()) {
                    // Start the request
                    videoPlacement.requestContent();
                } else {
                    Log.d("teen patti","Tapjoy SDK must finish connecting before requesting content.");
                    // Unlike the offerwall, a missing connection is reported to the script at once
                    // as "1".
                    Helper.executeScriptHandler(videoCallbackId, "1", false);
                }
            }
        });
    }
    /**
     * Affects only a video that is not yet ready; one already on screen keeps playing, and no
     * callback is sent.
     */
    static public void cancelVideo() {
        AdBridge.isVideoEnabled = false;
    }
}
