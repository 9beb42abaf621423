/*
 * Screen that lists the devices connected to the pair socket server and drives pairing with one of
 * them. It subscribes to PairManager for pairing and timeout events. Once paired, it takes the
 * server from PairManager's pair service and becomes its listener, so client lists, heartbeats and
 * pair results arrive here and are re-posted to the UI thread. Picking a device sends a pair
 * request, and a zero result marks it connected, sets empty play info and starts the shared timer.
 * Pair state is announced through notifyPairState: 2 when a request is sent, 1 on success and 0
 * when pairing ends or fails.
 */
package com.jalrolix.xemphim.pair.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.pair.adapter.PairClientAdapter;
import com.jalrolix.xemphim.pairing.FilmPlayInfo;
import com.jalrolix.xemphim.pairing.IndexChangeListener;
import com.jalrolix.xemphim.pairing.PairManager;
import com.jalrolix.xemphim.pairing.PairStatusListener;
import com.jalrolix.xemphim.pairing.PairTimeoutListener;
import com.jalrolix.xemphim.pairing.PairTimeoutTimer;
import com.jalrolix.xemphim.pairing.PairedDevicesListener;
import com.jalrolix.xemphim.pairing.server.PairSocketServer;
import com.jalrolix.xemphim.util2.DialogUtils;

import app.protocol.DeviceConnection;

import java.util.ArrayList;
import java.util.HashMap;

public class PairScanDialog extends AppCompatActivity implements PairedDevicesListener, IndexChangeListener,
        PairStatusListener, PairTimeoutListener {
    private PairManager sessionManager = PairManager.getInstance();
    private PairSocketServer pairClient;
    private DeviceConnection selectedDevice;
    private PairClientAdapter adapter;

    private PairTimeoutTimer pairCoordinator = PairTimeoutTimer.getInstance();

    @Override
    public void onIndexChanged(int index) {
        // stop pairing with the current device
        selectedDevice = pairClient.getPairedDevice();
        // The device is taken from the server rather than from the last selection, so the server
        // must hold a paired device. Its channel is terminated, and both the paired device and the
        // play info are cleared before state 0 is announced.
        pairClient.sendTerminate(selectedDevice.getChannel());
        pairClient.setPairedDevice((DeviceConnection) null);

        sessionManager.setCurrentInfo((FilmPlayInfo) null);
        sessionManager.notifyPairState(selectedDevice, 0);
    }

    @BindView(R.id.rvClient)
    RecyclerView rvClient;
    @BindView(R.id.loadingView)
    View loadingView;

    @OnClick(R.id.ivBack)
    public void onBackButtonClicked() { handleBack(); }

    @Override
    public void onBackPressed() { handleBack(); }

    private void handleBack() {
        // If play info exists the screen simply closes; otherwise closeDialog also drops the
        // paired device and reports state 0.
        if (sessionManager.hasCurrentInfo()) finish();
        else closeDialog();
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.dialog_pair_scan);
        ButterKnife.bind(this);

        loadingView.setVisibility(View.GONE);

        adapter = new PairClientAdapter(this, new ArrayList<>(), this);
        rvClient.setAdapter(adapter);

        sessionManager.addPairingListener(this);
        sessionManager.addTimeoutListener(this);

        // pairClient is always null on a fresh activity, so for a paired session the second branch
        // runs: onPairingChanged fetches the server and attaches this listener, then the current
        // clients fill the list.
        if (!sessionManager.isPaired()) {
            finish();
        } else if (pairClient == null) {
            onPairingChanged(true);
            onClientsChanged(pairClient.getConnectedClients());
        }
    }

    @Override
    protected void onDestroy() {
        sessionManager.removePairingListener(this);
        sessionManager.removeTimeoutListener(this);
        if (pairClient != null) {
            // Detaching the listener stops the shared server from calling back into a destroyed
            // activity.
            pairClient.setListener(null);
        }

        super.onDestroy();
    }

    @Override
    public void onPairingChanged(boolean isPaired) {
        if (sessionManager.isPaired()) {
            // The isPaired argument is ignored and the manager's own state decides; getPairService
            // must be non-null whenever it reports paired.
            pairClient = sessionManager.getPairService().pairClient;
            pairClient.setListener(this);
        }
    }

    @Override
    public void onTimeout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger2.logTagged("nt.dung", "Heart timeout. Close socket");
                pairClient.onHeartbeatTimeout();
            }
        });
    }

    @Override
    public void onHeartbeat() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each heartbeat restarts the shared PairTimeoutTimer, which is first started
                // after a successful pair result.
                pairCoordinator.restart();
            }
        });
    }

    @Override
    public void onClientsChanged(HashMap<String, DeviceConnection> clients) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The map values are copied into a new list for the adapter; the loading view
                // stays visible while no device is connected.
                ArrayList<DeviceConnection> devices = new ArrayList<>(clients.values());
                if (devices.isEmpty()) {
                    loadingView.setVisibility(View.VISIBLE);
                } else loadingView.setVisibility(View.GONE);

                adapter.updateItems(devices);
            }
        });
    }

    public void closeDialog() {
        // Unlike onIndexChanged, no terminate message is sent here, so the device is only dropped
        // locally before the screen closes.
        pairClient.setPairedDevice((DeviceConnection) null);
        sessionManager.setCurrentInfo((FilmPlayInfo) null);
        sessionManager.notifyPairState(selectedDevice, 0);
        finish();
    }

    @Override
    public void onCountChanged(int count) {
        // count is used as a position in the adapter's items to pick the device to pair with.
        selectedDevice = adapter.getItems().get(count);
        pairClient.setPairedDevice(selectedDevice);
        pairClient.sendPairRequest();
        // State 2 is reported as soon as the request is sent, before any result arrives.
        sessionManager.notifyPairState(selectedDevice, 2);
    }

    @Override
    public void onResultReceived(int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any nonzero result counts as failure and shows a dialog whose button reports
                // state 0; only zero completes the pairing.
                if (result != 0) {
                    DialogUtils.showTwoButtonDialog(PairScanDialog.this, null,
                            getString(R.string.pair_failed_msg),
                            getString(R.string.pair_failed), null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    sessionManager.notifyPairState(selectedDevice, 0);
                                }
                            }, null);
                } else {
                    selectedDevice.setConnected(true);
                    sessionManager.setCurrentInfo(FilmPlayInfo.empty());
                    sessionManager.notifyPairState(selectedDevice, 1);
                    // The timer starts only after success, so heartbeat restarts apply to an
                    // established pair.
                    pairCoordinator.start();
                }
            }
        });
    }

    @Override
    public void onPairTimeout() {
        // State 0 is reported at once and again from the dialog button, so listeners can receive
        // it twice.
        sessionManager.notifyPairState(selectedDevice, 0);

        DialogUtils.showTwoButtonDialog(this, null,
                getString(R.string.pair_failed_msg),
                getString(R.string.pair_failed), null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sessionManager.notifyPairState(selectedDevice, 0);
                    }
                }, null);
    }
}
