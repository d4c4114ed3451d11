/* Stand-in for Facebook's Android SDK (Facebook's invite service is not rebuilt here). */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
    public static final int REQUEST_CODE = 0xface + 2;
    public static final String ACTION_APP_INVITE = "com.facebook.APP_INVITE";

    public static final class Result {
    }

    public AppInviteDialog(Activity activity) {
        super(activity, REQUEST_CODE, ACTION_APP_INVITE);
    }

    /**
     * Always true here, unlike the SDK, which checks whether the device can show an app invite.
     */
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        new AppInviteDialog(activity).show(content);
    }

    @Override
    protected void putContent(Intent intent, AppInviteContent content) {
        intent.putExtra("app_link_url", content.getApplinkUrl());
        intent.putExtra("preview_image_url", content.getPreviewImageUrl());
    }

    @Override
    protected Result parseResult(Intent data) {
        return new Result();
    }
}
