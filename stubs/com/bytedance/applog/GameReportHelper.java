package com.bytedance.applog;

import android.util.Log;

/** Stand-in for ByteDance's game event reports: each call is logged under the tag "AppLog". */
public class GameReportHelper {

    /**
     * Both methods only log here, while the real helper records each as an event.
     */
    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(AppLog.TAG, "onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i(AppLog.TAG, "onEventPurchase " + contentType + " " + contentName + " " + contentId + " " + contentNumber
                + " " + paymentChannel + " " + currency + " " + isSuccess + " " + currencyAmount);
    }
}
