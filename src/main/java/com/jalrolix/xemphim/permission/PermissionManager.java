/*
 * Tracks runtime permission requests in a static list and routes the system's answers back to each
 * request's callback. requestPermissions and requestWriteSettings store a PermissionRequest keyed
 * by a random code. The activity must pass its onRequestPermissionsResult and onActivityResult
 * calls to the matching methods here, which find the request by code, call onGranted or onDenied,
 * and remove it. setAppContext must run before any path that reads appContext.
 */
package com.jalrolix.xemphim.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.screen.dummy.PermissionActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionManager {

    /**
     * Set by setAppContext; hasPermissions, requestWriteSettings and onActivityResult read it on
     * Android M and later.
     */
    private static Context appContext;
    /**
     * Requests awaiting an answer, matched by request code alone through PermissionRequest.equals.
     */
    private static ArrayList<PermissionRequest> pendingRequests = new ArrayList<PermissionRequest>();

    public static void setAppContext(Context appContext) {
        PermissionManager.appContext = appContext;
    }

    /**
     * WRITE_SETTINGS is checked with Settings.System.canWrite, all others with
     * checkSelfPermission; below M, and for an empty array, the result is true.
     */
    public static boolean hasPermissions(String[] permissions) {

        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isWriteSettingsPermission(permission)) {
                    if (!Settings.System.canWrite(appContext)) {
                        return false;
                    }
                } else if (appContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * An empty array counts as granted; onRequestPermissionsResult checks the length itself.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int res : grantResults) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike hasPermissions, this checks against the activity and treats WRITE_SETTINGS like any
     * other permission; below M it returns true.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Request permission(s),
     * will callback the @param callback
     *
     * @param activity
     * @param permissions
     * @param callback
     * @return request code, or -1 if there is no callback or the permissions are already given to the application
     */
    public static int requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {

        // Without a callback nothing is requested.
        if (callback == null) {
            return -1;
        }

        // When everything is already granted, the callback fires synchronously and -1 is returned,
        // so no result will follow.
        if (checkPermissions(activity, permissions)) {
            callback.onGranted();
            return -1;
        }

        PermissionRequest request = new PermissionRequest(new ArrayList<String>(Arrays.asList(permissions)), callback);

        // Stored before the system request, so the answer can find it by code.
        pendingRequests.add(request);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, request.getRequestCode());
        }

        return request.getRequestCode();
    }


    /**
     * The probe matches by code alone, and unknown codes are ignored; an empty grantResults, as
     * the system gives for an interrupted request, counts as denied.
     */
    public static void onRequestPermissionsResult(final int requestCode,
                                                  String permissions[], int[] grantResults) {

        PermissionRequest probe = new PermissionRequest(requestCode);

        if (pendingRequests.contains(probe)) {

            PermissionRequest request = pendingRequests.get(pendingRequests.indexOf(probe));
            if (grantResults.length > 0 && allGranted(grantResults)) {
                request.getCallback().onGranted();
            } else {
                request.getCallback().onDenied();
            }

            pendingRequests.remove(probe);
        }
    }

    /**
     * Reports only the current state: when anything is missing it opens PermissionActivity with
     * the array under intent_key_permissions and returns false at once.
     */
    public static boolean ensurePermissions(String[] permissions) {
        boolean hasPermissions = hasPermissions(permissions);
        if (!hasPermissions) {
            Context context = App.getInstance();
            Intent intent = new Intent(context, PermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("intent_key_permissions", permissions);
            context.startActivity(intent);
        }
        return hasPermissions;
    }


    /**
     * Opens the system write-settings screen for this package and waits for onActivityResult; if
     * writing is already allowed it calls onGranted at once. Below M it returns without calling
     * the callback.
     */
    public static void requestWriteSettings(Activity activity, PermissionCallback permissionCallback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(appContext)) {
                PermissionRequest request = new PermissionRequest(permissionCallback);
                pendingRequests.add(request);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + appContext.getPackageName()));
                    activity.startActivityForResult(intent, request.getRequestCode());
                }
            } else {
                permissionCallback.onGranted();
            }
        }
    }

    /**
     * Fed from the activity's onActivityResult. Granted when Settings.System.canWrite holds.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode and data are ignored; the outcome is read from canWrite when the screen
        // returns.
        PermissionRequest probe = new PermissionRequest(requestCode);

        if (pendingRequests.contains(probe)) {

            PermissionRequest request = pendingRequests.get(pendingRequests.indexOf(probe));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(appContext)) {
                request.getCallback().onGranted();
            } else {
                request.getCallback().onDenied();
            }

            pendingRequests.remove(probe);
        }
    }

    public static boolean isWriteSettingsPermission(String permission) {
        return permission.equals(Manifest.permission.WRITE_SETTINGS);
    }
}
