/* Stand-in for Facebook's Android SDK (Facebook's sharing service is not rebuilt here). */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
    public static final int REQUEST_CODE = 0xface + 1;
    public static final String ACTION_SHARE = "com.facebook.SHARE";

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE, ACTION_SHARE);
    }

    @Override
    protected void putContent(Intent intent, ShareLinkContent content) {
        intent.putExtra("link", String.valueOf(content.getContentUrl()));
        intent.putExtra("quote", content.getQuote());
        if (content.getShareHashtag() != null) {
            intent.putExtra("hashtag", content.getShareHashtag().getHashtag());
        }
    }

    @Override
    protected Sharer.Result parseResult(Intent data) {
        // The answer is ignored, so unlike the SDK the result carries no post id.
        return new Sharer.Result();
    }
}
