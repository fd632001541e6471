/*
 * Captures a view as an ARGB bitmap and saves it to the system image gallery after asking for
 * storage permission. The capture happens before the permission request, so the image shows the
 * view as it was at call time, even if the grant arrives later. savePicToAlbum inserts the image
 * through MediaStore, broadcasts a media scan and shows a toast. A denial is only logged.
 */
package com.zenrotor.sdkmaster.utils;

import core.sdk.base.util.AppContextHolder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;

public class ViewUtil {

    /**
     * 申请保存到系统相册权限
     */
    public static void applyStoragePermissionAndSavePic(final View pView, final String userName) {
        Log.e("debugtest", "applyStoragePermissionAndSavePic");
        // The capture below draws the view straight into a new bitmap instead of reading this
        // drawing cache.
        pView.setDrawingCacheEnabled(true);
        pView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        pView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        final Bitmap cacheBmp = loadBitmapFromView(pView);
        pView.destroyDrawingCache();
        // onGranted and onDenied run only after the permission request resolves.
        PermissionUtils.permission(PermissionConstants.STORAGE).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                savePicToAlbum(cacheBmp, userName);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                LogUtils.e("user Permission denied");
            }
        }).request();
    }

    /**
     * 转化View为图片Bitmap
     */
    private static Bitmap loadBitmapFromView(View pView) {
        // A view that has not been laid out has a width or height of 0, which makes
        // Bitmap.createBitmap throw.
        int w = pView.getWidth();
        int h = pView.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Lays the view out again in its own place; it draws from the bitmap's top-left.
        pView.layout(pView.getLeft(), pView.getTop(), pView.getRight(), pView.getBottom());
        pView.draw(c);
        return bmp;
    }

    /**
     * 保存到系统相册
     */
    private static void savePicToAlbum(Bitmap bmp, String nickName) {
        try {
            // Saves only while external storage is mounted and the insert succeeds; otherwise a
            // failure toast is shown.
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // Stores the image with nickName as its title and an empty description, and
                // returns its content URI as a string.
                String url = MediaStore.Images.Media.insertImage(AppContextHolder.getContentResolver(), bmp, nickName, "");
                // a refused insert returns null: nothing was saved
                if (url == null) {
                    Toast.makeText(Utils.getApp(), "\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Uri uri = Uri.parse(url);
                    // A failure while building or sending the scan broadcast is printed, and the
                    // message on the success path is still shown afterwards.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Utils.getApp().sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(Utils.getApp(), "\u8d26\u53f7\u5df2\u4fdd\u5b58\u5230\u624b\u673a", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Utils.getApp(), "\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any other exception is printed, and no toast is shown.
            e.printStackTrace();
        }
    }
}
