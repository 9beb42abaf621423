/*
 * Loads the user's packages and registers or cancels one, driving a PackageView through progress,
 * toasts and list updates. Each request reads the bearer token from AppPreferences and runs
 * asynchronously through ApiClient, and its callbacks report back to mView. After a successful
 * register or unregister, getData runs again to refresh the list, and a SETTING_RELOAD_ACTION
 * broadcast is sent. A registration may instead reply that SMS confirmation is needed. In that
 * case the phone's SMS composer opens with the number and text from the server.
 */
package com.jalrolix.xemphim.screen.packagedata;

import android.content.Intent;
import android.widget.Toast;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.base.BasePresenter;
import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.callback.ConfirmSmsCallback;
import com.jalrolix.xemphim.network.callback.FullResponseCallback;
import com.jalrolix.xemphim.network.dto.ConfirmSms;
import com.jalrolix.xemphim.network.dto.Package;
import com.jalrolix.xemphim.util.AppPreferences;
import com.jalrolix.xemphim.util2.AnalyticsUtils;
import com.jalrolix.xemphim.util2.DialogUtils;
import com.jalrolix.xemphim.util2.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PackagePresenterImpl extends BasePresenter<PackageView> implements PackagePresenter {

    /**
     * One list instance, cleared and refilled on each successful load and passed to showPackages,
     * so the view receives the same object every time.
     */
    private List<Package> packages = new ArrayList<>();

    public PackagePresenterImpl(PackageView mView) {
        super(mView);
    }

    @Override
    public void getData() {
        // Without a connection no request is made and progress is never shown, so there is nothing
        // to hide.
        if (!NetworkUtils.isNetworkAvailable(getViewContext())) {
            mView.showNetworkError();
            return;
        }
        mView.showProgress();
        String token = AppPreferences.getBearerToken(getViewContext());
        ApiClient.getService().getPackageData(token).enqueue(new FullResponseCallback<List<Package>>() {

            @Override
            public void onSuccess(List<Package> data, String metadata) {
                mView.hideProgress();
                // A null or empty reply leaves the previous packages in place and only shows a
                // no-data toast.
                if (data != null && data.size() != 0) {
                    packages.clear();
                    // higher status first
                    Collections.sort(data, new Comparator<Package>() {
                        @Override
                        public int compare(Package o1, Package o2) {
                            // Sorts by status, highest first. For statuses 0 (o1) and 1 (o2) the
                            // result is 1 - 0 = 1, which places the status-1 package before the
                            // status-0 one.
                            return o2.getStatus() - o1.getStatus();
                        }
                    });
                    packages.addAll(data);
                    mView.showPackages(packages);
                    // The metadata is stored through saveIsConfirmSms only when packages arrived.
                    AppPreferences.saveIsConfirmSms(getViewContext(), metadata);
                } else {
                    Toast.makeText(getViewContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.onRequestError(errorCode, msg);
                mView.hideProgress();
            }
        });
    }

    @Override
    public void unregisterPackage2(String pkCode) {
        mView.showProgress();
        String token = AppPreferences.getBearerToken(getViewContext());
        ApiClient.getService().unregisterPackage(token, pkCode).enqueue(new AuthCallback<Object>() {

            @Override
            public void onResponse(Object response) {
                mView.hideProgress();
                DialogUtils.showCenteredLongToast(mView.getViewContext(), mView.getViewContext().getString(R.string.msg_unregister_successful));
                // Reloads the list; getData does its own network check and progress handling.
                getData();
                // broadcast a settings reload
                Intent intent = new Intent("SETTING_RELOAD_ACTION");
                getViewContext().sendBroadcast(intent);
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.hideProgress();
                DialogUtils.showCenteredLongToast(mView.getViewContext(), msg);
            }
        });
    }

    @Override
    public void registerPackage2(String pkCode) {
        mView.showProgress();
        String token = AppPreferences.getBearerToken(getViewContext());
        // The last two parameters are sent as empty strings. The reply goes to onSuccess,
        // onConfirmSms or onError.
        ApiClient.getService().registerPackage(token, pkCode,"","").enqueue(new ConfirmSmsCallback<ConfirmSms>() {
            @Override
            public void onSuccess(ConfirmSms data) {
                mView.hideProgress();
                DialogUtils.showCenteredLongToast(mView.getViewContext(), mView.getViewContext().getString(R.string.msg_register_successful));
                AnalyticsUtils.logPackageRegister(mView.getViewContext().getString(R.string.fire_base_package));
                getData();
                // broadcast a settings reload
                Intent intent = new Intent("SETTING_RELOAD_ACTION");
                getViewContext().sendBroadcast(intent);
            }

            @Override
            public void onConfirmSms(ConfirmSms data, String msg, String errorCode) {
                // Continues only when isConfirmSms is "1" (case ignored) and both number and
                // content are present. Any other reply is handled as a failed registration and
                // reported through onRequestError and a toast.
                if (data == null || data.getIsConfirmSms() == null
                        || !"1".equalsIgnoreCase(data.getIsConfirmSms())
                        || data.getNumber() == null || data.getContent() == null) {
                    // registration failed instead of requiring SMS confirmation
                    mView.onRequestError(msg, errorCode);
                    DialogUtils.showCenteredLongToast(mView.getViewContext(), errorCode);
                    return;
                }
                mView.hideProgress();
                // The list is not reloaded here, unlike in onSuccess; the composer only gets the
                // server's number and message.
                DialogUtils.openSmsComposer(getViewContext(), data.getNumber(), data.getContent());
            }

            @Override
            public void onError(String errorCode, String msg) {
                mView.hideProgress();
                // Network or server failures show a fixed failure text instead of the server's
                // msg, unlike in unregisterPackage2.
                DialogUtils.showCenteredLongToast(mView.getViewContext(), mView.getViewContext().getString(R.string.msg_register_fail));
            }
        });
    }
}
