/*
 * Static helpers for screen metrics, dialog widths, text fitting, colour parsing, and copying or
 * rounding bitmaps. The methods without an Activity read the application's Resources through
 * AppContextHolder. The Activity overloads return 0 for a null activity. The bitmap helpers chain
 * together: cloneBitmap builds a Paint and passes it to createBitmap, and the Drawable overloads
 * of roundCornerBitmap convert through drawable2Bitmap first. getWindowWidth and getWindowHeight
 * share one static Rect, which each call refills.
 */
package com.zenrotor.sdkmaster.utils;

import core.sdk.base.util.AppContextHolder;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.blankj.utilcode.util.SizeUtils;

/**
 *  设置屏幕相关的类
 */

public class DisplayUtil {

    /**
     * Scales a text size down so the measured width fits allowArea; it never enlarges it. Example:
     * text measuring 200px at size 40 with allowArea 150 gives 40 * 150 / 200 = 30. The width is
     * truncated to an int before the comparison. Null or empty text returns the size unchanged.
     */
    public static float adjustTextSizePx(final String text, final float textSizePx,final float allowArea) {
        if (TextUtils.isEmpty(text)) {
            return textSizePx;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        int w = (int) paint.measureText(text);

        return (w - allowArea) > 0.0000001f ? textSizePx * (allowArea / w) : textSizePx;
    }

    /**
     * Copies the bitmap with one uniform alpha. Values outside 0..255 are clamped, so 300 becomes
     * 255 and -5 becomes 0.
     */
    public static Bitmap cloneBitmap(final Bitmap source, final int alpha) {
        if (source == null) {
            return null;
        }
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(alpha < 0 ? 0 : alpha > 255 ? 255 : alpha);
        return createBitmap(source, paint);
    }

    /**
     * Copies the bitmap through the given colour filter, which is applied to every drawn pixel.
     */
    public static Bitmap cloneBitmap(final Bitmap source, final ColorFilter cf) {
        if (source == null) {
            return null;
        }
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColorFilter(cf);
        return createBitmap(source, paint);
    }


    /**
     * Draws the source onto a new bitmap of the same size and config, applying the paint's alpha
     * or filter. A source whose config is unknown (null) gets ARGB_8888. setHasAlpha keeps
     * transparency in the copy and exists only from API 12.
     */
    public static Bitmap createBitmap(Bitmap source, final Paint paint) {
        if (source == null) {
            return null;
        }
        final int w = source.getWidth();
        final int h = source.getHeight();
        Bitmap.Config config = source.getConfig();
        final Bitmap bitmap = Bitmap.createBitmap(w, h, config == null ? Bitmap.Config.ARGB_8888 : config);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            bitmap.setHasAlpha(true);
        }
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(source, 0, 0, paint);
        return bitmap;
    }

