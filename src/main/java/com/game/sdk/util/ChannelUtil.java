/*
 * Reads the app's packaging channel from its manifest meta-data.
 */
package com.game.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelUtil {
    public static final String CHANNEL_KEY = "SDK_CHANNEL";

    /**
     * The channel the app was packaged for: its "SDK_CHANNEL" meta-data, "" where it has none.
     */
    public static String getChannel(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all. String.valueOf also
            // turns a number-typed value, for example 1001, into "1001".
            if (metaData != null && metaData.get(CHANNEL_KEY) != null) {
                return String.valueOf(metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
