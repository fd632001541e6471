package com.zenrotor.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the login and payment SDK, whose sign-in and billing services are not rebuilt here.
 * Each call is logged under the tag "DdmSDK". Init answers success on the main thread; login is a
 * guest login of this device (ANDROID_ID; an error where it has none) with a new token each time;
 * every login and logout listener added hears each answer; pay answers unpaid unless a test's own
 * call to answerPaid(true) says otherwise.
 */
public class DdmSDK {
    private static final String TAG = "DdmSDK";
    private static DdmSDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private boolean inited;
    private boolean paid;
    private final List<OnLoginListener> loginListeners = new ArrayList<>();
    private final List<OnLogoutListener> logoutListeners = new ArrayList<>();
    private boolean loggedIn;

    public static synchronized DdmSDK getInstance() {
        if (instance == null) {
            instance = new DdmSDK();
        }
        return instance;
    }

    public void setScreenOrientation(boolean portrait) {
        Log.i(TAG, "setScreenOrientation portrait=" + portrait);
    }

    public void initSdk(Activity activity, final OnInitSdkListener listener) {
        Log.i(TAG, "initSdk");
        this.activity = activity;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                inited = true;
                listener.initSuccess("200", "init success");
            }
        });
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListeners.add(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListeners.add(listener);
    }

    public void showLogin() {
        Log.i(TAG, "showLogin");
        if (!inited) {
            answerLoginError("sdk not initialised");
            return;
        }
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            answerLoginError("no device id for a guest login");
            return;
        }
        LogincallBack info = new LogincallBack();
        info.mem_id = deviceId;
        info.user_token = UUID.randomUUID().toString();
        loggedIn = true;
        for (OnLoginListener listener : loginListeners) {
            listener.loginSuccess(info);
        }
    }

    private void answerLoginError(String why) {
        LoginErrorMsg error = new LoginErrorMsg(why);
        Log.i(TAG, "loginError " + error.msg);
        for (OnLoginListener listener : loginListeners) {
            listener.loginError(error);
        }
    }

    public void logout() {
        Log.i(TAG, "logout");
        if (!loggedIn) {
            for (OnLogoutListener listener : logoutListeners) {
                listener.logoutError(1, "-1", "nobody is logged in");
            }
            return;
        }
        loggedIn = false;
        for (OnLogoutListener listener : logoutListeners) {
            listener.logoutSuccess(1, "200", "logout success");
        }
    }

    public void setRole(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        Log.i(TAG, "setRole " + roleInfo);
        callBack.submitSuccess();
    }

    public void showPay(CustomPayParam payParam, OnPaymentListener listener) {
        Log.i(TAG, "showPay " + payParam);
        if (paid) {
            Log.i(TAG, "paymentSuccess " + payParam.getCp_order_id());
            listener.paymentSuccess(new PaymentCallbackInfo());
        } else {
            PaymentErrorMsg error = new PaymentErrorMsg("unpaid order " + payParam.getCp_order_id());
            Log.i(TAG, "paymentError " + error.msg);
            listener.paymentError(error);
        }
    }

    /** For tests only: whether showPay answers paid. */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
