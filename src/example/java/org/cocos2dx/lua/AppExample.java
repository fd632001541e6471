/*
 * Starts AppActivity under Robolectric and calls the interfaceHelper entry points in the order of
 * a game session: permission grant, login, enter-game event, payment, share, info queries, logout
 * and exit. After each call, step runs the main looper and prints only the log items tagged "Lua"
 * and "DdmSDK" that are new since the step before. The two counters are cursors into ShadowLog's
 * lists, which keep growing for the whole test. The exit confirmation is the last action, so from
 * there on log output goes straight to stdout.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.privovo.permiss.uts.PermissActivity;

import org.GarreRen.interfaceHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Starts the app under Robolectric and plays the Lua side: each step prints what reached Lua and
 * what went to the login and payment SDK. The last step confirms the exit dialog, which ends the
 * app (and this JVM) the way the game does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    /**
     * Counts the "Lua" log items already printed; step starts from here so each item prints only
     * once.
     */
    private int luaSeen;
    /**
     * Does the same for the "DdmSDK" items.
     */
    private int sdkSeen;

    /**
     * It idles first, so tasks the previous call posted to the main thread run and log before the
     * lists are read. For example, with luaSeen at 3 and 5 "Lua" items logged, items 3 and 4 print
     * and luaSeen ends at 5.
     */
    private void step(String what) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + what);
        List<ShadowLog.LogItem> lua = ShadowLog.getLogsForTag("Lua");
        List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("DdmSDK");
        for (; luaSeen < lua.size(); luaSeen++) {
            System.out.println("   to Lua  " + lua.get(luaSeen).msg);
        }
        for (; sdkSeen < sdk.size(); sdkSeen++) {
            System.out.println("   to SDK  " + sdk.get(sdkSeen).msg);
        }
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device a fixed ANDROID_ID, so DeviceInfo.getDeviceId, which reads this
        // setting, returns it rather than "".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String[] permissions = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        step("launch: the permission request is up");
        // This is the intent PermissUts.requestPermission starts when some permission is missing.
        // Building PermissActivity from it makes onCreate request the list the intent carries.
        Intent request = shadowOf(app).getNextStartedActivity();
        PermissActivity permiss = Robolectric.buildActivity(PermissActivity.class, request).setup().get();
        // Granting in the shadow first makes later checkPermission calls agree with the results
        // below. The 1 matches PermissActivity's REQUEST_CODE, and each 0 is PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(permissions);
        // This finishes PermissActivity and passes the results to PermissUts.onResult, which
        // answers permissionGranted because nothing is refused.
        permiss.onRequestPermissionsResult(1, permissions, new int[]{0, 0, 0});
        step("the user grants them");

        interfaceHelper.callbackLua("{}", 1);
        step("callbackLua(\"{}\", 1)");
        interfaceHelper.ShowLoginDialog("");
        step("ShowLoginDialog");
        System.out.println("   GetAccountInfo " + interfaceHelper.GetAccountInfo());
        interfaceHelper.SetGameEvent("{\"type\":\"entergame\",\"serverid\":3,\"serverName\":\"三区\",\"gameLevel\":12,"
                + "\"playerid\":8001,\"playerName\":\"小明\",\"playerBalance\":\"50\",\"vipLevel\":1,\"playerPartyLevel\":12}");
        step("SetGameEvent entergame");
        interfaceHelper.Pay("{\"cash\":6,\"cost\":600,\"productType\":\"gem\",\"serverid\":3,\"goodsid\":101,"
                + "\"goodsName\":\"60元宝\",\"playerid\":8001,\"playerName\":\"小明\",\"playerlevel\":12,\"playerVip\":1,"
                + "\"balance\":50,\"partyLevel\":12,\"serverName\":\"三区\",\"Extension\":\"order-ext\"}");
        step("Pay 600");
        interfaceHelper.ShareGame("{\"appId\":\"link\",\"wxPath\":\"https://game.test/invite\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // clickOnItem(0) picks the first entry of the latest AlertDialog's list; in SharePopDialog
        // that entry reports "wx".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        step("ShareGame link, the user picks WeChat friends (WeChat is not installed here)");

        System.out.println("   GetGameInfo " + interfaceHelper.GetGameInfo());
        System.out.println("   GetSDKInfo " + interfaceHelper.GetSDKInfo());
        System.out.println("   getDeviceInfo " + interfaceHelper.getDeviceInfo());
        System.out.println("   GetStorePlatform " + interfaceHelper.GetStorePlatform()
                + ", getDeviceResolution " + interfaceHelper.getDeviceResolution()
                + ", GetNetWorkConnectingState " + interfaceHelper.GetNetWorkConnectingState()
                + ", GetMemorySize " + interfaceHelper.GetMemorySize());

        interfaceHelper.LogoutAccount();
        step("LogoutAccount");

        activity.onBackPressed();
        // The exit dialog is taken as the most recent AlertDialog, so onBackPressed must have
        // shown it.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("== back: the exit dialog asks " + shadowOf(exit).getMessage() + "; the user confirms");
        // No step runs after the click, so log items are written to stdout as they happen.
        ShadowLog.stream = System.out;
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
