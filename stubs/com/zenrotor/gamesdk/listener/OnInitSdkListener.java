package com.zenrotor.gamesdk.listener;

/** Stand-in for the login and payment SDK: the answer to initSdk. */
public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    void initError(String code, String msg);
}
