/*
 * Exercises the real-name dialog against a local server. setUp shows a fresh dialog on a new
 * activity. confirm fills in the two fields and presses confirm, and idleUntil drains the main
 * looper while the request runs on another thread. Success shows up as the dialog closing and a
 * birthday saved in InnerSdkManager's preferences. A refusal shows up as a logged server line with
 * the dialog still open.
 */
package com.zenrotor.sdkmaster.utils;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.lybf.cq.R;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import realname.RealNameServer;

/** Job 13 against the real-name server stand-in, on the port of the app's AUTH_SERVER_URL. */
@RunWith(RobolectricTestRunner.class)
public class DialogSDKAuthUtilTest {
    Dialog dialog;

    @Before
    public void setUp() throws Exception {
        try {
            // The server lives for the whole JVM. A BindException means an earlier setUp already
            // holds the port, and the tests go on using that server.
            RealNameServer.start(RealNameServer.DEFAULT_PORT);
        } catch (BindException alreadyRunning) {
            // started by an earlier test of this JVM
        }
        // Cleared so that serverAnswerLogged sees only this test's lines.
        ShadowLog.clear();
        DialogSDKAuthUtil.showDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    void confirm(String name, String idCard) {
        ((EditText) dialog.findViewById(R.id.sdk_et_realName)).setText(name);
        ((EditText) dialog.findViewById(R.id.sdk_et_idCardNo)).setText(idCard);
        dialog.findViewById(R.id.huo_sdk_btn_confirm).performClick();
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds in all. The server's answer arrives off
        // the main thread, and its callback only runs when the looper is idled.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static boolean serverAnswerLogged() {
        return ShadowLog.getLogsForTag(Logger.TAG).stream().anyMatch(l -> l.msg.startsWith("server"));
    }

    @Test
    public void confirmedNameAndNumberAreVerifiedSavedAndTheDialogCloses() throws Exception {
        confirm("张三", "11010519491231002X");
        idleUntil(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        // The saved birthday comes from the number's date digits (characters 7 to 14), written
        // with dashes.
        assertEquals("1949-12-31", InnerSdkManager.getInstance().getContext()
                .getSharedPreferences(InnerSdkManager.PREFS, Context.MODE_PRIVATE).getString("birthday", null));
    }

    @Test
    public void refusedNumberLeavesTheDialogOpen() throws Exception {
        // Differs from the accepted number only in its last character.
        confirm("张三", "110105194912310021");
        idleUntil(DialogSDKAuthUtilTest::serverAnswerLogged);
        assertTrue(serverAnswerLogged());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        confirm("", "11010519491231002X");
        // The condition is never met, so all five seconds pass, which is long enough for any
        // request to have been answered. No server line therefore means nothing was sent.
        idleUntil(() -> false);
        assertFalse(serverAnswerLogged());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void closeIconAndCancelCloseIt() {
        Dialog first = dialog;
        // Showing a new dialog dismisses the previous one.
        DialogSDKAuthUtil.showDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        dialog.findViewById(R.id.huo_sdk_iv_authClose).performClick();
        assertFalse(dialog.isShowing());
        DialogSDKAuthUtil.showDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.huo_sdk_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
