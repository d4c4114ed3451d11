/*
 * Lets a Lua script pick an image. showPicker stores the callback id and starts ShowImagePicker
 * for a result with request code 0. onActivityResult builds a JSON reply with the path's
 * backslashes and quotes escaped. A second later, on a timer thread, it passes the reply to
 * Helper.executeScriptHandler, which releases the callback. A result other than RESULT_OK sends no
 * reply.
 */
package com.solnotec.jinhua;

import android.app.Activity;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ImagePickerBridge {
    private static String s_result;
    public static int s_callbackId;

    private static Cocos2dxActivity context;

    public static void setContext(Cocos2dxActivity context) {
        ImagePickerBridge.context = context;
    }

    public static void showPicker(int callbackId) {
        // Only one pick can be pending, because a second call overwrites this id.
        s_callbackId = callbackId;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(context, ShowImagePicker.class);
                context.startActivityForResult(intent, 0);
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, String filepath) {
        if (resultCode != Activity.RESULT_OK)
            return;

        if (filepath != null && !filepath.isEmpty()) {
            // Escaping backslashes before quotes keeps the JSON valid, e.g. a"b becomes a\"b.
            s_result = "{\"success\":true,\"filepath\":\"" + filepath.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
        } else {
            s_result = "{\"success\":false,\"filepath\":\"\"}";
        }

        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (s_callbackId != 0 && s_result != null) {
                    Helper.executeScriptHandler(s_callbackId, s_result, false);
                }
                timer.cancel();
            }
        };
        // The reply is sent 1000 ms later on a timer thread. executeScriptHandler then moves it to
        // the GL thread.
        timer.schedule(task, 1000);
    }
}
