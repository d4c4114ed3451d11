package com.solnotec.jinhua;

import com.facebook.AccessToken;

/**
 * Work that needs a Facebook access token; FbBridge runs it once a token is at hand.
 */
public interface FacebookCallBack {
    void execute(AccessToken token);
}
