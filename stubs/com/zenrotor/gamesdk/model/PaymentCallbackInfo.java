package com.zenrotor.gamesdk.model;

/** Stand-in for the login and payment SDK: a paid order. */
public class PaymentCallbackInfo {
    public final String cp_order_id;

    public PaymentCallbackInfo(String cpOrderId) {
        this.cp_order_id = cpOrderId;
    }
}
