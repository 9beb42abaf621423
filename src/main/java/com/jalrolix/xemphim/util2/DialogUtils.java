/*
 * Shows toasts, alert dialogs and a single shared progress dialog, and starts SMS, settings and
 * store screens from dialog buttons. Several methods first dismiss the progress dialog and then
 * show nothing when the activity is null or finishing, so nothing is drawn over a closing screen.
 * The progress dialog lives in one static field shared by all activities. showProgressDialog
 * replaces whatever is showing, and dismissProgressDialog hides it but drops the reference only
 * once its owner is finishing. The update dialogs send SplashActivity either to the store or on to
 * its home screen.
 */
package com.jalrolix.xemphim.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BaseActivity;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.common.dialogs.ChangeServiceDialog;
import com.jalrolix.xemphim.network.dto.InformationDialogModel;
import com.jalrolix.xemphim.screen.splash.SplashActivity;
import com.jalrolix.xemphim.util.AppPreferences;

public class DialogUtils {

    /**
     * Long toast at the default position, with no liveness check, so the context must still be
     * valid.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Centred short toast; the variant below differs only in its duration.
     */
    public static void showCenteredToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenteredLongToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showConfirmDialog(Activity activity, String title, String message,
                                         String okMessage, DialogInterface.OnClickListener onOkaClickListener) {
        // The progress dialog is dismissed before the null and finishing checks, which works
        // because dismissProgressDialog handles a null activity itself.
        DialogUtils.dismissProgressDialog(activity);
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // The same popup style is applied to every alert dialog in this class.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyPoupTheme);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(okMessage, onOkaClickListener);
        // Not cancelable, so back presses and outside taps leave it open and the button is the
        // only way to close it.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * There is no liveness check here, so the context must still be able to show a window. The No
     * button has no listener and only closes the dialog.
     */
    public static void showConfirmDialogRes(Context context, int resId, DialogInterface.OnClickListener onOkaClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyPoupTheme);
        builder.setMessage(resId);
        builder.setTitle(R.string.confirm_title);
        builder.setPositiveButton(R.string.yes, onOkaClickListener);
        builder.setNegativeButton(R.string.no, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Holds the one progress dialog shown by any activity, and through its owner keeps that
     * activity reachable until the field is cleared.
     */
    private static Dialog progressDialog = null;

    /**
     * A dialog that is still showing is dismissed before the field is overwritten, because once
     * replaced it could no longer be reached to dismiss it. Failures, such as a window that cannot
     * be added, are caught and logged.
     */
    public static synchronized void showProgressDialog(Activity activity) {
        try {
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The owner is recorded so that dismissProgressDialog can tell whether a finishing
            // activity is the one that showed this dialog.
            progressDialog = new Dialog(activity, R.style.MyThemeDialog);
            progressDialog.setOwnerActivity(activity);
            // Window size is given in pixels, so the box is 200 × 200 physical pixels at any
            // screen density.
            progressDialog.getWindow().setLayout(200, 200);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_progress_bar, null);
            progressDialog.setContentView(contentView);
            progressDialog.show();
        } catch (Exception ex) {
            Logger2.logTaggedException("DialogUtils", "showProgressDialog --" + ex.toString(), ex);
        }
    }

    public static void dismissProgressDialog(Activity activity) {
        try {
            if (activity == null) {
                return;
            }
            // When the given activity is finishing, only a dialog it showed itself is dismissed and
            // released, so that it no longer holds the activity; one another activity showed is
            // left as it is.
            if (activity.isFinishing()) {
                if (progressDialog != null && progressDialog.getOwnerActivity() == activity) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }
                return;
            }
            // For a live activity the dialog is dismissed whichever activity owns it, but the
            // field keeps the reference until the next showProgressDialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            Logger2.logTaggedException("DialogUtils", "dismissProgressDialog --" + ex.toString(), ex);
        }
    }

