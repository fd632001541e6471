/*
 * A singleton that shows a share dialog and, once the user picks a target, hands an image file or
 * a piece of text to the app with package "com.tencent.mm" through explicit intents. shareGame
 * shows SharePopDialog and registers a click callback. That callback notifies a share listener and
 * checks that the package is installed. It then routes by the types string to shareImgByFile or
 * shareText. The dialog's target string ("wx" or "pyq") picks which activity of that app receives
 * the intent.
 */
package com.privovo.gm.masterlib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

public class MasterSDK {


    /**
     * Holder-class idiom: the JVM creates instance only when this class is first initialised,
     * which happens on the first getInstance call, and class initialisation is thread-safe.
     */
    public static class SingletonHolder {
        public static final MasterSDK instance = new MasterSDK();
    }

    public static MasterSDK getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Fallback listener, used by shareGame only when the listener passed to it is null.
     */
    private OnShareListener onShareListener;

    private MasterSDK() {
    }

    /**
     * types must be non-null because equals is called on it. Only "img", "link" and "text" lead to
     * a share; any other value sends nothing. For "img", info is a file path, and for the other
     * two it is the text itself.
     */
    public void shareGame(final Activity activity, final String types, final String info, final OnShareListener onShareListener) {
        SharePopDialog sharePopDialog=new SharePopDialog();
        sharePopDialog.showDialog(activity);
        sharePopDialog.setOnDiaClickListener(new SharePopDialog.OnDiaClickListener() {
            @Override
            public void onDiaClick(final String target) {
                // The callback fires as soon as a target is picked, before the install check, so
                // it also fires when only the toast is shown.
                // the listener passed here, else the one set through setOnShareListener
                OnShareListener listener = onShareListener != null ? onShareListener : MasterSDK.this.onShareListener;
                if (listener!=null){
                    listener.onShare(true);
                }

                if(PlatformUtil.isInstallApp(activity, "com.tencent.mm")) {
                    if(types.equals("img")){
                        Log.e("ZZZ","info===="+info);
                        if(info!=null){
                            shareImgByFile(activity, info, target);
                        }
                    }
                    // "link" and "text" take the same path and both send info as plain text.
                    if(types.equals("link")){
                        if(info!=null) {
                            shareText(activity, info, target);
                        }
                    }
                    if(types.equals("text")){
                        if(info!=null) {
                            shareText(activity, info, target);
                        }

                    }


                }else{
                    Toast.makeText(activity,"您需要安装微信客户端",Toast.LENGTH_LONG).show();
                    return;
                }
            }
        });


    }

    /**
     * Returns after logging when imgPath does not exist. A target other than "wx" or "pyq" sends
     * nothing.
     */
    private void shareImgByFile(Context context, String imgPath, String target) {

        File imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            Log.e("ZZZ","不存在===================");
            return;
        }
        if(target.equals("wx")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            if(imgFile.isFile() && imgFile.exists()) {
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context,context.getPackageName() + ".fileprovider", imgFile)
                        : Uri.fromFile(imgFile);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            // NEW_TASK is needed because context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The "wx" path wraps the intent in a chooser titled "Share", while the "pyq" path
            // below starts the target activity directly.
            context.startActivity(Intent.createChooser(intent, "Share").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        if(target.equals("pyq")) {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            if(imgFile.isFile() && imgFile.exists()) {
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context,context.getPackageName() + ".fileprovider", imgFile)
                        : Uri.fromFile(imgFile);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The text goes both as EXTRA_TEXT and under the "Kdescription" key, to the same component
     * used for image sharing to the "wx" target.
     */
    private void shareText(Context context,String link,String target){
        if(target.equals("wx")){
            Intent intent = new Intent();
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(comp);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, link);
            // An empty link is stored as "" under this key.
            intent.putExtra("Kdescription", TextUtils.isEmpty(link) ? "" : link);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        if(target.equals("pyq")){
        }


    }

    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    public interface OnShareListener {
        //是否点击分享
        void onShare(boolean isShare);
    }


}
