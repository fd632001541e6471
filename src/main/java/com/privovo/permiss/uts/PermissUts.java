/*
 * Runs a permission request across two activities. requestPermission checks each permission; when
 * any is missing, it stores the caller's activity, listener and tip settings in static fields and
 * starts PermissActivity. PermissActivity then calls onResult with the system's answer, and
 * onResult reads those stored values. Because the state is static, only one request at a time has
 * its settings kept, and a new request overwrites the old one's.
 */
package com.privovo.permiss.uts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for runtime permissions through PermissActivity and answers a PermissionListener.
 */
public class PermissUts {

    /** The words of the dialog shown when permissions are refused. */
    public static class TipInfo {
        /**
         * title and content fill the tip dialog; cancel and ensure are the labels of its negative
         * and positive buttons.
         */
        final String title;
        final String content;
        final String cancel;
        final String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    private static Activity activity;
    private static PermissionListener listener;
    private static boolean showTip;
    private static TipInfo tipInfo;

    /**
     * Answers permissionGranted at once when all are granted already; otherwise asks the system.
     * When some are refused, with showTip a dialog of tipInfo comes first, whose buttons both
     * report permissionDenied (ensure also opens the app's page in the system settings).
     */
    public static void requestPermission(Activity activity, PermissionListener listener, String[] permissions,
                                         boolean showTip, TipInfo tipInfo) {
        // Only the missing permissions are collected here, but the whole array is still requested,
        // and permissionGranted receives the full input.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // With nothing missing, the listener is answered at once and no static state changes; an
        // empty permissions array also lands here.
        if (denied.isEmpty()) {
            listener.permissionGranted(permissions);
            return;
        }
        // These are stored before PermissActivity starts, because onResult has no other way to
        // reach them.
        PermissUts.activity = activity;
        PermissUts.listener = listener;
        PermissUts.showTip = showTip;
        PermissUts.tipInfo = tipInfo;
        // The full array is sent, not just the missing permissions.
        activity.startActivity(new Intent(activity, PermissActivity.class)
                .putExtra(PermissActivity.EXTRA_PERMISSIONS, permissions));
    }

    /** The system's answer, from PermissActivity. */
    static void onResult(String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A results array shorter than the permissions counts the rest as refused. For
            // example, 3 permissions with results {0} give 2 refused, and an empty results array
            // refuses all of them.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Copying the listener to a final local means the dialog's buttons answer this listener
        // even if a later request replaces the static field before the user clicks.
        final PermissionListener listener = PermissUts.listener;
        final String[] refused = denied.toArray(new String[0]);
        if (denied.isEmpty()) {
            listener.permissionGranted(permissions);
        } else if (!showTip) {
            listener.permissionDenied(refused);
        } else {
            // setCancelable(false) stops back or an outside touch from dismissing the dialog, so a
            // button click is the only way out, and both report permissionDenied.
            new AlertDialog.Builder(activity).setTitle(tipInfo.title).setMessage(tipInfo.content).setCancelable(false)
                    .setNegativeButton(tipInfo.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.permissionDenied(refused);
                        }
                    })
                    .setPositiveButton(tipInfo.ensure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in the system settings, then still
                            // reports the refusal, since opening the page grants nothing.
                            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null)));
                            listener.permissionDenied(refused);
                        }
                    }).show();
        }
    }
}
