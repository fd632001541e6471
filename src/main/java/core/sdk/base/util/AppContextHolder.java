/*
 * Gives static access to the application's Resources, KeyguardManager and ContentResolver, fetched
 * from Utils.getApp on every call rather than cached. This serves helpers such as DeviceInfo that
 * take no Context.
 */
package core.sdk.base.util;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;

import com.blankj.utilcode.util.Utils;

/**
 * The application's resources and services, for helpers that hold no context of their own.
 */
public class AppContextHolder {

    public static Resources getResources() {
        return Utils.getApp().getResources();
    }

    public static KeyguardManager getKeyguardManager() {
        return (KeyguardManager) Utils.getApp().getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static ContentResolver getContentResolver() {
        return Utils.getApp().getContentResolver();
    }
}
