/*
 * Base activity for screens that need runtime permissions. requestAppPermissions checks each
 * permission and calls onPermissionsGranted at once when none is missing. Otherwise it shows
 * stringId as a toast if the system says a rationale is due, and asks only for the missing ones.
 * onRequestPermissionsResult calls onPermissionsGranted with the same requestCode only when every
 * result is granted; a denial or a cancelled request produces no callback.
 */
package com.pelneno.letsdoit.common;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Asks for the permissions a screen needs and calls onPermissionsGranted once all of them are
 * granted, at once when they already are.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    public abstract void onPermissionsGranted(int requestCode);

    public void requestAppPermissions(final String[] requestedPermissions, final int stringId, final int requestCode) {
        ArrayList<String> missingPermissions = new ArrayList<>();
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requestedPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
                // Set if any missing permission needs a rationale; once true, the short-circuit
                // skips further checks. Example: A granted, B missing with a rationale due gives a
                // request for B alone plus the toast.
                shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale
                        || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
        }
        if (missingPermissions.isEmpty()) {
            onPermissionsGranted(requestCode);
            return;
        }
        if (shouldShowRequestPermissionRationale) {
            Toast.makeText(this, stringId, Toast.LENGTH_LONG).show();
        }
        // Only the missing permissions are requested, so the results later cover just that subset.
        ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android delivers empty arrays when the request is interrupted; this is treated like a
        // denial.
        if (grantResults.length == 0) {
            return;
        }
        // A single denied entry stops the callback.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }
}
