/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (the engine is not rebuilt here).
 * It logs, under the tag "Cocos2dxLuaJavaBridge", what each Lua function id receives and when it is
 * released, so runs can read what the scripts would get.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLuaJavaBridge";

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
        return 0;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
        return 0;
    }
}