    /**
     * A BitmapDrawable returns its own backing bitmap. Other drawables are drawn at their
     * intrinsic size, with their bounds set to it, using RGB_565 only when fully opaque. A
     * drawable with no intrinsic size (-1) makes createBitmap throw.
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                (drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565));
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static float getDensity() {
        return AppContextHolder.getResources().getDisplayMetrics().density;
    }

    public static int getDensityDpi() {
        return AppContextHolder.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Uses the shorter screen side, so the width is the same in both orientations, minus a 32dp
     * margin. Example: 1080x1920 px at density 3 gives 1080 - 96 = 984.
     */
    public static int getDialogWidth() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        if (width > height) {
            width = height;
        }
        width = width - SizeUtils.dp2px(32);
        return width;
    }

    /**
     * Same rule as getDialogWidth, but with a 48dp margin, so at density 3 a 1080 px short side
     * gives 1080 - 144 = 936.
     */
    public static int getMessageDialogWidth() {
        int width = getScreenWidth();
        int height = getScreenHeight();
        if (width > height) {
            width = height;
        }
        width = width - SizeUtils.dp2px(48);
        return width;
    }

    public static int getScreenHeight() {
        DisplayMetrics displayMetrics = AppContextHolder.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Reads the metrics of the activity's default display instead of the application Resources.
     */
    public static int getScreenHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        return AppContextHolder.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * The radius-only overloads pass -1 for width and height, so the output keeps the source's own
     * size.
     */
    public static Bitmap roundCornerBitmap(Bitmap source, final int r) {
        return roundCornerBitmap(source, r, -1, -1);
    }

    public static Bitmap roundCornerBitmap(Drawable drawable, final int r) {
        return roundCornerBitmap(drawable, r, -1, -1);
    }

    public static Bitmap roundCornerBitmap(Drawable drawable, final int r, final int w, final int h) {
        Bitmap source = drawable2Bitmap(drawable);
        return roundCornerBitmap(source, r, w, h);
    }

    /**
     * Fills a dw x dh bitmap by scaling the source to cover it, centring it, and clipping to
     * rounded corners. The radius is clamped to 0..min(source width, height). The shift is applied
     * in destination pixels, before the scale. Example: a 200x100 source into 100x100 gives scale
     * max(0.5, 1) = 1 and a shift of (100 - 200) / 2 = -50, so the middle 100 columns show; a 50x100
     * source gives scale 2 and a shift of (100 - 200) / 2 = -50 rows, so its middle shows.
     */
    public static Bitmap roundCornerBitmap(Bitmap source, final int r, final int w, final int h) {
        if (source == null) {
            return null;
        }
        final int x = source.getWidth();
        final int y = source.getHeight();
        final int dw = w > 0 ? w : x;
        final int dh = h > 0 ? h : y;
        final Bitmap dest = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Clears to transparent so everything outside the rounded rectangle stays empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        final float radius = Math.max(0, Math.min(Math.min(source.getWidth(), source.getHeight()), r));
        // The white rounded rectangle acts as a mask: only its alpha matters for the SRC_IN step
        // that follows.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, dw, dh), radius, radius, paint);
        // SRC_IN keeps source pixels only where the mask was drawn, which cuts the corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        float scale = Math.max(dw / (float) x, dh / (float) y);
        // Saving and restoring returns the canvas to an identity transform after the translate and
        // scale.
        final int saveCount = canvas.save();
        canvas.translate((int) ((dw - x * scale) * 0.5f), (int) ((dh - y * scale) * 0.5f));
        canvas.scale(scale, scale);
        canvas.drawBitmap(source, 0, 0, paint);
        canvas.restoreToCount(saveCount);
        return dest;
    }

    /**
     * Measures the activity window's visible frame, which leaves out areas such as the status bar
     * or an open soft keyboard.
     */
    public static int getWindowHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrameRect);
        return displayFrameRect.height();
    }

    public static int getWindowWidth(Activity activity) {
        if (activity == null) {
            return 0;
        }
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrameRect);
        return displayFrameRect.width();
    }

    public static boolean isPortrait() {
        Configuration cfg = AppContextHolder.getResources().getConfiguration();
        return cfg.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * True while the keyguard restricts input, as when the lock screen is up.
     */
    public static boolean isScreenLocked() {
        return AppContextHolder.getKeyguardManager().inKeyguardRestrictedInputMode();
    }

    /**
     * Reads the system Resources' orientation, and falls back to the application's only if that is
     * null.
     */
    public static boolean isSystemPortrait() {
        Resources res = Resources.getSystem();
        if (res == null) {
            res = AppContextHolder.getResources();
        }
        return res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int parseColor(String color) {
        return parseColor(color, Color.WHITE);
    }

    /**
     * Returns defaultColor whenever Color.parseColor throws, including for null or unknown names.
     * "#FF0000" gives opaque red, while "abc" gives the default.
     */
    public static int parseColor(String color, int defaultColor) {
        int res = defaultColor;
        try {
            res = Color.parseColor(color);
        } catch (Exception e) {
            res = defaultColor;
        }
        return res;
    }

    /**
     * Reused by the window-size getters so that no Rect is allocated per call. Each call
     * overwrites the previous frame.
     */
    private static Rect displayFrameRect = new Rect();
}
