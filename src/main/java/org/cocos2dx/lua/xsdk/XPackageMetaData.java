/*
 * Reads one string from the application's manifest meta-data. NameNotFoundException from the
 * package lookup is passed on to the caller.
 */
package org.cocos2dx.lua.xsdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class XPackageMetaData {

    /**
     * The application's meta-data string under key, null where it has none.
     */
    public static String getString(Context context, String key) throws PackageManager.NameNotFoundException {
        return context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
    }
}
