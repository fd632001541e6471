/*
 * Runs the whole app around AppActivity under Robolectric, calling interfaceHelper the way the Lua
 * side would. Results are checked through logs: answers to Lua appear under the Lua tag as id:
 * json, SDK calls under DdmSDK, analytics under AppLog and lifecycle calls under ZZZ. setUp clears
 * the XSDK and DdmSDK singletons and the store platform counter so no state carries over between
 * tests. Requests are posted to the main looper, so each call is followed by idle before its
 * effect is checked.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.lybf.cq.R;
import com.privovo.permiss.uts.PermissActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenrotor.gamesdk.DdmSDK;

import org.GarreRen.interfaceHelper;
import org.cocos2dx.lua.xsdk.XSDK;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Jobs 1 to 12: the app as AppActivity joins it, with this test playing the Lua side. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Role JSON with the type left to fill in. It holds every key AppActivity reads for role info.
     */
    static final String ROLE = "{\"type\":\"%s\",\"serverid\":12,\"serverName\":\"s12\",\"gameLevel\":30,"
            + "\"playerid\":345,\"playerName\":\"hero\",\"playerBalance\":\"100\",\"vipLevel\":2,\"playerPartyLevel\":7}";
    /**
     * Payment JSON with every key the payment case reads. cost 600, goodsid 1001, serverid 12 and
     * playerid 345 reappear in the expected SDK call.
     */
    static final String PAY = "{\"cash\":6,\"cost\":600,\"productType\":\"gem\",\"serverid\":12,\"goodsid\":1001,"
            + "\"goodsName\":\"钻石\",\"playerid\":345,\"playerName\":\"hero\",\"playerlevel\":30,\"playerVip\":2,"
            + "\"balance\":100,\"partyLevel\":7,\"serverName\":\"s12\",\"Extension\":\"ext1\"}";
    Application app;
    ActivityController<AppActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both classes keep a static instance, and nulling it by reflection makes every test build
        // fresh SDK objects.
        for (Class<?> c : new Class<?>[]{XSDK.class, DdmSDK.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Reset by hand because this static counter would otherwise keep growing across tests.
        interfaceHelper.storePlatformCalls = 0;
        // ANDROID_ID becomes the account name in the login answer.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowLog.clear();
    }

    AppActivity launch() {
        // Granted before the activity starts, so start-up initialises the SDK at once without a
        // permission request.
        shadowOf(app).grantPermissions(PERMISSIONS);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    static String lastLua() {
        List<String> lua = logs("Lua");
        // Null when nothing has reached Lua yet.
        return lua.isEmpty() ? null : lua.get(lua.size() - 1);
    }

    static List<String> sdkCalls(String prefix) {
        List<String> out = new ArrayList<>();
        for (String msg : logs("DdmSDK")) {
            if (msg.startsWith(prefix)) {
                out.add(msg);
            }
        }
        return out;
    }

    PermissActivity permissionRequest() {
        // The permission request is the next activity the app started, and it must be
        // PermissActivity.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissActivity.class.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(PermissActivity.class, request).setup().get();
    }

    void login() {
        // idle lets the posted login request and its answer run.
        interfaceHelper.ShowLoginDialog("");
        idle();
    }

    @Test
    public void startUpAsksForPermissionsThenStartsTheSdkAndAnalytics() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        XSDK xsdk = XSDK.getInstance(app);
        // Without permissions, the loading dialog is hidden, and the crash report already carries
        // the store identifier before any permission answer.
        assertFalse(xsdk.loginDialog.isShowing());
        assertEquals("DZWLDDM", CrashReport.getUserData(app, "STORE_IDENTIFIER"));
        PermissActivity request = permissionRequest();
        // Nothing initialises until the permissions have been answered.
        assertTrue(sdkCalls("initSdk").isEmpty());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // With all three granted, init runs exactly once and analytics starts with the app's
        // package.
        request.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        idle();
        assertEquals(1, sdkCalls("initSdk").size());
        assertTrue(logs("AppLog").get(0).startsWith("init com.lybf.cq"));
    }

    @Test
    public void refusedPermissionsShowTheTipDialogAndStartNothing() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        // With two of three refused, the tip dialog titled from TipInfo appears and init never
        // runs.
        permissionRequest().onRequestPermissionsResult(1, PERMISSIONS, new int[]{-1, 0, -1});
        idle();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        assertEquals("帮助", shadowOf(tip).getTitle().toString());
        assertTrue(sdkCalls("initSdk").isEmpty());
    }

    @Test
    public void callbackLuaAnswersAndLaterCallsGoToItsId() {
        launch();
        // callbackLua answers Lua at once under the given id and keeps that id for later answers,
        // so the login that follows also goes to 9.
        interfaceHelper.callbackLua("{}", 9);
        assertEquals("9: {}", lastLua());
        interfaceHelper.LogoutAccount();
        login();
        assertTrue(lastLua().startsWith("9: {\"type\":\"login\""));
    }

    @Test
    public void loginReachesLuaAndTheAccountInfo() throws Exception {
        launch();
        // Sets id 5, so every later answer starts with the three characters 5: and a space, which
        // substring(3) strips off.
        interfaceHelper.callbackLua("", 5);
        login();
        JSONObject account = new JSONObject(lastLua().substring(3));
        assertEquals("login", account.getString("type"));
        assertEquals("a1b2c3", account.getString("account"));
        // The token ends with the channel id after a comma, and token_len is the token's length as
        // text.
        assertTrue(account.getString("token").endsWith(",139"));
        assertEquals(account.getString("token").length() + "", account.getString("token_len"));
        // The same JSON is kept for GetAccountInfo.
        assertEquals(lastLua().substring(3), interfaceHelper.GetAccountInfo());
    }

    @Test
    public void loginBeforeInitHasAnsweredRunsInitInstead() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        // Before init has answered, a login request runs init instead and nothing reaches Lua.
        // Only the next login shows the SDK's login.
        login();
        assertEquals(1, sdkCalls("initSdk").size());
        assertTrue(sdkCalls("showLogin").isEmpty());
        assertTrue(logs("Lua").isEmpty());
        login();
        assertEquals(1, sdkCalls("showLogin").size());
        assertTrue(lastLua().contains("\"type\":\"login\""));
        // the permission answer runs init once more: one login still reaches Lua once
        shadowOf(app).grantPermissions(PERMISSIONS);
        permissionRequest().onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0, 0});
        login();
        // Two answers in total, so the second init does not make the third login answer twice.
        assertEquals(2, logs("Lua").size());
    }

    @Test
    public void loginErrorResetsTheStorePlatformCount() {
        launch();
        interfaceHelper.GetStorePlatform();
        interfaceHelper.GetStorePlatform();
        // A null ANDROID_ID makes the login fail. The failure resets the counter and sends nothing
        // to Lua.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        login();
        assertEquals(0, interfaceHelper.storePlatformCalls);
        assertTrue(logs("Lua").isEmpty());
    }

    @Test
    public void logoutReachesLua() {
        launch();
        login();
        interfaceHelper.LogoutAccount();
        idle();
        assertTrue(lastLua().endsWith("{\"type\":\"loginout\"}"));
    }

    @Test
    public void roleTypesGoToTheSdkWithTheirEventsAndAllToTheCrashReport() {
        launch();
        for (String type : new String[]{"levelup", "entergame", "selectrole", "createrole"}) {
            // All four types reach the crash report, but only three of them reach setRole.
            interfaceHelper.SetGameEvent(String.format(ROLE, type));
            idle();
            assertTrue(CrashReport.getUserData(app, "RoleInfo").contains("\"up_type\":\"" + type + "\""));
        }
        List<String> roles = sdkCalls("setRole");
        assertEquals(3, roles.size());
        // role_level here comes from playerPartyLevel (7), not from gameLevel (30).
        assertTrue(roles.get(0).startsWith("setRole event=3 role_id=345 role_level=7 role_name=hero"));
        assertTrue(roles.get(1).startsWith("setRole event=1 "));
        assertTrue(roles.get(2).startsWith("setRole event=2 "));
    }

    @Test
    public void payGoesToTheSdkAndOnlyAPaidAnswerIsReported() {
        launch();
        login();
        interfaceHelper.Pay(PAY);
        idle();
        String pay = sdkCalls("showPay").get(0);
        // The order id is serverid 12, then HS, then digits, then playerid 345. product_price
        // comes from cost and product_id from goodsid.
        assertTrue(pay, pay.matches("showPay cp_order_id=12HS\\d+345 product_price=600 product_id=1001 .*"));
        assertTrue(pay.contains("\"account\":\"a1b2c3\""));
        assertTrue(pay.contains("\"sdk_channel_id\":\"139\""));
        assertTrue(pay.contains("\"cpextend\":\"ext1\""));
        // The payment's role takes its level from playerlevel, 30.
        assertTrue(pay.contains("role={event=5 role_id=345 role_level=30"));
        // By default DdmSDK answers unpaid. That is reported as a payment error, and no purchase
        // event is recorded.
        assertEquals(1, sdkCalls("paymentError unpaid order 12HS").size());
        assertFalse(logs("AppLog").toString().contains("onEventPurchase"));

        // Once DdmSDK answers paid, the purchase event is logged with goods id 1001, its name and
        // the price 600.
        DdmSDK.getInstance().answerPaid(true);
        interfaceHelper.Pay(PAY);
        idle();
        assertTrue(logs("AppLog").contains("onEventPurchase 1001 钻石 1001 1 wechat ¥ true 600"));
    }

    void installWeChat() {
        // Registering a package of this name is enough for the share code to find the client
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    void shareAndPick(String type, String info, int item) {
        // Sets answer id 3. appId carries the share type and wxPath carries the content.
        interfaceHelper.callbackLua("", 3);
        interfaceHelper.ShareGame("{\"appId\":\"" + type + "\",\"wxPath\":\"" + info + "\"}");
        idle();
        // The share opens a list dialog, and item picks one of its entries.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
        // Lua gets the ShareGame answer whatever was picked, even when sharing fails.
        assertEquals("3: {\"type\":\"ShareGame\"}", lastLua());
    }

    @Test
    public void shareAnImageToWeChatFriends() throws Exception {
        launch();
        installWeChat();
        // A small file in private storage, which other apps can only read through a content URI.
        File image = new File(app.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        shareAndPick("img", image.getPath(), 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a FileProvider content URI under the package's authority, not as a
        // file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.lybf.cq.fileprovider", uri.getAuthority());
    }

    @Test
    public void shareALinkToWeChatFriends() {
        launch();
        installWeChat();
        shareAndPick("link", "https://game.test/invite", 0);
        Intent send = shadowOf(app).getNextStartedActivity();
        // Links go straight to the client's share screen, with the text in both EXTRA_TEXT and
        // Kdescription.
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        assertEquals("https://game.test/invite", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://game.test/invite", send.getStringExtra("Kdescription"));
    }

    @Test
    public void shareWithoutWeChatShowsTheToastOnly() {
        launch();
        // Picking the second entry with the client not installed only shows a toast and starts no
        // activity.
        shareAndPick("link", "https://game.test/invite", 1);
        assertEquals("您需要安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitDialogAndCancelKeepsTheGame() {
        AppActivity activity = launch();
        // Back is handed to XSDK, which raises an exit dialog. Its negative button closes the
        // dialog, keeps the activity alive and tells Lua nothing.
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(exit).getTitle().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(logs("Lua").isEmpty());
    }

    /** Lua calls the bridge on the GL thread. */
    static <T> T onGlThread(Callable<T> call) throws Exception {
        // get blocks until the other thread finishes and rethrows any failure wrapped in
        // ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    @Test
    public void clipboardSetAndGet() throws Exception {
        launch();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        interfaceHelper.SetClipboardStr("code-123");
        // Setting the clipboard is posted to the main thread, so idle must run before the clip is
        // checked.
        idle();
        assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "from-user"));
        // Reading works from another thread without the main looper running.
        assertEquals("from-user", onGlThread(interfaceHelper::GetClipboardStr));
        onGlThread(() -> {
            interfaceHelper.SetClipboardStr("code-456");
            return interfaceHelper.GetClipboardStr();
        });
        // A set made on the other thread takes effect only once the main looper runs.
        idle();
        assertEquals("code-456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The phone's memory report for this process, which Robolectric leaves out: 2048 kB. */
    @Implements(ActivityManager.class)
    public static class ShadowProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // GetAppUsedMemory reads 2048 kB of private dirty memory back as 2048 / 1024 = 2.0.
            info.dalvikPrivateDirty = 2048;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @Test
    @Config(shadows = ShadowProcessMemory.class)
    public void deviceAndGameFactsForLua() throws Exception {
        launch();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        idle();
        assertEquals(90, interfaceHelper.GetBattery());
        JSONObject game = new JSONObject(interfaceHelper.GetGameInfo());
        assertEquals("dz2ayh_ddm", game.getString("gameid"));
        assertEquals("1101", game.getString("packageid"));
        JSONObject sdk = new JSONObject(interfaceHelper.GetSDKInfo());
        assertEquals("139", sdk.getString("sdkChannelId"));
        assertEquals(interfaceHelper.getDeviceNetworkType(), sdk.getString("network_type"));
        JSONObject device = new JSONObject(interfaceHelper.getDeviceInfo());
        assertEquals("0", device.getString("isSimulator"));
        assertEquals("android", device.getString("os"));
        assertEquals("139", interfaceHelper.GetSDKChannelID());
        assertEquals("DZWLDDM", interfaceHelper.GetStoreIdentifier());
        assertEquals(122, interfaceHelper.GetStorePlatform());
        assertTrue(interfaceHelper.GetMemorySize() > 0);
        assertTrue(interfaceHelper.GetAvailMemorySize() >= 0);
        assertEquals(2.0f, interfaceHelper.GetAppUsedMemory(), 0.001f);
        String type = interfaceHelper.getDeviceNetworkType();
        // The connection state mirrors the network type: none is 0, wifi is 1 and anything else is
        // 2.
        assertEquals(type.equals("none") ? 0 : type.equals("wifi") ? 1 : 2, interfaceHelper.GetNetWorkConnectingState());
        assertTrue(interfaceHelper.getDeviceResolution().matches("[1-9]\\d*\\*[1-9]\\d*"));
        assertTrue(interfaceHelper.getDeviceOSName().startsWith("Android "));
        assertNotNull(interfaceHelper.getIMSI());
        assertEquals("0", interfaceHelper.GetSignature());
        assertTrue(interfaceHelper.IsLogined());
    }

    @Test
    public void storePlatformCountShowsAndClosesTheLoadingDialog() {
        launch();
        XSDK xsdk = XSDK.getInstance(app);
        // Every GetStorePlatform call counts. The loading dialog appears on the third call and
        // closes on the fifth.
        interfaceHelper.GetStorePlatform();
        interfaceHelper.GetStorePlatform();
        idle();
        assertFalse(xsdk.loginDialog.isShowing());
        interfaceHelper.GetStorePlatform();
        idle();
        assertTrue(xsdk.loginDialog.isShowing());
        // While open, the dialog shows its loading text and an animated image.
        assertEquals("正在加载中…", ((TextView) xsdk.loginDialog.findViewById(R.id.progress_dialog_txt)).getText().toString());
        assertNotNull(xsdk.loginDialog.findViewById(R.id.progress_dialog_img).getAnimation());
        interfaceHelper.GetStorePlatform();
        idle();
        assertTrue(xsdk.loginDialog.isShowing());
        interfaceHelper.GetStorePlatform();
        idle();
        assertFalse(xsdk.loginDialog.isShowing());

        login();
        interfaceHelper.LogoutAccount();
        idle();
        // Logging out resets the count, so three more calls show the dialog again.
        assertEquals(0, interfaceHelper.storePlatformCalls);
        interfaceHelper.GetStorePlatform();
        interfaceHelper.GetStorePlatform();
        interfaceHelper.GetStorePlatform();
        idle();
        assertTrue(xsdk.loginDialog.isShowing());
    }

    @Test
    public void lifecycleReachesXsdk() {
        launch();
        // setup already ran create, start and resume, so the extra resume here makes two xOresume
        // lines. destroy reaches DdmSDK exactly once.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(2, logs("ZZZ").stream().filter("xOresume"::equals).count());
        assertTrue(logs("ZZZ").contains("xOpause"));
        assertEquals(1, sdkCalls("onDestroy").size());
    }
}
