/*
 * Shows an AlertDialog list of two share targets and reports the code of the chosen one to a
 * listener. LABELS and TARGETS are parallel arrays: the list shows LABELS and the click index
 * picks from TARGETS, so both must keep the same length and order.
 */
package com.privovo.gm.masterlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The share dialog: WeChat friends ("wx") or WeChat moments ("pyq"). A pick closes it and goes to
 * the listener set at that moment.
 */
public class SharePopDialog {
    private static final String[] TARGETS = {"wx", "pyq"};
    private static final String[] LABELS = {"微信好友", "微信朋友圈"};

    private OnDiaClickListener onDiaClickListener;

    public void showDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("分享到")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The field is read when the user clicks, so a listener set after
                        // showDialog still gets the pick; with none set, the pick is dropped.
                        if (onDiaClickListener != null) {
                            // For example, which = 1, the second label, reports "pyq".
                            onDiaClickListener.onDiaClick(TARGETS[which]);
                        }
                    }
                })
                .show();
    }

    public void setOnDiaClickListener(OnDiaClickListener onDiaClickListener) {
        this.onDiaClickListener = onDiaClickListener;
    }

    public interface OnDiaClickListener {
        void onDiaClick(String target);
    }
}
