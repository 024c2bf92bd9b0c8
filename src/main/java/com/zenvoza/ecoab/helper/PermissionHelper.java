/*
 * Checks which of its permissions the app lacks, asks the system for just those, and reports the
 * outcome to a callback: all granted, some granted, denied, or denied with no further prompt.
 * request must run first, storing the callback; the activity then forwards its permission result
 * to onRequestPermissionsResult.
 */
package com.zenvoza.ecoab.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of permissions and tells the callback how it went. The activity forwards
 * onRequestPermissionsResult here.
 */
public class PermissionHelper {
    private final Activity activity;
    private final String[] permissions;
    private final int requestCode;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
        this.activity = activity;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    /** All already granted: granted at once. Otherwise the system asks for the missing ones. */
    public void request(PermissionCallback callback) {
        // Stored before asking so the later result can reach it.
        this.callback = callback;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionGranted(requestCode);
        } else {
            // Only the missing ones are requested, so the result lists a subset of
            // this.permissions.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or arriving before request, are ignored.
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        boolean deniedForGood = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                deniedForGood = true;
            }
        }
        // permissions here is the parameter, the set just asked for: with location already held
        // and only Bluetooth asked, granting Bluetooth gives 1 of 1, so all count as granted.
        if (granted.size() == permissions.length) {
            callback.onPermissionGranted(requestCode);
            return;
        }
        // With some granted and others refused, both the partial grant and a denial callback fire.
        if (!granted.isEmpty()) {
            callback.onIndividualPermissionGranted(granted.toArray(new String[0]), requestCode);
        }
        // "Don't ask again" leaves no rationale to show: only the system settings can grant it now.
        if (deniedForGood) {
            callback.onPermissionDeniedBySystem(requestCode);
        } else {
            callback.onPermissionDenied(requestCode);
        }
    }

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);

        void onIndividualPermissionGranted(String[] grantedPermission, int requestCode);

        void onPermissionDenied(int requestCode);

        void onPermissionDeniedBySystem(int requestCode);
    }
}
