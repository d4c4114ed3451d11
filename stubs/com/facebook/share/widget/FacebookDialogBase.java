/*
 * Stand-in for Facebook's Android SDK (Facebook's dialogs are not rebuilt here). A dialog opens
 * Facebook's screen with startActivityForResult under its own request code; the answer reaches
 * the callback registered for that code.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final int requestCode;
    private final String action;

    protected FacebookDialogBase(Activity activity, int requestCode, String action) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.action = action;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode, callback,
                new CallbackManagerImpl.ResultParser<RESULT>() {
                    @Override
                    public RESULT parse(Intent answer) {
                        return parseResult(answer);
                    }
                });
    }

    public void show(CONTENT content) {
        Intent intent = new Intent(action);
        putContent(intent, content);
        activity.startActivityForResult(intent, requestCode);
    }

    protected abstract void putContent(Intent intent, CONTENT content);

    protected abstract RESULT parseResult(Intent data);
}
