/*
 * Stand-in for com.alticast.media.AltiPlayer, the engine of Alticast's proprietary player SDK (the
 * SDK and its native DRM player can't be had). Only the static members the app calls. It decodes,
 * decrypts and shows nothing; it is a plain player model:
 *
 * - setDataSource opens a source "<scheme>://<HLS playlist URL>?content_id=...&start_file_offset=<ms>&..."
 *   (the form VideoPlayback builds): it reads the playlist over HTTP (the first variant of a master
 *   playlist, whose RESOLUTION gives the video size) and sums its segments for the duration. The
 *   position starts at start_file_offset.
 * - start(playMode) plays (the app passes its play mode, 1 for VOD); the first start after an open
 *   begins where the open put it and reports onPrepare(0), onBufferingUpdate(100), then
 *   onVideoRenderingStarted once a surface is set. A start or resume after pause goes on from
 *   the paused position. The position moves on with the clock (SystemClock.uptimeMillis) while
 *   playing; at the duration playback stops and onComplete is called.
 * - Listener calls are made on the main thread.
 */
package com.alticast.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Surface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AltiPlayer {

    /** The CPU architecture the native engine detected. The stand-in has no native engine: 0. */
    public static int mCpuArchitecture = 0;

    /** setDataSource before init. */
    private static final int ERROR_NOT_INITIALIZED = -100;
    /** The source address can't be read as an HLS playlist. */
    private static final int ERROR_OPEN_FAILED = -101;

    private static final Pattern RESOLUTION = Pattern.compile("RESOLUTION=(\\d+)x(\\d+)");

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context context;
    private static String deviceUniqueId;
    private static AltiPlayerListener listener;
    private static Surface surface;

    private static String source;
    private static int duration;
    private static int videoWidth;
    private static int videoHeight;
    /** Position in ms at positionClock; while playing the position is this plus the time since. */
    private static int position;
    private static long positionClock;
    private static boolean started;
    private static boolean playing;
    private static boolean paused;
    private static boolean renderingStarted;

    private static final Runnable completion = new Runnable() {
        @Override
        public void run() {
            AltiPlayerListener current;
            synchronized (AltiPlayer.class) {
                if (!playing) {
                    return;
                }
                int left = duration - currentPosition();
                if (left > 0) {
                    mainHandler.postDelayed(this, left);
                    return;
                }
                position = duration;
                playing = false;
                paused = false;
                started = false;
                renderingStarted = false;
                current = listener;
            }
            if (current != null) {
                current.onComplete();
            }
        }
    };

    public static synchronized void init(String nativeLibPath, String playerPath, Context context) {
        AltiPlayer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The device's Android id; where it has none, an id made once and kept in this app's
     * preferences.
     */
    public static synchronized String GetDeviceUniqueID() {
        if (deviceUniqueId == null && context != null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.isEmpty()) {
                SharedPreferences preferences = context.getSharedPreferences("altiplayer", Context.MODE_PRIVATE);
                id = preferences.getString("device_unique_id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    preferences.edit().putString("device_unique_id", id).apply();
                }
            }
            deviceUniqueId = id;
        }
        return deviceUniqueId;
    }

    public static synchronized void setAltiPlayerListener(AltiPlayerListener altiPlayerListener) {
        listener = altiPlayerListener;
    }

    public static synchronized void removeAltiPlayerListener() {
        listener = null;
    }

    /** Blocks while it reads the playlist; returns 0, or a negative error. */
    public static int setDataSource(String url) {
        synchronized (AltiPlayer.class) {
            if (context == null) {
                return ERROR_NOT_INITIALIZED;
            }
        }
        int schemeEnd = url.indexOf("://");
        String address = schemeEnd < 0 ? url : url.substring(schemeEnd + 3);
        String options = "";
        int optionsStart = address.lastIndexOf("?content_id=");
        if (optionsStart >= 0) {
            options = address.substring(optionsStart + 1);
            address = address.substring(0, optionsStart);
        }
        int timeoutSeconds = intOption(options, "srcdata_timeout", 10);
        int[] media;
        try {
            media = readMedia(address, timeoutSeconds * 1000);
        } catch (Exception e) {
            return ERROR_OPEN_FAILED;
        }
        if (media == null) {
            return ERROR_OPEN_FAILED;
        }
        synchronized (AltiPlayer.class) {
            resetPlayback();
            source = url;
            duration = media[0];
            videoWidth = media[1];
            videoHeight = media[2];
            position = clamp(intOption(options, "start_file_offset", 0));
            positionClock = SystemClock.uptimeMillis();
        }
        return 0;
    }

    public static synchronized void setVideoSurface(Surface videoSurface) {
        surface = videoSurface;
        if (playing) {
            reportRenderingStarted();
        }
    }

    public static synchronized void start(int playMode) {
        if (source == null || playing) {
            return;
        }
        if (!started) {
            if (position >= duration) {
                position = 0;
            }
            started = true;
            post(new Event() {
                @Override
                void deliver(AltiPlayerListener to) {
                    to.onPrepare(0);
                    to.onBufferingUpdate(100);
                }
            });
        }
        play();
        reportRenderingStarted();
    }

    public static synchronized void pause() {
        if (!playing) {
            return;
        }
        position = currentPosition();
        positionClock = SystemClock.uptimeMillis();
        playing = false;
        paused = true;
        mainHandler.removeCallbacks(completion);
    }

    public static synchronized void resume() {
        if (paused) {
            play();
        }
    }

    /** accurate is not used: every seek lands on the exact position. */
    public static synchronized void seekTo(int milliseconds, boolean accurate) {
        if (source == null) {
            return;
        }
        position = clamp(milliseconds);
        positionClock = SystemClock.uptimeMillis();
        if (playing) {
            mainHandler.removeCallbacks(completion);
            mainHandler.postDelayed(completion, duration - position);
        }
    }

    public static synchronized void release() {
        resetPlayback();
        source = null;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        position = 0;
        surface = null;
    }

    public static synchronized boolean isPlaying() {
        return playing;
    }

    public static synchronized int getCurrentPosition() {
        return currentPosition();
    }

    public static synchronized int getDuration() {
        return duration;
    }

    public static synchronized int getVideoWidth() {
        return videoWidth;
    }

    public static synchronized int getVideoHeight() {
        return videoHeight;
    }

    /** Reported as hardware decoding, so the app leaves the view's buffer size to its surface. */
    public static boolean getVideoHwDocoderUse() {
        return true;
    }

    private static void play() {
        playing = true;
        paused = false;
        positionClock = SystemClock.uptimeMillis();
        mainHandler.removeCallbacks(completion);
        mainHandler.postDelayed(completion, duration - position);
    }

    private static void reportRenderingStarted() {
        if (renderingStarted || surface == null) {
            return;
        }
        renderingStarted = true;
        final int width = videoWidth;
        final int height = videoHeight;
        post(new Event() {
            @Override
            void deliver(AltiPlayerListener to) {
                to.onVideoRenderingStarted(width, height);
            }
        });
    }

    private static void resetPlayback() {
        mainHandler.removeCallbacks(completion);
        started = false;
        playing = false;
        paused = false;
        renderingStarted = false;
    }

    private static int currentPosition() {
        if (!playing) {
            return position;
        }
        long now = position + (SystemClock.uptimeMillis() - positionClock);
        return (int) Math.min(now, duration);
    }

    private static int clamp(int milliseconds) {
        return Math.max(0, Math.min(milliseconds, duration));
    }

    private static int intOption(String options, String name, int fallback) {
        for (String option : options.split("&")) {
            if (option.startsWith(name + "=")) {
                try {
                    return Integer.parseInt(option.substring(name.length() + 1));
                } catch (NumberFormatException e) {
                    return fallback;
                }
            }
        }
        return fallback;
    }

    /** Duration (ms), width and height of the stream at this address, or null when it is no HLS playlist. */
    private static int[] readMedia(String address, int timeoutMillis) throws Exception {
        List<String> lines = readLines(new URL(address), timeoutMillis);
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            return null;
        }
        int width = 0;
        int height = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).startsWith("#EXT-X-STREAM-INF")) {
                Matcher resolution = RESOLUTION.matcher(lines.get(i));
                if (resolution.find()) {
                    width = Integer.parseInt(resolution.group(1));
                    height = Integer.parseInt(resolution.group(2));
                }
                for (int j = i + 1; j < lines.size(); j++) {
                    if (!lines.get(j).isEmpty() && !lines.get(j).startsWith("#")) {
                        int[] variant = readMedia(new URL(new URL(address), lines.get(j)).toString(), timeoutMillis);
                        return variant == null ? null : new int[] {variant[0], width, height};
                    }
                }
                return null;
            }
        }
        double seconds = 0;
        for (String line : lines) {
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                seconds += Double.parseDouble(comma < 0 ? value : value.substring(0, comma));
            }
        }
        return new int[] {(int) Math.round(seconds * 1000), width, height};
    }

    private static List<String> readLines(URL url, int timeoutMillis) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        List<String> lines = new ArrayList<>();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return lines;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
            reader.close();
        } finally {
            connection.disconnect();
        }
        return lines;
    }

    private static void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AltiPlayerListener current;
                synchronized (AltiPlayer.class) {
                    current = listener;
                }
                if (current != null) {
                    event.deliver(current);
                }
            }
        });
    }

    private abstract static class Event {
        abstract void deliver(AltiPlayerListener to);
    }
}
