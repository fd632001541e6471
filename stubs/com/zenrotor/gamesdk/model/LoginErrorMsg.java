package com.zenrotor.gamesdk.model;

/** Stand-in for the login and payment SDK: why a login failed. */
public class LoginErrorMsg {
    public final String msg;

    public LoginErrorMsg(String msg) {
        this.msg = msg;
    }
}
