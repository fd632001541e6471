package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x Lua-Java bridge. There is no Lua state here: each call is logged
 * under the tag "Lua" as "function id: string", which is how a run sees what reaches Lua.
 */
public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Lua";

    /**
     * Always 0 here, while Cocos2d-x returns the Lua function's result.
     */
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, luaFunctionId + ": " + value);
        return 0;
    }
}
