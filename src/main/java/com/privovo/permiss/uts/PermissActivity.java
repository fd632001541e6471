/*
 * Runs the system permission prompt for the list PermissUts puts in the intent, then passes the
 * answer back to PermissUts.
 */
package com.privovo.permiss.uts;

import android.app.Activity;
import android.os.Bundle;

/**
 * A see-through activity that makes the system's permission request and hands its answer to
 * PermissUts.
 */
public class PermissActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start asks; a recreated activity skips the request, so the prompt is not
        // raised a second time.
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked, so every result delivered here goes to PermissUts.onResult.
        finish();
        PermissUts.onResult(permissions, grantResults);
    }
}
