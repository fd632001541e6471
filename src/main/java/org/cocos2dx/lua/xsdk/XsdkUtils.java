/*
 * Static helpers for the SDK layer: a package's signing hash, whether the window has a display
 * cutout, and whether Build looks like an emulator's. None of them keeps state. Each returns a
 * default (0 or false) where the facts are unavailable.
 */
package org.cocos2dx.lua.xsdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowInsets;

public class XsdkUtils {

    /**
     * The hash code of the package's first signature, 0 where it has none or is not installed.
     */
    @SuppressWarnings("deprecation")
    public static int getSignature(Context context, String packageName) {
        try {
            // GET_SIGNATURES is deprecated, hence the suppression. A package that is not found is
            // logged and falls through to 0.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                // Only the first signer counts, and the result is that Signature's hashCode, so
                // callers compare ints rather than certificates.
                return info.signatures[0].hashCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Whether the window has a display cutout (a notch). Known only once the window is attached.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        // DisplayCutout exists only from API 28, so older releases always report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Insets are null until the decor view is attached, which also gives false; call this
        // after the window is shown.
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * Whether the Build fields are those that emulators set.
     */
    public static boolean isSimulator() {
        // A single match is enough, for example a PRODUCT containing sdk, or a BRAND and DEVICE
        // that both start with generic.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk");
    }
}
