/*
 * Keeps the SDK registration ids as mutable statics, each empty until some code assigns it.
 */
package com.game.sdk;

/**
 * The ids this game is registered under with the SDK.
 */
public class SdkNativeConstant {
    public static String appId = "";
    public static String clientId = "";
    public static String clientKey = "";
    public static String subChannel = "";
}
