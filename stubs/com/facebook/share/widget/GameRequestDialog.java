/* Stand-in for Facebook's Android SDK (Facebook's game request service is not rebuilt here). */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;

/**
 * Starts an activity for its action with the recipients, message and data as extras. Its Result
 * lacks the SDK's getRequestRecipients.
 */
public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public static final int REQUEST_CODE = 0xface + 3;
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
    public static final String EXTRA_REQUEST_ID = "request";
    public static final String EXTRA_TO = "to";

    public static final class Result {
        private final String requestId;

        public Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    public GameRequestDialog(Activity activity) {
        super(activity, REQUEST_CODE, ACTION_GAME_REQUEST);
    }

    @Override
    protected void putContent(Intent intent, GameRequestContent content) {
        intent.putStringArrayListExtra(EXTRA_TO, new ArrayList<String>(content.getRecipients()));
        intent.putExtra("message", content.getMessage());
        intent.putExtra("data", content.getData());
    }

    @Override
    protected Result parseResult(Intent data) {
        return new Result(data.getStringExtra(EXTRA_REQUEST_ID));
    }
}
