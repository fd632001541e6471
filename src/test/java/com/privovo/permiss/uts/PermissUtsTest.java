/*
 * Drives PermissUts.requestPermission through its PermissActivity with the second of two
 * permissions refused, and records every listener call in answers. With the tip enabled, the
 * refusal waits on a dialog: its negative button reports denied, and its positive button opens the
 * app's settings page. Without the tip, the denial is reported at once. In every case only the
 * refused permission is reported, and the granted one never is.
 */
package com.privovo.permiss.uts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissUtsTest {
    static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * One list per test instance, so in a test that calls refuseSecond twice, the answers from
     * both runs add up here.
     */
    final List<String> answers = new ArrayList<>();
    final PermissionListener listener = new PermissionListener() {
        @Override
        public void permissionGranted(String[] permission) {
            answers.add("granted " + Arrays.toString(permission));
        }

        @Override
        public void permissionDenied(String[] permission) {
            answers.add("denied " + Arrays.toString(permission));
        }
    };

    Activity refuseSecond(boolean showTip) {
        // Opens the requesting activity, lets PermissUts start PermissActivity, and plays the
        // system's answer: the first permission granted (0) and the second denied (-1).
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissUts.requestPermission(activity, listener, ASKED, showTip, new PermissUts.TipInfo("帮助", "缺少权限", "取消", "设置"));
        Intent request = shadowOf(activity).getNextStartedActivity();
        PermissActivity permiss = Robolectric.buildActivity(PermissActivity.class, request).setup().get();
        assertArrayEquals(ASKED, shadowOf(permiss).getLastRequestedPermission().requestedPermissions);
        permiss.onRequestPermissionsResult(1, ASKED, new int[]{0, -1});
        // PermissActivity finishes as soon as the result arrives, before any tip is answered.
        assertTrue(permiss.isFinishing());
        return activity;
    }

    @Test
    public void refusedWithTipShowsTheDialogWhoseButtonsReportDenied() {
        refuseSecond(true);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("缺少权限", shadowOf(tip).getMessage().toString());
        // Nothing is reported while the tip is still open.
        assertTrue(answers.isEmpty());
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button's work is posted, so the main looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("denied [android.permission.READ_EXTERNAL_STORAGE]"), answers);

        Activity activity = refuseSecond(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.lybf.cq", settings.getDataString());
        // Two answers in total, one from each run, because opening settings also reports denied.
        assertEquals(2, answers.size());
    }

    @Test
    public void refusedWithoutTipReportsDeniedAtOnce() {
        refuseSecond(false);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("denied [android.permission.READ_EXTERNAL_STORAGE]"), answers);
    }
}
