package com.privovo.permiss.uts;

/**
 * The answer to PermissUts.requestPermission.
 */
public interface PermissionListener {
    /** Every permission asked for is granted. */
    void permissionGranted(String[] permission);

    /** These permissions were refused. */
    void permissionDenied(String[] permission);
}
