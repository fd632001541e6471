/*
 * A static bridge between the Lua game scripts and the Android side. init(activity) must run
 * first: the clipboard, device, signature and memory methods all read the stored activity.
 * SetHandler must run before any method that posts a Message, because those methods call
 * handler.sendMessage. Each post carries a numeric what code (4–8, 66, 88) that the handler acts
 * on. Results go back to Lua as JSON strings through JavaCallLua, which calls the Lua function
 * whose id callbackLua last stored.
 */
package org.GarreRen;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.xsdk.XsdkUtils;
import org.json.JSONObject;

public class interfaceHelper {


    /**
     * Written asynchronously by checkNotch as 80 or 0. Until that posted runnable runs it holds
     * 0.0.
     */
    public static float notchsupport;
    private static Activity _gameActivity;

    /**
     * Registered in init for the battery-changed broadcast. GetBattery reads the level through
     * BatteryBroadcastReceiver's static accessor rather than through this instance.
     */
    static BatteryBroadcastReceiver receiver = new BatteryBroadcastReceiver();
    static IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

    public static int batteryLevel = 0;
    private static ProgressDialog progressDialog = null;
    private static boolean sInited = false;
    private static String loginInfo;
    private static Handler handler = null;


    ///////////////////////////////////////////////////////
    ///////////////////此处为写死的数据/////////////////////
    public static int STORE_PLATFORM = 122;

    //渠道标识
    public static String STORE_IDENTIFIER = "DZWLDDM";
    //游戏标识
    public static String GAME_ID = "dz2ayh_ddm";
    //包标识
    public static String PACKAGE_ID = "1101";
    //盒子服务地址
    public static String serverlist_url = "";

    public static String sdkAppId = "";
    public static String sdkChannelId = "139";
    public static String sdkMdId = "";

    /**
     * The Lua function id that every JavaCallLua invokes. It stays 0 until callbackLua sets it.
     */
    public static int luacallFun_id = 0;


    ///////////////////////////////////////////////////////

    public static String m_clipboard_str = "";
    /**
     * Stores the text, and the UI-thread runnable copies this call's text to the clipboard.
     */
    public static void SetClipboardStr(final String str){
        m_clipboard_str = str;
        // m_clipboard_str is updated at once on the calling thread, while the system clipboard is
        // written later on the UI thread.
        _gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager)_gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("text", str);

