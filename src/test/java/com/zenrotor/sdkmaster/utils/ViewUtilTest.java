/*
 * Saves a laid-out view as an image through ViewUtil with storage permissions granted. The outcome
 * is read from the latest toast and from the inserts the content resolver recorded.
 */
package com.zenrotor.sdkmaster.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilTest {
    Application app = RuntimeEnvironment.getApplication();
    View view = new View(app);

    void save(String storageState) {
        // Permissions are granted up front so the call goes straight to saving.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(storageState);
        // Gives the view a 120x60 size at (10, 20), since it has to have a size before it can be
        // drawn.
        view.layout(10, 20, 130, 80);
        ViewUtil.applyStoragePermissionAndSavePic(view, "player1");
        // The save reports back through posted work, hence the idle before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesTheViewToTheAlbum() {
        save(Environment.MEDIA_MOUNTED);
        assertEquals("\u8d26\u53f7\u5df2\u4fdd\u5b58\u5230\u624b\u673a", ShadowToast.getTextOfLatestToast());
        // The inserted media row takes the name passed in as its display name.
        assertEquals("player1", shadowOf(app.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString("_display_name"));
        // Drawing the view into the image leaves its position unchanged.
        assertEquals(10, view.getLeft());
        assertEquals(20, view.getTop());
    }

    @Test
    public void withoutStorageTheSaveFails() {
        save(Environment.MEDIA_REMOVED);
        // With storage removed, the same toast appears as when the write itself fails.
        assertEquals("\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedInsertFails() {
        // the first insert gets id 1
        shadowOf(app.getContentResolver()).registerOutputStreamSupplier(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), () -> {
                    // Writing into the new row throws, and the save reports failure instead of
                    // crashing.
                    throw new IllegalStateException("the media store refuses the write");
                });
        save(Environment.MEDIA_MOUNTED);
        assertEquals("\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25", ShadowToast.getTextOfLatestToast());
    }
}
