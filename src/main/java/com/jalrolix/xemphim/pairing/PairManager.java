/*
 * Process-wide hub for pairing state: it holds the running PairService, the current FilmPlayInfo,
 * the paired flag, the device address and a stack of PairViews. Other code registers in one of
 * five listener lists, and each notify method fans the event out to its list, skipping null
 * entries. setPairService with a non-null service marks pairing on, and stopPairService stops the
 * service, clears the current info and marks pairing off. PairSocketServer and PairTimeoutTimer
 * drive the heartbeat, timeout, device address and top-view closing through it.
 */
package com.jalrolix.xemphim.pairing;

import android.content.Context;
import android.content.Intent;

import app.protocol.DeviceConnection;

import com.jalrolix.xemphim.log.Logger2;
import com.jalrolix.xemphim.pair.service.PairService;
import com.jalrolix.xemphim.pair.ui.PairUi;

import java.util.ArrayList;
import java.util.List;

public class PairManager {
    private static PairManager instance;
    private List<PairStateListener> pairStateListeners = new ArrayList<>();
    private List<NewDataListener> newDataListeners = new ArrayList<>();
    private List<PairStatusListener> pairingListeners = new ArrayList<>();
    private List<ConnectionListener> connectionListeners = new ArrayList<>();
    private List<PairTimeoutListener> timeoutListeners = new ArrayList<>();
    /**
     * Kept in the order added; the last element is the top view that closeTopView dismisses and
     * collapseViews keeps shown.
     */
    private List<PairView> pairViews = new ArrayList<>();
    private PairService pairService;
    private FilmPlayInfo currentInfo;
    /**
     * Changed only through notifyPairingChanged, so it matches the last value sent to pairing
     * listeners.
     */
    private boolean paired = false;
    private String deviceIp;
    private PairUi pairUi = new PairUi();

    private PairManager() {

    }

    /**
     * Builds the instance on the first call and returns that same one on every later call.
     */
    public static PairManager getInstance() {
        if (instance == null) {
            instance = new PairManager();
        }
        return instance;
    }

    public void addPairView(PairView view) {
        Logger2.logTagged("dev.pair", "added pairview " + view);
        pairViews.add(view);
    }

    public void removePairView(PairView view) {
        Logger2.logTagged("dev.pair", "removed pairview " + view);
        // Removes the first equal entry; if that was the top view, the one below becomes top.
        pairViews.remove(view);
    }

    public PairUi getPairUi() {
        return pairUi;
    }

    public PairView getTopPairView() {
        // An empty stack yields null, which closeTopView checks before dismissing.
        if (pairViews.size() > 0) {
            return pairViews.get(pairViews.size() - 1);
        }
        return null;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public PairService getPairService() {
        return pairService;
    }

    public boolean isPaired() {
        return paired;
    }

    public boolean hasCurrentInfo() {
        return currentInfo != null;
    }

    /**
     * Package-private: PairTimeoutTimer calls it when its countdown finishes.
     */
    void notifyTimeout() {
        for (PairTimeoutListener listener : timeoutListeners) {
            if (listener != null) {
                listener.onTimeout();
            }
        }
    }

    /**
     * Called by the socket server for each heartbeat message it receives from the paired device.
     */
    public void notifyHeartbeat() {
        for (PairTimeoutListener listener : timeoutListeners) {
            if (listener != null) {
                listener.onHeartbeat();
            }
        }
    }

    public void closeTopView() {
        PairView top = getTopPairView();
        if (top != null) {
            top.dismiss();
        }
    }

    /**
     * Leaves only the top view visible: with three views, the first two get hide and the third
     * gets show.
     */
    public void collapseViews() {
        if (pairViews.size() <= 0) {
            return;
        }
        for (int i = 0; i < pairViews.size(); i++) {
            PairView view = pairViews.get(i);
            if (i == pairViews.size() - 1) {
                view.show();
            } else {
                view.hide();
            }
        }
    }

    public void removeTimeoutListener(PairTimeoutListener listener) {
        timeoutListeners.remove(listener);
    }

    public void removePairStateListener(PairStateListener listener) {
        pairStateListeners.remove(listener);
    }

    public void removeNewDataListener(NewDataListener listener) {
        newDataListeners.remove(listener);
    }

    public void removePairingListener(PairStatusListener listener) {
        pairingListeners.remove(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    private void notifyPairingChanged(boolean isPaired) {
        // The flag is stored before listeners run, so a listener calling isPaired already sees the
        // new value.
        this.paired = isPaired;
        for (PairStatusListener listener : pairingListeners) {
            if (listener != null) {
                listener.onPairingChanged(isPaired);
            }
        }
    }

    public void addTimeoutListener(PairTimeoutListener listener) {
        timeoutListeners.add(listener);
    }

    public void addPairStateListener(PairStateListener listener) {
        pairStateListeners.add(listener);
    }

    public void addNewDataListener(NewDataListener listener) {
        newDataListeners.add(listener);
    }

    public void addPairingListener(PairStatusListener listener) {
        pairingListeners.add(listener);
    }

    public void startPairService(Context context) {
        // pairService stays null until setPairService stores it, so repeated calls before that
        // each send another start intent.
        if (pairService == null) {
            Logger2.logTagged("dev.pair", "Start pairing service");
            Intent intent = new Intent(context, PairService.class);
            intent.setAction(PairService.PAIR_START_ACTION);
            context.startService(intent);
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void notifyPairState(DeviceConnection device, int result) {
        for (PairStateListener listener : pairStateListeners) {
            if (listener != null) {
                listener.notifyPairState(device, result);
            }
        }
    }

    public void setCurrentInfo(FilmPlayInfo currentInfo) {
        // Stores first, then broadcasts; null is passed on too, as stopPairService does.
        this.currentInfo = currentInfo;
        for (NewDataListener listener : newDataListeners) {
            if (listener != null) {
                listener.notifyNewData(currentInfo);
            }
        }
    }

    public FilmPlayInfo getCurrentInfo() {
        return currentInfo;
    }

    public void notifyConnectionChanged(boolean isConnected) {
        for (ConnectionListener l : connectionListeners) {
            if (l != null) {
                l.onConnectionChanged(isConnected);
            }
        }
    }

    public void setPairService(PairService pairService) {
        this.pairService = pairService;
        // A null service is stored but sends no pairing-off event; only stopPairService sends
        // false.
        if (pairService != null) {
            notifyPairingChanged(true);
        }
    }

    public void stopPairService(Context context) {
        if (pairService != null) {
            Logger2.logTagged("dev.pair", "Stop pair service");
            pairService.stopPairing();
        }
        // These run even when no service was set: listeners hear null data first, then pairing
        // false, and only then is the reference dropped.
        setCurrentInfo(null);
        notifyPairingChanged(false);
        Logger2.logTagged("dev.pair", "Set pair service is NULL");
        pairService = null;
    }

    /**
     * True only when both are non-null, neither is empty and their urls are equal and non-null;
     * two infos with url "a" but different positions count as the same.
     */
    public boolean isSameInfo(FilmPlayInfo c1, FilmPlayInfo c2) {
        return c1 != null && c2 != null && !c1.isEmpty() && !c2.isEmpty() &&
                c1.url != null && c1.url.equals(c2.url);
    }

    /**
     * Set by the socket server from the paired device's name, or null when the pairing is cleared.
     */
    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }
}
