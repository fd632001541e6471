package com.zenrotor.gamesdk.listener;

/** Stand-in for the login and payment SDK: the answer to logout. */
public interface OnLogoutListener {
    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}