    /**
     * Short toast that follows the same pattern as the checked dialogs: it clears the progress
     * dialog first and shows nothing for a missing or finishing activity.
     */
    public static void showToastIfAlive(Activity activity, String message) {
        DialogUtils.dismissProgressDialog(activity);
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * No liveness check. The login-again button calls logout with true and opens the login screen
     * with request code 111, while Cancel only closes the dialog.
     */
    public static void showLoginExpiredDialog(final BaseActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyPoupTheme);
        builder.setMessage(activity.getString(R.string.msg_login_session_expried));
        builder.setTitle(activity.getString(R.string.title_error));
        builder.setPositiveButton(activity.getString(R.string.button_login_again),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AppPreferences.logout(activity, true);
                        AuthUtils.openLogin(activity);
                    }
                });
        builder.setNegativeButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showBuyPackageDialog(final BaseActivity activity, String text,
                                            final String smsAddress, final String smsBody) {
        DialogUtils.dismissProgressDialog(activity);

        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyPoupTheme);
        // The message is parsed as HTML, so tags in it are rendered rather than shown as text.
        builder.setMessage(Html.fromHtml(text));
        builder.setTitle(activity.getString(R.string.buy_package));
        // The accepting label sits on the negative button, which opens the SMS composer with
        // request code 115; the positive button only closes the dialog.
        builder.setNegativeButton(activity.getString(R.string.ok_up),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DialogUtils.openSmsComposerForResult(activity, smsAddress, smsBody, 115);
                    }
                });
        builder.setPositiveButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showNetworkErrorDialog(final BaseActivity activity) {
        DialogUtils.dismissProgressDialog(activity);
        if (!isActivityAlive(activity)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyPoupTheme);
        builder.setMessage(activity.getString(R.string.msg_network_error));
        builder.setTitle(activity.getString(R.string.title_network_lost));

        builder.setPositiveButton(activity.getString(R.string.title_setting),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Checked again at click time, because the activity may start finishing
                        // while the dialog is open.
                        if (!activity.isFinishing()) {
                            activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }
                });
        builder.setNegativeButton(activity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows fixed notice texts in a ChangeServiceDialog that back presses and outside taps cannot
     * dismiss; its button opens a store listing.
     */
    public static void showServiceChangeDialog(AppCompatActivity context) {
        InformationDialogModel dialogModel = new InformationDialogModel(
                "THÔNG BÁO",
                "Từ ngày 28/04/2021, Northwind cung cấp TV360 thay thế 5Dmax.",
                "CHUYỂN DỊCH VỤ");

        // The dialog is built through newInstance from a model holding the title, the message and
        // the button label.
        ChangeServiceDialog dialog = ChangeServiceDialog.newInstance(dialogModel);
        dialog.setListener(new ChangeServiceDialog.ActionListener() {
            @Override
            public void onButtonActionClick() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.tv360"));
                // Limiting the intent to the Play Store package makes startActivity throw
                // ActivityNotFoundException on devices without that app.
                intent.setPackage("com.android.vending");
                context.startActivity(intent);
            }
        });
        dialog.setCancelable(false);
        // With an empty tag, the fragment cannot later be found by a meaningful tag.
        dialog.show(context.getSupportFragmentManager(), "");
    }

    public static void openSmsComposer(Activity activity, String smsNumber, String smsContent) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This MIME type targets the messaging app, and the address and sms_body extras prefill
        // the recipient and the text.
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("address", smsNumber);
        intent.putExtra("sms_body", smsContent);
        activity.startActivity(intent);
    }

    public static void openSmsComposerForResult(Activity activity, String smsNumber, String smsContent, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("address", smsNumber);
        intent.putExtra("sms_body", smsContent);
        // The result comes back to the activity's onActivityResult under the given request code.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Three outcomes: Update opens the store and finishes the splash screen. Ignore stores false
     * for the show-update preference and goes home. Cancel goes home without writing the
     * preference.
     */
    public static void showUpdateDialog(final SplashActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyPoupTheme);
        builder.setMessage(activity.getString(R.string.update_message));
        builder.setTitle(activity.getString(R.string.update_title));
        builder.setPositiveButton(activity.getString(R.string.update_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DeviceUtils.openAppStore(activity);
                        activity.finish();
                    }
                });
        builder.setNeutralButton(activity.getString(R.string.update_ignore),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AppPreferences.setShowUpdateApp(activity, false);
                        activity.openHomeScreen();
                    }
                });
        builder.setNegativeButton(activity.getString(R.string.update_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        activity.openHomeScreen();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Gives no route onward to the home screen: both buttons finish the splash activity, and one
     * opens the store first.
     */
    public static void showForceUpdateDialog(final SplashActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyPoupTheme);
        builder.setMessage(activity.getString(R.string.update_force_message));
        builder.setTitle(activity.getString(R.string.update_title));
        builder.setPositiveButton(activity.getString(R.string.update_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DeviceUtils.openAppStore(activity);
                        activity.finish();
                    }
                });
        builder.setNegativeButton(activity.getString(R.string.update_exit),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        activity.finish();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showTwoButtonDialog(Context context, String title, String message,
                                           String positiveText, String negativeText,
                                           DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Unlike the other checked methods, this one does not dismiss the progress dialog first.
        if (!isActivityAlive(context)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyPoupTheme);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Null is not alive, and an activity counts as alive until it is finishing. Any other context,
     * such as the application, always counts as alive.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null)
            return false;
        if (context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return true;
    }
}
