package app.protocol;

import android.os.Build;

import com.jalrolix.xemphim.App;
import com.jalrolix.xemphim.R;

public class ProtocolConfig {
    private static int requestId = 0;

    /**
     * The address the pairing server binds to and sends in ClientInfo: the pair_local_ip setting.
     */
    public static String getLocalIp() {
        return App.getInstance().getString(R.string.pair_local_ip);
    }

    /**
     * Ids are unique within the process, so replies can be matched to what was sent.
     */
    public static synchronized int nextRequestId() {
        return ++requestId;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }
}
