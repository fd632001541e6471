package com.zenrotor.gamesdk.model;

/** Stand-in for the login and payment SDK: the answer to a paid order. */
public class PaymentCallbackInfo {
}
