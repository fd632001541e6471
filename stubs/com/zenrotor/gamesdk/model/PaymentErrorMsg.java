package com.zenrotor.gamesdk.model;

/** Stand-in for the login and payment SDK: why an order was not paid. */
public class PaymentErrorMsg {
    public final String msg;

    public PaymentErrorMsg(String msg) {
        this.msg = msg;
    }
}