                if(data!=null)
                {
                    cmb.setPrimaryClip(data);
                }
            }
        });

    }

    /**
     * Reads the clipboard on the calling thread, so the current text is returned. An empty
     * clipboard leaves the last known text.
     */
    public static String GetClipboardStr()
    {
        ClipboardManager cmb = (ClipboardManager)_gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cmb.getPrimaryClip();

        if(data!=null)
        {
            // Only the first item is read. A non-text item leaves m_clipboard_str unchanged.
            ClipData.Item item=data.getItemAt(0);
            if(item!=null)
            {
                if(item.getText()!=null)
                    m_clipboard_str = item.getText().toString();
            }
        }
        return m_clipboard_str;
    }

    public static void init(Activity xactivity) {
        // The activity is stored first because checkNotch() and DeviceUtility both use it.
        _gameActivity = xactivity;
        checkNotch();
        DeviceUtility.getInstance().setActivity(_gameActivity);
        // The battery-changed broadcast is sticky, so registering delivers the current level
        // immediately.
        _gameActivity.registerReceiver(receiver, filter);
    }


    // 返回账号信息
    public static void sendCallbackLogin(String openid, String sessionid)
    {
        Map<String, Object> loginAccountMap = new HashMap<String, Object>();
        loginAccountMap.put("type", "login");
        loginAccountMap.put("account", openid);
        loginAccountMap.put("token", sessionid);
        // sessionid must be non-null. Its length is sent as a string, for example "abc" gives "3".
        loginAccountMap.put("token_len", sessionid.length() + "");

        JSONObject acc = new JSONObject(loginAccountMap);
        // Stored before notifying Lua so that GetAccountInfo already returns this JSON when the
        // Lua callback runs.
        SetAccountInfo( acc.toString());
        JavaCallLua(acc.toString());
    }

    public static String GetSDKChannelID() throws Exception {
        return sdkChannelId;
    }

    public static boolean IsLogined() {
        return true;
    }

    // 返回退出
    public static void sendCallbackLogout()
    {
        Map<String, Object> logoutMap = new HashMap<String, Object>();
        logoutMap.put("type", "loginout");

        JSONObject acc = new JSONObject(logoutMap);
        JavaCallLua( acc.toString());
    }

    public static void sendCallbackExit()
    {
        Map<String, Object> exitMap = new HashMap<String, Object>();
        exitMap.put("type", "exitgame");

        JSONObject acc = new JSONObject(exitMap);
        JavaCallLua( acc.toString());
    }

    public static void ShareGame(String info) {
        Log.e("ZZZ","share==========="+info);
        // Code 8 carries the share payload in obj. The handler decides what is shared.
        Message msg = new Message();
        msg.what = 8;
        msg.obj = info;
        handler.sendMessage(msg);
    }
    public static void sendCallbackShareGame()
    {
        Map<String, Object> shareMap = new HashMap<String, Object>();
        shareMap.put("type", "ShareGame");

        JSONObject acc = new JSONObject(shareMap);
        JavaCallLua( acc.toString());
    }


    public static void callbackLua(String strInfo, int lua_id)
    {
        // Stores lua_id for later JavaCallLua calls, then invokes that function at once with "{}".
        luacallFun_id = lua_id;
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luacallFun_id, "{}");
    }


    public static void JavaCallLua( final String tipInfo) {
        // queueEvent runs the call on the GL thread instead of the caller's thread, so it happens
        // later, not before JavaCallLua returns.
        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable(){

            @Override
            public void run(){
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luacallFun_id, tipInfo);
            }});
    }

    /*
	 * 显示登陆界面
	 */

    public static void ShowLoginDialog(String tip) {
        Message msg = new Message();
        // Code 5. The tip argument is not put into the message.
        msg.what = 5;
        handler.sendMessage(msg);
    }

    //注销账号
    public static void LogoutAccount() {
        Message msg = new Message();
        // Code 4 requests logout through the handler.
        msg.what = 4;
        handler.sendMessage(msg);
    }

    public static String GetAccountInfo() throws Exception {

        return loginInfo;
    }

    public static void SetAccountInfo(String info) {
        loginInfo = info;
    }
    public static void SetRoleInfo(String info) {
    }
    public static void SetGameEvent(String eventid) {
        Message msg = new Message();
        // Code 6 with the event id in obj.
        msg.what = 6;
        msg.obj = eventid;
        handler.sendMessage(msg);
    }

    public static void Pay(String info) {
        Message msg = new Message();
        // Code 7 with the payment info string in obj.
        msg.what = 7;
        msg.obj = info;
        handler.sendMessage(msg);
    }
    public static String GetSignature(){
        // Concatenating "" turns the result into a String; a null signature becomes the text
        // "null".
        return XsdkUtils.getSignature(_gameActivity, _gameActivity.getPackageName()) + "";
    }
    // 获取游戏信息
    public static String GetGameInfo() {

        Map<String, Object> gameInfoMap = new HashMap<String, Object>();
        gameInfoMap.put("gameid", GAME_ID);
        gameInfoMap.put("packageid", PACKAGE_ID);

        JSONObject acc = new JSONObject(gameInfoMap);
        System.out.println(acc.toString());
        return acc.toString();
    }
    //存储平台标识
    private static String TAG = "SDK";
    public static int storePlatformCalls = 0;
    /**
     * Counts calls. The third call posts code 88 once, and every call from the fifth on posts code
     * 66. For example, calls 1, 2 and 4 post nothing, call 3 posts 88, and calls 5 and 6 each post
     * 66. The value returned is always STORE_PLATFORM.
     */
    public static int GetStorePlatform() {
        Log.e(TAG, "GetStorePlatform");
        ++storePlatformCalls;
        Log.e(TAG, storePlatformCalls + "");
        if (storePlatformCalls ==3)
        {
            Message msg = new Message();
            msg.what = 88;
            handler.sendMessage(msg);
        }
        if (storePlatformCalls >= 5)
        {
            Message msg = new Message();
            msg.what = 66;
            handler.sendMessage(msg);

        }
        return STORE_PLATFORM;
    }

    //返回渠道标识
    public static String GetStoreIdentifier() throws Exception {


        return STORE_IDENTIFIER;
    }

    public static long GetMemorySize() {
        long ret = 0;
        try {

            FileReader fr = new FileReader("/proc/meminfo");

            BufferedReader br = new BufferedReader(fr, 8192);

            // The first line of /proc/meminfo looks like "MemTotal: 3867348 kB". Splitting on
            // whitespace gives the kB count at index 1, and multiplying by 1024L in long
            // arithmetic gives bytes, for example 3867348 × 1024 = 3960164352.
            ret = Integer.parseInt(br.readLine().split("\\s+")[1]) * 1024L;

            br.close();

        } catch (IOException e) {

        }

        // An IOException yields 0. Parse failures or a null first line are not caught and
        // propagate.
        return ret;
    }

    public static int GetBattery() {
        batteryLevel = BatteryBroadcastReceiver.getBatteryLevel();
        return batteryLevel;
    }

    /**
     * Same fields as getDeviceInfo plus sdkChannelId, but without the phone number, notch and
     * simulator entries.
     */
    public static String GetSDKInfo() throws Exception {
        Map<String, Object> sdkInfo = new HashMap<String, Object>();
        sdkInfo.put("model", getDeviceModel());
        sdkInfo.put("network_code", getDeviceNetworkCode());
        sdkInfo.put("network_type", getDeviceNetworkType());
        sdkInfo.put("device_id", getIMEI());
        sdkInfo.put("sdkChannelId", GetSDKChannelID());
        sdkInfo.put("os", "android");

        JSONObject jObj = new JSONObject(sdkInfo);
        System.out.println(jObj.toString());
        return jObj.toString();
    }

    private static void checkNotch() {
        // The runnable is queued on the decor view, so notchsupport changes only after init has
        // returned.
        _gameActivity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {

                if(XsdkUtils.hasNotchInScreen(_gameActivity)){
                    notchsupport = 80;
                }else{
                    notchsupport = 0;
                }
            }
        });
    }

    public static String getDeviceInfo() {

        Map<String, Object> deviceInfo = new HashMap<String, Object>();
        deviceInfo.put("model", getDeviceModel());
        deviceInfo.put("network_code", getDeviceNetworkCode());
        deviceInfo.put("network_type", getDeviceNetworkType());
        deviceInfo.put("device_id", getIMEI());
        deviceInfo.put("os", "android");
        try {
            // If reading the phone number throws, the key is left out of the JSON.
            deviceInfo.put("phoneNumber", DeviceUtility.getInstance().getPhoneNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A float concatenated to "" keeps its decimal part, so the value is "80.0" or "0.0".
        deviceInfo.put("notchsupport", notchsupport+"");

        if (XsdkUtils.isSimulator()) {
            deviceInfo.put("isSimulator", "1");
        }else{
            deviceInfo.put("isSimulator", "0");
        }

        JSONObject jObj = new JSONObject(deviceInfo);
        return jObj.toString();
    }

    public static String getIMEI() {
        try
        {
            // Any exception from DeviceUtility makes this return the constant "111" instead.
            return DeviceUtility.getInstance().getIMEI();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return "111";
    }

    public static String getIMSI() {
        return DeviceUtility.getInstance().getIMSI();
    }

    public static String getDeviceModel() {
        return DeviceUtility.getInstance().getModel();
    }

    public static String getDeviceNetworkCode() {
        DeviceUtility manager = DeviceUtility.getInstance();
        // The two codes are joined with no separator, for example MCC 310 and MNC 260 give
        // "310260".
        return String.format("%d%d", manager.getMCC(), manager.getMNC());
    }

    public static String getDeviceNetworkType() {
        return DeviceUtility.getInstance().getNetworkStatus().toString();
    }

    public static int GetNetWorkConnectingState() {

        return DeviceUtility.getInstance().getNetworkStatus().getValue();
    }

    public static String getDeviceResolution() {
        int[] resolution = DeviceUtility.getInstance().getResolution();
        // A missing or short array gives "0*0". Otherwise {1080, 1920} gives "1080*1920".
        if (resolution == null || resolution.length < 2) return "0*0";
        return String.format("%d*%d", resolution[0], resolution[1]);
    }

    public static String getDeviceOSName() {
        return DeviceUtility.getInstance().getSystemName();
    }

    /**
     * B2MB converts bytes to MB and KB2MB converts kilobytes to MB.
     */
    private static final float B2MB = 1024f * 1024f;
    private static final float KB2MB = 1024f;

    public static float GetAvailMemorySize() {
        ActivityManager am = (ActivityManager) _gameActivity
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
        // availMem is in bytes, so 2147483648 / 1048576 gives 2048.0 MB.
        return memInfo.availMem / B2MB;
    }

    public static float GetAppUsedMemory() {
        ActivityManager activityManage = (ActivityManager) _gameActivity
                .getSystemService(Context.ACTIVITY_SERVICE);

        Debug.MemoryInfo[] memoryInfos = activityManage
                .getProcessMemoryInfo(new int[]{android.os.Process.myPid()});

        // Only this process's pid is queried, so index 0 is its entry. Private dirty memory is
        // reported in kB, so 51200 gives 50.0 MB.
        return memoryInfos[0].getTotalPrivateDirty() / KB2MB;

    }

    public static void SetHandler(Handler handler) {
        interfaceHelper.handler = handler;
    }
    private static boolean initSdkBool = false;

    private static boolean loginBool = false;

    private static boolean payBool = false;
    private static boolean showBool = false;
    private static boolean hideBool = false;
    private static boolean loginOutBool = false;
    private static boolean loginOutExBool = false;
    /**
     * true sets showBool and false sets hideBool. Neither flag is cleared here.
     */
    public static void showFloatButton(boolean var){
        if(var){
            showBool = true;
        }else{
            hideBool = true;
        }
    }
    public static void ShowCenterDialog(){
    }
    public static void listenloginOutEx(){
        loginOutBool = true;
    }
    public static void enterUserCenter(){
        loginOutExBool = true;
    }

}
