/*
 * Checks DisplayUtil's text, bitmap and screen helpers on a 360x640 dp xxhdpi device, which gives
 * density 3 and a screen 1080 pixels wide. Native graphics mode makes bitmaps hold real pixels, so
 * colours and alpha can be read back after drawing.
 */
package com.zenrotor.sdkmaster.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;

import com.blankj.utilcode.util.SizeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DisplayUtilTest {

    @Test
    public void displayHelpers() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        int w = (int) paint.measureText("一二三四五");
        // The text measures w pixels at size 40. To fit into w/2, the size scales by the same
        // ratio, 40 × (w/2)/w = 20, while text that already fits keeps size 40.
        assertEquals(40f * (w / 2f) / w, DisplayUtil.adjustTextSizePx("一二三四五", 40, w / 2f), 0.01f);
        assertEquals(40f, DisplayUtil.adjustTextSizePx("一二三四五", 40, w + 1), 0f);

        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The alpha argument is clamped to 0–255, so 300 gives 255 and -5 gives 0.
        assertEquals(255, Color.alpha(DisplayUtil.cloneBitmap(red, 300).getPixel(1, 1)));
        assertEquals(0, Color.alpha(DisplayUtil.cloneBitmap(red, -5).getPixel(1, 1)));
        // A BitmapDrawable's own bitmap is returned as it is. Any other drawable is drawn at its
        // intrinsic size, 10×20 for the shape below.
        assertSame(red, DisplayUtil.drawable2Bitmap(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), red)));
        ShapeDrawable shape = new ShapeDrawable();
        shape.setIntrinsicWidth(10);
        shape.setIntrinsicHeight(20);
        shape.getPaint().setColor(Color.RED);
        Bitmap drawn = DisplayUtil.drawable2Bitmap(shape);
        assertEquals(20, drawn.getHeight());
        assertEquals(Color.RED, drawn.getPixel(5, 10));
        // The intrinsic size is overridden because a ColorDrawable has none. With radius 10, the
        // corner pixel at (0,0) falls outside the rounded shape and stays transparent.
        assertEquals(0, Color.alpha(DisplayUtil.roundCornerBitmap(new ColorDrawable(Color.RED) {
            @Override
            public int getIntrinsicWidth() {
                return 40;
            }

            @Override
            public int getIntrinsicHeight() {
                return 40;
            }
        }, 10).getPixel(0, 0)));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1080, DisplayUtil.getScreenWidth());
        assertEquals(1080, DisplayUtil.getScreenWidth(activity));
        assertEquals(DisplayUtil.getScreenHeight(), DisplayUtil.getScreenHeight(activity));
        // dp2px(32) is 96 at density 3, giving 984. The message dialog takes off 48 dp, which is
        // 144 px, leaving 936.
        assertEquals(1080 - SizeUtils.dp2px(32), DisplayUtil.getDialogWidth());
        assertEquals(1080 - SizeUtils.dp2px(48), DisplayUtil.getMessageDialogWidth());
        assertEquals(3f, DisplayUtil.getDensity(), 0f);
        // A null window gives 0 rather than throwing.
        assertEquals(0, DisplayUtil.getWindowWidth(null));
        assertTrue(DisplayUtil.isPortrait());
        assertFalse(DisplayUtil.isScreenLocked());
        // isScreenLocked reads the keyguard's restricted input mode, so setting it flips the
        // answer.
        shadowOf((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
        assertTrue(DisplayUtil.isScreenLocked());
        assertEquals(Color.RED, DisplayUtil.parseColor("#ff0000"));
        // A string that cannot be parsed as a colour falls back to white.
        assertEquals(Color.WHITE, DisplayUtil.parseColor("red-ish"));
    }

    @Test
    public void roundCornerBitmapShowsTheMiddleOfAScaledSource() {
        // 50x100: rows 0-24 blue, 25-74 green, 75-99 red; into 100x100 the scale is 2
        Bitmap source = Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.BLUE);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawRect(0, 25, 50, 75, paint);
        paint.setColor(Color.RED);
        canvas.drawRect(0, 75, 50, 100, paint);

        // Scaling by max(100/50, 100/100) gives 100x200, and centring drops 50 scaled rows at the
        // top and the bottom, which are source rows 0-24 and 75-99. Only the green band is left,
        // so rows near both edges are green and radius 0 clips nothing.
        Bitmap round = DisplayUtil.roundCornerBitmap(source, 0, 100, 100);
        assertEquals(Color.GREEN, round.getPixel(50, 2));
        assertEquals(Color.GREEN, round.getPixel(50, 50));
        assertEquals(Color.GREEN, round.getPixel(50, 97));
    }
}
