package com.jalrolix.xemphim;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrolix.xemphim.network.ApiClient;
import com.jalrolix.xemphim.network.callback.AuthCallback;
import com.jalrolix.xemphim.network.dto.AuthenData;
import com.jalrolix.xemphim.util.AppPreferences;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;

/** What the screen tests share. */
public final class Screens {
    private Screens() {
    }

    /**
     * Runs the main looper, its clock moving on, until the value is there (replies arrive on other
     * threads); null after 10 s.
     */
    public static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            T result = value.get();
            if (result != null) return result;
        }
        return null;
    }

    /** Signs in as the app's login does (without its screen) and keeps the tokens where the app reads them. */
    public static AuthenData signIn(String phone, String password) throws InterruptedException {
        AtomicReference<AuthenData> login = new AtomicReference<>();
        ApiClient.getService().authorize(null, "login", null, phone, password, null, null, null, null,
                "Android", "device-1").enqueue(new AuthCallback<AuthenData>() {
            @Override
            public void onResponse(AuthenData data) {
                login.set(data);
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        AuthenData data = await(login::get);
        AppPreferences.saveLoginInfo(RuntimeEnvironment.getApplication(), data.getAccessToken(), data.getRefressToken(),
                data.getFullName(), data.getUserId(), data.getMsisdn(), data.getExpiredTime(),
                data.getNeedShowMapAccount(), data.getIsUpdateAPP(), data.getIsForceUpdateAPP(), data.getAliasMsisdn());
        return data;
    }
}
