/*
 * Eagerly created singleton that reaches the application through Utils.getApp and keeps the
 * verified birthday in the PREFS preferences. saveAuthInfo writes the value first and then answers
 * the given callback synchronously with the same info and the message "saved".
 */
package com.zenrotor.sdkmaster.inner;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;

/**
 * The SDK's hold on the application and on what it keeps for the user.
 */
public class InnerSdkManager {
    public static final String PREFS = "sdk_auth_info";
    private static final InnerSdkManager instance = new InnerSdkManager();

    public static InnerSdkManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return Utils.getApp();
    }

    /**
     * Keeps the verified real-name info in the app's preferences, then answers onSuccess.
     */
    @SuppressWarnings("unchecked")
    public void saveAuthInfo(InnerAuthInfo info, BaseServerCallback callback) {
        // apply updates the in-memory preferences at once and writes the disk in the background,
        // so a read right after already sees the birthday.
        getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("birthday", info.getBirthday())
                .apply();
        // The callback is a raw type, so it is passed the InnerAuthInfo whatever its type
        // parameter says.
        callback.onSuccess(info, "saved");
    }
}
