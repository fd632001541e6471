/*
 * Connects the game's script layer, through interfaceHelper callbacks, to the DdmSDK login,
 * payment and role-report calls, adding crash-report tags and AppLog analytics events. getInstance
 * builds one shared instance by reflection, and xOncreate must run before anything else because it
 * sets activity, sdkManager and loginDialog. xOncreate defers a permission request until the main
 * queue first goes idle; once permissions are granted, sdkInit initialises the SDK and registers
 * the login and logout listeners. The login callback stores uid and token, which later role
 * reports and payments read. Logout, login failure and the logout callback all reset
 * interfaceHelper.storePlatformCalls.
 */
package org.cocos2dx.lua.xsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.zenrotor.gamesdk.DdmSDK;
import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.privovo.gm.masterlib.MasterSDK;
import com.privovo.permiss.uts.PermissUts;
import com.privovo.permiss.uts.PermissionListener;

import java.util.Date;

import org.GarreRen.interfaceHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class XSDK {
	private static String TAG = "ZZZ";
	/**
	 * Created on the first getInstance call that succeeds; it may be a subclass named in package
	 * metadata.
	 */
	private static XSDK instance = null;
	private Activity activity = null;
    private DdmSDK sdkManager;
    private String defaultTitle = "帮助";
	private String defaultContent = "当前应用缺少必要权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。";
    private String defaultCancel = "取消";
    private String defaultEnsure = "设置";
    /**
     * Passed together to PermissUts in delayLoad; sdkInit is reached only from its granted
     * callback.
     */
    private String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Only the init success callback sets this true; login() reads it to choose between showing
     * the login UI and running init again.
     */
    private boolean initTag = false;
    /**
     * Null until a login succeeds, so role reports and payments made before login carry a null
     * account.
     */
    private String uid;
    private String token;
	private boolean loginTag = false;
    public LoadingDialog loginDialog;
    private long initStartTime;
    /**
     * Makes sure repeated sdkInit calls from login() do not register the login and logout
     * listeners a second time.
     */
    private boolean listenersAdded = false;
    
    /**
     * Lazily builds the singleton by reflection from the class name under the XDW_SDK metadata
     * key, which requires a public no-arg constructor. On any exception the trace is printed and
     * instance stays null, so this call returns null and the next call tries again.
     */
    public static XSDK getInstance(Context context)
	{
		if(instance == null) {
			 try {
	                String className = getClassName(context);
	                Class<?> mclass = Class.forName(className);
	                instance = (XSDK)mclass.newInstance();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
		}
		return instance;
	}
	
    /**
     * A NameNotFoundException from the metadata lookup propagates to the catch block in
     * getInstance.
     */
    private static String getClassName(Context context) throws PackageManager.NameNotFoundException {
        return XPackageMetaData.getString(context, "XDW_SDK");
    }
    
    public void xOncreate(final Activity activity) {
		this.activity=activity;
        //开启loading弹窗
        loginDialog = new LoadingDialog(this.activity);
		// The new dialog has already shown itself, so it is hidden here and kept for showDialog
		// and closeDialog.
		loginDialog.dismissDialog();
        sdkManager = DdmSDK.getInstance();

        // Tags crash reports with launch context and the store and package identifiers;
        // submitGameRoleInfo later overwrites type with uproleInfo.
        CrashReport.putUserData(activity, "type", "start");
        CrashReport.putUserData(activity, "terrace", "319");
        CrashReport.putUserData(activity, "STORE_PLATFORM", interfaceHelper.STORE_PLATFORM + "");
        CrashReport.putUserData(activity, "STORE_IDENTIFIER", interfaceHelper.STORE_IDENTIFIER);
        CrashReport.putUserData(activity, "GAME_ID", interfaceHelper.GAME_ID);
        CrashReport.putUserData(activity, "PACKAGE_ID", interfaceHelper.PACKAGE_ID);

        /* requestPermission */
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                delayLoad();
                // Returning false removes the idle handler, so the permission request runs exactly
                // once, after the first idle moment rather than inside onCreate.
                return false;
            }
        });
    }
    private void delayLoad() {
        // Title, message, cancel and settings labels that PermissUts uses for its permission
        // prompt.
        PermissUts.TipInfo tipInfo = new PermissUts.TipInfo(defaultTitle, defaultContent, defaultCancel, defaultEnsure);
        PermissUts.requestPermission(activity, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                sdkInit();
            }

            @Override
            public void permissionDenied(String[] permission) {
                Toast.makeText(activity, "为保证游戏正常运行，请允许游戏必要权限，重新启动！", Toast.LENGTH_SHORT).show();
                // On denial the SDK is never initialised; the activity finishes and the process is
                // killed after 2000 ms.
                activity.finish();
                // the process ends once the toast has had its time on screen
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 2000);
            }
        }, permissions, true, tipInfo);
    }
	
	public void  showDialog()
	{
		if (loginDialog!=null){
            loginDialog.show();
        }
	}
	
	public void  closeDialog()
	{
		// Unlike showDialog there is no null check here, so this needs xOncreate to have run
		// first.
		loginDialog.dismissDialog();
	}
    /**
     * Listeners are registered on the first call only; login() calls this again while initTag is
     * false.
     */
    private void sdkInit() {
        /* init callback */
        initStartTime = new Date().getTime();
        sdkManager.setScreenOrientation(false);
        // Each call starts a fresh init, and its result arrives only through these callbacks.
        sdkManager.initSdk(activity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String s, String s1) {
                Log.e(TAG,"initSdk="+s1);
                Log.e("MainActivity", "初始化成功了");
                initTag = true;
                //抖音上报
                String dyAppId = "YOUR_APP_ID";//抖音提供的appid
                String dyChannelId = "YOUR_CHANNEL_ID";//代码中要写上默认的渠道唯一ID，例如”application“
                InitConfig config = new InitConfig(dyAppId, dyChannelId);
                //设置上报URL地址
                config.setUriConfig(0);
                config.setEnablePlay(true);
                config.setAutoStart(true);
                // AppLog is started with the application context each time init succeeds, before
                // any login or payment event is reported to it.
                AppLog.init(activity.getApplication(), config);
            }
            @Override
            public void initError(String s, String s1) {
                Log.e(TAG,"initSdk="+s1);
                Log.e("MainActivity", "初始化失败了");
                initTag = false;
            }
        });
        if (listenersAdded) {
            return;
        }
        listenersAdded = true;
        /* login callback */
        sdkManager.addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack info) {
                // uid and token are kept for later role reports and payment ext data.
                uid = info.mem_id;
                token = info.user_token;
				loginTag = true;
//调用登录的时候才设置UserUniqueID
                AppLog.setUserUniqueID(uid);
                GameReportHelper.onEventRegister("wechat", true);//抖音上报登录调用
                //游戏唯一码
                String extend = interfaceHelper.sdkChannelId;
            	//调用脚本方法
                interfaceHelper.sendCallbackLogin(uid, token+","+extend);
            }

            @Override
            public void loginError(LoginErrorMsg msg) {
				loginTag = false;
            	// Failure clears the same state that logout() and the logout callback clear.
            	interfaceHelper.storePlatformCalls = 0;
            }
        });
        /* logout callback */
        sdkManager.addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int i, String s, String s1) {
                Log.e(TAG,"登出成功，类型type="+i+" code="+s+" msg="+s1);
				loginTag = false;
                interfaceHelper.storePlatformCalls = 0;
            	//调用脚本方法
                interfaceHelper.sendCallbackLogout();
            }
            @Override
            public void logoutError(int i, String s, String s1) {
            	Log.e(TAG,"登出失败，类型type="+i+" code="+s+" msg="+s1);
            }
        });
    }
    
	public void xOresume(){
		Log.e(TAG,"xOresume");
	}
	public void xOpause(){
		Log.e(TAG,"xOpause");
	}
	public void xOnbackpress(){
		// The back key never finishes the activity directly; it always goes through the exit
		// confirmation.
		exitSDK();
	}
	public void xOnstart(){
	}
	public void xOnstop(){}
	public void xOnDestory(){
		DdmSDK.getInstance().onDestroy();
	}
	public void xOnNewIntent(Intent intent){}
	public void xonActivityResult(int requestCode, int resultCode, Intent data){}
	public void xonRestart(){}

    public void shareGame(String appId, String wxPath) {
        MasterSDK.getInstance().shareGame(activity,appId, wxPath, new MasterSDK.OnShareListener() {

            @Override
            public void onShare(boolean result) {
                // The script is told only when sharing succeeds; a failed share sends no callback.
                if (result){
                    interfaceHelper.sendCallbackShareGame();
                }
            }
        });
    }

    public void exitSDK(){
		// On confirm the script is notified first, then the activity finishes and the process
		// exits. The cancel button has a null listener, so it only closes the dialog.
		new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//调用脚本方法
						interfaceHelper.sendCallbackExit();
						activity.finish();
						System.exit(0);
					}
				}).setNegativeButton("取消", null).show();
    }
    //登录sdk
    public void login()
	{
    	if(initTag)
    	{
        	sdkManager.showLogin();
    	}else {
    		// When init has not succeeded, this only re-runs init and does not open the login UI,
    		// so login() must be called again after initSuccess sets initTag.
    		sdkInit();
		}
		
	}
    
    public void logout()
	{
    	// Local state is cleared before the SDK call; on success the logout listener clears it
    	// again and notifies the script.
    	loginTag = false;
    	interfaceHelper.storePlatformCalls = 0;
    	sdkManager.logout();
	}
    
    
    /**
     * Maps the script's event type to SDK event codes: levelup gives 3, entergame 1 and createrole
     * 2. For example, createrole with playerid 42 sends role_id "42" and event 2. Other types,
     * including selectrole, only reach the crash-report data.
     */
    public void submitGameRoleInfo(String type, int serverid, String serverName, int gameLevel, int playerid,
                                   String playerName, String playerBalance, int vipLevel, int playerPartyLevel)
    {
       	RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id(""+playerid);
        // The role level sent is playerPartyLevel.
        roleInfo.setRole_level(playerPartyLevel);
        roleInfo.setRole_name(playerName);
        roleInfo.setRole_vip(vipLevel);
        roleInfo.setServer_id(""+serverid);
        roleInfo.setServer_name(serverName);
		
        // type must be non-null. The compared values are distinct, so at most one setRole call
        // runs.
        if(type.equals("levelup"))
        //角色升级事件
        {
        	roleInfo.setEvent(3);
	        sdkManager.setRole(roleInfo, new SubmitRoleInfoCallBack() {
	            @Override
	            public void submitSuccess() {
	            }
	
	            @Override
	            public void submitFail(String s) {}
	        });
            
        }
        if(type.equals("entergame"))
        //进入游戏
        {
        	roleInfo.setEvent(1);
        	sdkManager.setRole(roleInfo, new SubmitRoleInfoCallBack() {
				@Override
				public void submitSuccess() {
				}

				@Override
				public void submitFail(String s) {}
			});
        }
        if(type.equals("selectrole"))
        //选择角色
        {

        }
		if(type.equals("createrole"))
		//创建角色
		{
			roleInfo.setEvent(2);
			sdkManager.setRole(roleInfo, new SubmitRoleInfoCallBack() {
				@Override
				public void submitSuccess() {
				}

				@Override
				public void submitFail(String s) {}
			});
		}
		//收集数据的日志
		JSONObject jsonObject = new JSONObject();
		// A JSONException only prints a trace, and the object keeps whatever fields were added
		// before it.
		try {
			jsonObject.put("up_type",type);
			jsonObject.put("up_serverid",serverid);
			jsonObject.put("up_servername",serverName);
			jsonObject.put("up_roleid",playerid);
			jsonObject.put("up_rolename",playerName);
			jsonObject.put("up_rolelevel",playerPartyLevel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CrashReport.putUserData(activity, "type", "uproleInfo");
		CrashReport.putUserData(activity, "terrace", "319");
		CrashReport.putUserData(activity, "STORE_PLATFORM", interfaceHelper.STORE_PLATFORM + "");
		CrashReport.putUserData(activity, "STORE_IDENTIFIER", interfaceHelper.STORE_IDENTIFIER);
		CrashReport.putUserData(activity, "PACKAGE_ID", interfaceHelper.PACKAGE_ID);
		CrashReport.putUserData(activity, "UID", uid);
		CrashReport.putUserData(activity, "RoleInfo", jsonObject.toString());
    }
    //发起支付
    public void sdkPay(int cash, final int cost, String productType, final int serverid, final int goodsid, final String goodsName, int playerid, final String playerName, final int playerlevel,
                       int playerVip, int balance, int partyLevel, final String serverName, String Extension) {

        // The order id joins server id, "HS", Unix seconds and player id; for server 12 at 1000 s
        // with player 345 it is 12HS1000345.
        final String tradeNo = serverid + "HS" + (System.currentTimeMillis() / 1000) + playerid;

        JSONObject paramsObject = null;
        try {
            paramsObject = new JSONObject();
            paramsObject.put("sid", serverid);//服务器id
            paramsObject.put("account", uid);//用户id
            paramsObject.put("sdk_channel_id", interfaceHelper.sdkChannelId);

            paramsObject.put("cpextend", Extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // paramsObject is created before the puts, so it is non-null here even if a put threw.
        String extJSON = paramsObject.toString();

        CustomPayParam payParam = new CustomPayParam();

        payParam.setCp_order_id(tradeNo);
        // cost is the price sent to the SDK and also the amount reported to AppLog on success.
        payParam.setProduct_price(cost);
        payParam.setProduct_id("" + goodsid);
        payParam.setProduct_name(goodsName);
        payParam.setProduct_desc(goodsName);
        payParam.setCurrency("CNY");
        payParam.setExt(extJSON);
        //角色
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRole_id("" + playerid);
        roleInfo.setRole_level(playerlevel);
        roleInfo.setRole_name(playerName);
        roleInfo.setRole_vip(playerVip);
        roleInfo.setServer_id("" + serverid);
        roleInfo.setServer_name(serverName);
        // Event code 5 marks role data attached to a payment, next to 1, 2 and 3 used in
        // submitGameRoleInfo.
        roleInfo.setEvent(5);
        payParam.setRole(roleInfo);
        sdkManager.showPay(payParam, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo s) {
                //抖音上报支付调用
                GameReportHelper.onEventPurchase("" + goodsid, goodsName, "" + goodsid, 1, "wechat", "¥", true, cost);

            }
            @Override
            public void paymentError(PaymentErrorMsg errorMsg) {
            }
        });
    }

	public void showUserCenter() {}
}
