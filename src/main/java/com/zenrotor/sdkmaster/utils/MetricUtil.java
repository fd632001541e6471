/*
 * Helpers that convert dp to pixels, size and style an Activity's window, format Unix-second
 * timestamps, and make an Activity translucent through reflection. setWindowDisplayMode uses
 * dip2px and measures against the display's shorter side. translucentActivity calls Activity
 * methods looked up by reflection and prints any failure instead of throwing.
 */
package com.zenrotor.sdkmaster.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MetricUtil {

    /* 因各手机dpi不同，dp dip可以解决这个问题，但在写代码时要获取这些单位的只
     * 需调用这个类的dip2px和getDip方法就可获得
     */
    public static int getDip(Context context, float dip) {
        Resources r = context.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, dm);
    }

    /**
     * Adds 0.5 before truncating, so the result rounds to the nearest pixel. Example: 11dp at
     * density 1.5 gives (int)(16.5 + 0.5) = 17, while getDip truncates the same value to 16.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * heightPx goes through dip2px, so it is treated as dp. If that pixel height is below the
     * display's shorter side, it is used; otherwise the height becomes that side times
     * heightRatio. The width is always the shorter side times weightRatio. Example: 1920x1080 at
     * density 3 with heightPx 300 gives 900 < 1080, so the height is 900, and weightRatio 0.8
     * gives a width of 864.
     */
    public static void setWindowDisplayMode(Activity activity, int heightPx, float heightRatio, float weightRatio, int gravity) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = activity.getWindow().getAttributes();
        if (d.getHeight() < d.getWidth()) {
            if (dip2px(activity, heightPx) < d.getHeight())
                p.height = dip2px(activity, heightPx);
            else
                p.height = (int) (d.getHeight() * heightRatio);
            p.width = (int) (d.getHeight() * weightRatio);
        } else {
            if (dip2px(activity, heightPx) < d.getWidth())
                p.height = dip2px(activity, heightPx);
            else

                p.height = (int) (d.getWidth() * heightRatio);
            p.width = (int) (d.getWidth() * weightRatio);
        }
        // Makes the window almost opaque and removes the dimming behind it.
        p.alpha = 0.98f;
        p.dimAmount = 0f;
        activity.getWindow().setAttributes(p);
        // Only the value 1 pins the window to the top; any other value leaves gravity unchanged.
        if (gravity == 1)
            activity.getWindow().setGravity(Gravity.TOP);
    }

    public static void setsdk(String ch,String sub_ch){
    }

    public static String timeStamp2Date(String timestampString, String formats) {
        if (timestampString == null || timestampString.isEmpty() || timestampString.equals("null")) {
            return "";
        }
        if (formats == null || formats.isEmpty()) {
            formats = "yyyy-MM-dd";
        }
        // Appending three zeros turns seconds into milliseconds, so "12" becomes 12000. A
        // non-numeric string throws NumberFormatException.
        long timestamp = Long.parseLong(timestampString + "000");
        // Formats using the default time zone and locale.
        return new SimpleDateFormat(formats).format(new Date(timestamp));
    }

    //设置窗口透明
    public static void translucentActivity(Activity activity){
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 设置背景为透明
            activity.getWindow().getDecorView().setBackground(null);
            // Any failure, such as a method that cannot be found, is caught as a Throwable and
            // printed. In that case only the transparent background set above takes effect.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object objectOptions = getActivityOptions.invoke(activity);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // Finds the listener class by a simple-name match among Activity's nested classes; if
            // several match, the last one wins.
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            // Passes a null listener along with the activity's own options.
            convertToTranslucent.invoke(activity, null, objectOptions);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
