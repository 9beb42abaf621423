/*
 * A bare activity that hosts a permission request: it reads permission names from its launching
 * intent, hands them to PermissionManager with itself as callback, forwards the platform's result
 * callbacks back to PermissionManager, and finishes once granted or denied is reported.
 */
package com.jalrolix.xemphim.screen.dummy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalrolix.xemphim.permission.PermissionCallback;
import com.jalrolix.xemphim.permission.PermissionManager;

public class PermissionActivity extends Activity implements PermissionCallback {
    /**
     * Stays null when the intent lacks the array, which makes the activity close at once.
     */
    private String[] permissions;

    private void handlePermissionIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("intent_key_permissions")) {
            permissions = intent.getStringArrayExtra("intent_key_permissions");
        }
        if (permissions != null) {
            // The first requested permission decides which request flow is used
            if (PermissionManager.isWriteSettingsPermission(permissions[0])) {
                PermissionManager.requestWriteSettings(this, this);
            } else {
                PermissionManager.requestPermissions(this, permissions, this);
            }
        } else {
            // With nothing to request, close without showing anything.
            finish();
        }
    }

    @Override
    public void onDenied() {
        // Both outcomes end the activity.
        finish();
    }

    @Override
    public void onGranted() {
        finish();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Forwarded unchanged, so PermissionManager can act on the outcome.
        PermissionManager.onActivityResult(i, i2, intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        handlePermissionIntent();
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        PermissionManager.onRequestPermissionsResult(i, strArr, iArr);
    }
}
