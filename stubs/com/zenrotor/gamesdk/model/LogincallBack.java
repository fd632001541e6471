package com.zenrotor.gamesdk.model;

/** Stand-in for the login and payment SDK: a logged-in user. */
public class LogincallBack {
    public String mem_id;
    public String user_token;
}
