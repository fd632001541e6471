/*
 * Hosts the game. onCreate links the Lua bridge to this activity and its main-thread handler, then
 * creates XSDK, and every later lifecycle callback is passed on to that XSDK. Lua requests arrive
 * as Messages: what selects the SDK call, and obj carries a JSON string for role info, payment and
 * sharing, which is unpacked here into the SDK's arguments. Because the handler runs on the main
 * looper, every SDK call happens on the UI thread, whatever thread Lua posted from.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import org.GarreRen.interfaceHelper;
import org.cocos2dx.lua.xsdk.XSDK;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's activity: starts the Lua bridge and the SDK, hands the activity's lifecycle to XSDK,
 * and carries out on the main thread what Lua asks for through interfaceHelper's messages.
 */
public class AppActivity extends Activity {
    private static final String TAG = "AppActivity";
    private XSDK xsdk;

    /**
     * Bound to the main looper, so a message posted while onCreate is still running is handled
     * only after onCreate returns, by which time xsdk is set.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only JSONException is caught. A missing key or a value of the wrong type drops that
            // one request with a log line, and a what value with no case is ignored.
            try {
                switch (msg.what) {
                    case 4:
                        xsdk.logout();
                        break;
                    case 5:
                        xsdk.login();
                        break;
                    case 6: {
                        JSONObject o = new JSONObject((String) msg.obj);
                        // Every key must be present. org.json's getInt also accepts a numeric
                        // string, so "12" works for serverid just as 12 does.
                        xsdk.submitGameRoleInfo(o.getString("type"), o.getInt("serverid"), o.getString("serverName"),
                                o.getInt("gameLevel"), o.getInt("playerid"), o.getString("playerName"),
                                o.getString("playerBalance"), o.getInt("vipLevel"), o.getInt("playerPartyLevel"));
                        break;
                    }
                    case 7: {
                        JSONObject o = new JSONObject((String) msg.obj);
                        xsdk.sdkPay(o.getInt("cash"), o.getInt("cost"), o.getString("productType"), o.getInt("serverid"),
                                o.getInt("goodsid"), o.getString("goodsName"), o.getInt("playerid"), o.getString("playerName"),
                                o.getInt("playerlevel"), o.getInt("playerVip"), o.getInt("balance"), o.getInt("partyLevel"),
                                o.getString("serverName"), o.getString("Extension"));
                        break;
                    }
                    case 8: {
                        JSONObject o = new JSONObject((String) msg.obj);
                        xsdk.shareGame(o.getString("appId"), o.getString("wxPath"));
                        break;
                    }
                    case 88:
                        xsdk.showDialog();
                        break;
                    case 66:
                        xsdk.closeDialog();
                        break;
                }
            } catch (JSONException e) {
                Log.e(TAG, "bad request " + msg.what + ": " + msg.obj, e);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bridge gets this activity and the handler before XSDK exists, so anything Lua posts
        // from now on lands on this handler.
        interfaceHelper.init(this);
        interfaceHelper.SetHandler(handler);
        xsdk = XSDK.getInstance(this);
        xsdk.xOncreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        xsdk.xOnstart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        xsdk.xOresume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        xsdk.xOpause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        xsdk.xOnstop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        xsdk.xonRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        xsdk.xOnNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        xsdk.xonActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        xsdk.xOnbackpress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        xsdk.xOnDestory();
    }
}
