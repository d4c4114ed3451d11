/*
 * Stand-in for Facebook's Android SDK (Facebook's sign-in service is not rebuilt here). Each
 * feature opens Facebook's screen with its own request code; the answer that comes back through
 * onActivityResult goes to the callback registered for that code.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    /** An answer that carries this extra failed, with the extra's text as the error. */
    public static final String EXTRA_ERROR = "error";

    private interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    public interface ResultParser<T> {
        T parse(Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

    /** Answers for that request code go to the callback, as parser reads a successful one. */
    public <T> void registerCallback(int requestCode, final FacebookCallback<T> callback, final ResultParser<T> parser) {
        callbacks.put(requestCode, new Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                deliver(resultCode, data, callback, parser);
            }
        });
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    /** Hands an answer on: an error -> onError, RESULT_OK -> onSuccess, anything else -> onCancel. */
    private static <T> void deliver(int resultCode, Intent data, FacebookCallback<T> callback, ResultParser<T> parser) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(parser.parse(data));
        } else {
            callback.onCancel();
        }
    }
}
