/*
 * Mutable statics: sdkVersion starts at "1.0.0", and token stays null until something assigns it.
 */
package core.sdk.config;

/**
 * The SDK's version, and the token of the signed-in user (null until someone signs in).
 */
public class SdkInfo {
    public static String sdkVersion = "1.0.0";
    public static String token;
}
