/*
 * Checks MetricUtil's unit conversions, window sizing, timestamp formatting and translucency on an
 * activity 1080 pixels wide at density 3.
 */
package com.zenrotor.sdkmaster.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MetricUtilTest {

    @Test
    public void metricHelpers() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 1.5 dp is 4.5 px; dip2px rounds it up to 5, while getDip truncates it to 4.
        assertEquals(5, MetricUtil.dip2px(activity, 1.5f));
        assertEquals(4, MetricUtil.getDip(activity, 1.5f));

        MetricUtil.setWindowDisplayMode(activity, 300, 0.5f, 0.9f, 1);
        WindowManager.LayoutParams p = activity.getWindow().getAttributes();
        // 300 dp at density 3 gives a height of 900 px. The width is 0.9 of 1080, which is 972.
        assertEquals(900, p.height);
        assertEquals(972, p.width);
        assertEquals(Gravity.TOP, p.gravity);
        MetricUtil.setWindowDisplayMode(activity, 400, 0.5f, 0.9f, 0);
        // With 400 dp and 0 as the last argument, the height is 540, which equals 0.5 × 1080.
        assertEquals(540, activity.getWindow().getAttributes().height);

        // The timestamp is in seconds, and 86400 is one day after the epoch. Pinning the zone to
        // UTC keeps the expected day the same on every machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("1970-01-02", MetricUtil.timeStamp2Date("86400", null));
        // The literal string null yields an empty string, whatever the pattern.
        assertEquals("", MetricUtil.timeStamp2Date("null", "yyyy"));

        MetricUtil.translucentActivity(activity);
        assertNull(activity.getWindow().getDecorView().getBackground());
    }
}
