package com.zenrotor.gamesdk.listener;

/** Stand-in for the login and payment SDK: the answer to setRole. */
public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}
