/*
 * Stores the Cocos2d-x activity given to setContext in one static field.
 */
package com.solnotec.jinhua;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ShareSDKBridge {
    private static Cocos2dxActivity context;

    public static void setContext(Cocos2dxActivity context) {
        ShareSDKBridge.context = context;
    }
}
