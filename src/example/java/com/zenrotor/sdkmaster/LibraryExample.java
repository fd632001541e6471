/*
 * Drives the SDK helpers in one Robolectric test and prints what each gives back, with no
 * assertions. It fills in and confirms the real-name dialog, then runs the main looper until the
 * dialog closes or about five seconds pass. Next it reads back the "birthday" entry that
 * InnerSdkManager.saveAuthInfo writes to the PREFS preferences. After that it sends an OpenID call
 * through a Binder proxy to a local stub and prints some DisplayUtil and MetricUtil conversions.
 */
package com.zenrotor.sdkmaster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.EditText;

import com.lybf.cq.R;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.DialogSDKAuthUtil;
import com.zenrotor.sdkmaster.utils.DisplayUtil;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.PhoneInfoMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import heytap.openid.HeytapOpenIdInterface;
import heytap.openid.HeytapOpenIdInterface.HeytapOpenIdStub;

/**
 * The SDK helpers' public calls under Robolectric. The real-name server stand-in must be running
 * (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // ShadowDialog.getLatestDialog returns the dialog shown most recently, so the next line
        // depends on showDialog having shown its dialog by the time it returns.
        DialogSDKAuthUtil.showDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sdk_et_realName)).setText("王小明");
        ((EditText) dialog.findViewById(R.id.sdk_et_idCardNo)).setText("44030419900307123X");
        dialog.findViewById(R.id.huo_sdk_btn_confirm).performClick();
        // This allows up to 250 rounds of 20 ms, about 5 seconds in all. Each idle runs the
        // main-looper tasks queued so far, and NetworkApi posts every Retrofit callback there. The
        // sleep gives the network thread time to answer before the next round.
        for (int i = 0; i < 250 && dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // getString gives null while nothing has been saved under "birthday".
        System.out.println("real-name dialog still open: " + dialog.isShowing() + ", saved birthday: "
                + InnerSdkManager.getInstance().getContext().getSharedPreferences(InnerSdkManager.PREFS,
                Context.MODE_PRIVATE).getString("birthday", null));

        System.out.println("phone info: " + PhoneInfoMap.getInstance().getPhoneInfo("some-oaid"));

        // an OpenID service of another process: the proxy carries the call in parcels
        final HeytapOpenIdStub service = new HeytapOpenIdStub() {
            @Override
            public String getOpenId(String packageName, String signature, String purpose) {
                return "open-id-of-" + packageName + "-" + purpose;
            }
        };
        // The anonymous Binder has no local interface attached, so asInterface cannot hand back
        // the stub itself and wraps this Binder instead. onTransact then passes each call's
        // parcels on to the stub's transact.
        HeytapOpenIdInterface proxy = HeytapOpenIdStub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.transact(code, data, reply, flags);
            }
        });
        System.out.println("open id through the proxy: " + proxy.getOpenId(activity.getPackageName(), "sig", "OUID"));

        System.out.println("DisplayUtil.parseColor(\"#3366cc\") = " + Integer.toHexString(DisplayUtil.parseColor("#3366cc"))
                + ", getDialogWidth() = " + DisplayUtil.getDialogWidth());
        System.out.println("MetricUtil.dip2px(16) = " + MetricUtil.dip2px(activity, 16)
                + ", timeStamp2Date(\"1700000000\") = " + MetricUtil.timeStamp2Date("1700000000", "yyyy-MM-dd"));
    }
}
