package com.bytedance.applog;

import android.app.Application;
import android.util.Log;

/** Stand-in for ByteDance's analytics SDK: each call is logged under the tag "AppLog". */
public class AppLog {
    static final String TAG = "AppLog";

    /**
     * Only logs here, while the real SDK's init sets up its event reporting.
     */
    public static void init(Application application, InitConfig config) {
        Log.i(TAG, "init " + application.getPackageName() + " " + config);
    }

    public static void setUserUniqueID(String id) {
        Log.i(TAG, "setUserUniqueID " + id);
    }
}
