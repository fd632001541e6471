/*
 * Shows one top-aligned form that collects a name and an ID number and submits them for identity
 * checking. The dialog and its input fields are held in static fields, so only one exists at a
 * time. showDialog first closes any current dialog. init then builds a fresh one and rebinds the
 * fields, and show puts it on screen. Confirm sends the trimmed inputs through NetworkApi, and a
 * non-null result is handed to InnerSdkManager to save. The dialog closes only once that save
 * reports success.
 */
package com.zenrotor.sdkmaster.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;

/**
 * 实名认证对话框
 */
public class DialogSDKAuthUtil {

	/**
	 * The single live dialog. init sets it, and dismissDialog clears it only when it was showing.
	 */
	private static Dialog authDialog;

	private static LinearLayout llRoot;
	private static EditText et_name;
	private static EditText et_code;


	/**
	 * Closes and forgets the current dialog. A dialog that exists but is not showing keeps its
	 * reference until init overwrites it. Exceptions from dismiss are printed and not rethrown.
	 */
	public static void dismissDialog() {
		try {
			if (authDialog != null && authDialog.isShowing()) {
				authDialog.dismiss();
				authDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the dialog, inflates its layout and wires the listeners, but does not show it. Every
	 * resource id comes from MResource.getIdByName.
	 */
	private static void init(Context context) {

		authDialog = new Dialog(context, MResource.getIdByName(context, "R.style.huo_sdk_customDialog"));
		// The back key and outside touches cannot close it. In this class only the close icon, the
		// cancel button or a successful save dismisses it.
		authDialog.setCancelable(false);
		authDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "R.layout.huo_sdk_dialog_auth"), null, false);

		et_name = view.findViewById(MResource.getIdByName(context, "R.id.sdk_et_realName"));
		et_code = view.findViewById(MResource.getIdByName(context, "R.id.sdk_et_idCardNo"));

		ImageView ivClose = view.findViewById(MResource.getIdByName(context, "R.id.huo_sdk_iv_authClose"));
		Button btnCancel = view.findViewById(MResource.getIdByName(context, "R.id.huo_sdk_btn_cancel"));
		Button btnConfirm = view.findViewById(MResource.getIdByName(context, "R.id.huo_sdk_btn_confirm"));

		// One listener serves both the close icon and the cancel button, so each of them only
		// calls dismissDialog.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		};
		ivClose.setOnClickListener(close);
		btnCancel.setOnClickListener(close);

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                String name = et_name.getText().toString().trim();
                String code = et_code.getText().toString().trim();

                // an empty name or number sends nothing
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
                    return;
                }
				NetworkApi.getInstance().authIdentify("", name, code).enqueue(new BaseServerCallback<InnerAuthInfo>() {
                    @Override
                    public void onSuccess(InnerAuthInfo data, String msg) {
                        // A null result leaves the dialog open with the entered values. It closes
                        // only inside the save callback below.
                        if(data != null){
							Log.e("ZZZ","birthday===="+data.getBirthday());
                            InnerSdkManager.getInstance().saveAuthInfo(data, new BaseServerCallback() {
                                @Override
                                public void onSuccess(Object data, String msg) {
									dismissDialog();
                                }
                            });
                        }
                    }
                });
			}
		});
		authDialog.setContentView(view);

	}

	/**
	 * Replaces any existing dialog with a fresh one and shows it anchored to the top of the
	 * window. Any exception during building or showing is printed and swallowed, so the caller
	 * gets no signal of failure.
	 */
	public static void showDialog(Context context) {

		try {
			// An earlier dialog is closed before init replaces the reference with a new one.
			dismissDialog();
			init(context);
			if (null != authDialog && !authDialog.isShowing()) {
				Logger.e("show update dialog");
				authDialog.getWindow().setGravity(Gravity.TOP);
				authDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
