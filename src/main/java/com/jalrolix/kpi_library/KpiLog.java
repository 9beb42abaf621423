/*
 * Collects playback quality metrics from an ExoPlayer and reports them to a KPI server. KpiLog
 * listens to player state changes and errors, keeping play time, pause, seek and buffering counts
 * and event arrays in a single DataObj. The constructor fills in device and media details and asks
 * for a session token. Once a token arrives, a Timer posts doCallKpi to the UI thread every
 * loopTime seconds, and each run serializes DataObj to JSON, AES-encrypts it with the token's key
 * and posts it with the session id. Idle, ended and releasePlayer stop the timer and send one last
 * report.
 */
package com.jalrolix.kpi_library;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KpiLog implements Player.EventListener {
    private static final String TAG = " KpiLog";
    private EventLogger eventLogger;

    protected SimpleExoPlayer player;
    Activity mActivity;
    private DataObj dataObj;

    /**
     * Milliseconds of elapsedRealtime summed over finished play intervals; mStartPlayTime holds
     * the start of the open interval, with 0 meaning none is open.
     */
    private long mTotalPlayTime = 0;
    private long mStartPlayTime = 0;
    private boolean mPlayWhenReady = false;
    /**
     * 3 only while the last state change was READY; setDurationTime adds the running interval only
     * in that state.
     */
    private int mStateVideo = 0;
    private int pauseTime = 0;
    private int seekTime = 0;
    private int videoDuration = 0;
    /**
     * Wall-clock start of the current buffering spell, or -1 when none is pending.
     */
    private long currentBuffering = -1;
    private boolean isPausing = false; /// kiểm tra việc pause hay resume
    /**
     * True until the first READY, so the first buffering spell is taken as initial load time
     * rather than as a buffer event.
     */
    private boolean firstREADY = true;
    /**
     * Set by increaseSeekCount and cleared on READY, so buffering caused by a seek is not counted.
     */
    private boolean isSeek = false;
    /**
     * Set by releasePlayer so that a token answer arriving later does not start the timer again.
     */
    private boolean released = false;
    private String userAgent;
    private String androidId;


    /**
     * Static, so one schedule is shared by all KpiLog instances; callKPITrace on any instance
     * cancels the schedule that was running before.
     */
    private static Timer timer;
    private String AESKey = "";
    /**
     * Empty until a token response arrives; while it is empty, doCallKpi asks for a token instead
     * of sending.
     */
    private String AESsessionID = "";
    /**
     * Report period in seconds, replaced by the server's loopTime on each token.
     */
    private int loopTime = 10;
    /**
     * Grows one element at a time through append and is handed to dataObj again after each growth,
     * because append returns a new array.
     */
    private BufferEvent[] bufferEvent = new BufferEvent[0];
    private ErrorEvent[] errorEvent = new ErrorEvent[0];

    private static final NumberFormat TIME_FORMAT;

    static {
        TIME_FORMAT = NumberFormat.getInstance(Locale.US);
        TIME_FORMAT.setMinimumFractionDigits(2);
        TIME_FORMAT.setMaximumFractionDigits(2);
    }

    private static String DEVICE_TYPE = "ANDROID";

    /**
     * Returns a new array one element longer with element at the end and leaves the argument array
     * unchanged, so callers must keep the return value; for example, [a, b] becomes [a, b,
     * element].
     */
    public static <T> T[] append(T[] arr, T element) {
        final int N = arr.length;
        arr = Arrays.copyOf(arr, N + 1);
        arr[N] = element;
        return arr;
    }


    private String BASE_URL = "";
    private String SERVICE = "";
    private String CLIENT_ID = "";

    /**
     * Needs a thread that can create a WebView (the UI thread), which is used only to read the
     * default user agent. The stream URL inside mediaInfos is replaced by its Base64 form, so the
     * caller's object is changed.
     */
    public KpiLog(SimpleExoPlayer simpleExoPlayer, Activity activity, MediaInfos mediaInfos, MappingTrackSelector mappingTrackSelector, String service, String CLIENT_ID, String BASE_URL, String msisdnID) {
        this.BASE_URL = BASE_URL;
        SERVICE = service;
        this.CLIENT_ID = CLIENT_ID;
        this.eventLogger = new EventLogger(mappingTrackSelector);
        this.player = simpleExoPlayer;
        this.mActivity = activity;
        mediaInfos.setStreamUrl(EncodeDecodeUtils.encodeStringToBase64(mediaInfos.getStreamUrl()));
        dataObj = new DataObj();
        dataObj.setServiceInfo(new ServiceInfo(msisdnID));
        dataObj.setMediaInfos(mediaInfos);

        // The user id is "ANDROID_" followed by the device's Settings.Secure.ANDROID_ID.
        androidId = DEVICE_TYPE + "_"
                + Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);


        WebView webview = new WebView(activity);
        WebSettings ws = webview.getSettings();
        userAgent = ws.getUserAgentString();
        dataObj.setUserID(androidId);
        dataObj.setUserAgent(userAgent);

        dataObj.setConnectType(getConnectType(mActivity));
        dataObj.setErrorEvent(errorEvent);
        dataObj.setBufferEvent(bufferEvent);
        isSeek = false;
        resetTimerKpi();
        resetTimeCount();
        // The token request runs asynchronously and the listeners are attached right after it, so
        // state changes made before a token arrives still go into dataObj and reach the first
        // report.
        getTokenV2();
        player.addListener(this);
        player.addAnalyticsListener(this.eventLogger);
    }

    /**
     * Requests a session from api/kpi/v2/get-token with form fields. On a "200" response it stores
     * the report period, the Base64-decoded AES key and the session id, then starts periodic
     * reports unless the player was released. Other codes, a null body or a network failure are
     * only logged, and any exception while building the call is swallowed; doCallKpi calls this
     * again while the session id is empty.
     */
    private void getTokenV2() {
        try {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // bodies carry the session token, so only the request line is logged
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            // Uses 90-second timeouts, and the interceptor adds JSON Content-Type and Accept
            // headers to each request while keeping its method and body.
            OkHttpClient httpClient = new OkHttpClient.Builder().readTimeout(90, TimeUnit.SECONDS)
                    .connectTimeout(90, TimeUnit.SECONDS)
                    .writeTimeout(90, TimeUnit.SECONDS)
                    .addInterceptor(logging)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request original = chain.request();

                            // Request customization: add request headers
                            Request.Builder requestBuilder = original.newBuilder()
                                    .header("Content-Type", "application/json")
                                    .header("Accept", "application/json")
                                    .method(original.method(), original.body());

                            Request request = requestBuilder.build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(httpClient).addConverterFactory(GsonConverterFactory.create()).build();
            KpiService service = retrofit.create(KpiService.class);
            Call<ResponseKPI<SessionObj>> call = service.getTokenV2("token", "android_mobile", SERVICE,CLIENT_ID);
            call.enqueue(new Callback<ResponseKPI<SessionObj>>() {
                @Override
                public void onResponse(Call<ResponseKPI<SessionObj>> call, Response<ResponseKPI<SessionObj>> response) {
                    ResponseKPI<SessionObj> result = response.body();
                    if (result != null) {
                        if (result.getResponseCode().equals("200")) {
                            Log.e("token", "test 200");
                            SessionObj data = result.getData();
                            loopTime = data.getLoopTime();
                            AESKey = EncodeDecodeUtils.decodeBase64ToString(data.getToken());
                            AESsessionID = data.getSessionId();
                            if (!released) {
                                callKPITrace();
                            }
                        } else {
                            Log.e("token", "error get token");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseKPI<SessionObj>> call, Throwable t) {
                    Log.e("token", "fail");
                }
            });
        } catch (Exception ignored) {

        }

    }

    private void onEndKpi() {
        onVideoPlayEnd();
    }

    private double rounDouble(Double num) {
        return Double.parseDouble(getStringDouble(num));
    }

    /**
     * Cancels any running schedule and starts a new Timer whose first run is immediate and which
     * repeats every loopTime seconds, read at this call; loopTime 10 gives a period of 10000 ms.
     * Timer.schedule throws IllegalArgumentException for a period of zero or less.
     */
    public synchronized void callKPITrace() {
        final int time = loopTime;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask doAtrequestTime = new TimerTask() {

            public void run() {
                // Timer tasks run on a background thread, so the work is posted to the UI thread,
                // where the player is read.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        doCallKpi();
                    }
                });
            }
        };
        timer.schedule(doAtrequestTime, 0, time * 1000);
    }

    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Without a session id this only requests a token and sends nothing. Otherwise it updates
     * watched time, throughput, bitrate, load time and position in dataObj, serializes the whole
     * object with Gson, AES-encrypts the JSON with the session key and posts it to
     * api/kpi/v2/log-data. Any exception along the way is swallowed; because dataObj keeps
     * accumulating, the next report still carries the totals.
     */
    public synchronized void doCallKpi() {
        try {
            if (AESsessionID.equals("")) {
                getTokenV2();
                return;
            }

            setDurationTime();
            dataObj.setThroughput(eventLogger.getThroughput());
            if (player != null) {
                dataObj.setBitrateNetwork(eventLogger.getBitrate());
                // Load time is rounded to two decimals through rounDouble, so 1.236 s becomes
                // 1.24.
                double testToTalLoadTime = rounDouble(Double.valueOf(eventLogger.getTotalTimeLoad()));
                dataObj.setThroughputLoadTime(testToTalLoadTime);
                dataObj.setCurrentPosition(getCurrentTime());

                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                // bodies carry the session id, so only the request line is logged
                logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
                final OkHttpClient httpClient = new OkHttpClient.Builder().readTimeout(90, TimeUnit.SECONDS)
                        .connectTimeout(90, TimeUnit.SECONDS)
                        .writeTimeout(90, TimeUnit.SECONDS)
                        .addInterceptor(logging)
                        .addInterceptor(new Interceptor() {
                            @Override
                            public okhttp3.Response intercept(Chain chain) throws IOException {
                                Request original = chain.request();

                                // Request customization: add request headers
                                Request.Builder requestBuilder = original.newBuilder()
                                        .header("Content-Type", "application/json")
                                        .header("Accept", "application/json")
                                        .method(original.method(), original.body());

                                Request request = requestBuilder.build();
                                return chain.proceed(request);
                            }
                        })
                        .build();
                Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(httpClient).addConverterFactory(GsonConverterFactory.create()).build();
                String jsonDataObj = new Gson().toJson(dataObj);
                String encodeAES = EncodeDecodeUtils.AESencript(jsonDataObj, AESKey);

                KpiService service = retrofit.create(KpiService.class);
                Call<ResponseKPI<String>> call = service.logDataV2(AESsessionID, encodeAES);
                call.enqueue(new Callback<ResponseKPI<String>>() {

                    @Override
                    public void onFailure(Call<ResponseKPI<String>> call, Throwable t) {

                    }

                    @Override
                    public void onResponse(Call<ResponseKPI<String>> call, Response<ResponseKPI<String>> response) {
                        ResponseKPI<String> result = response.body();
                        if (result != null) {
                            // 201: session expired, request a new token
                            if (result.getResponseCode().equals("201")) {
                                // On success getTokenV2 replaces the key and session id and
                                // restarts the timer, so later reports use the new session; this
                                // report is not resent.
                                getTokenV2();
                            }
                        }
                    }
                });

            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Mobile data is checked first, so when both mobile and Wi-Fi are up the result is "3G" for
     * any mobile network. When neither is connected, "UNKNOWN" is returned, as it is when the
     * Wi-Fi NetworkInfo is null or the lookup throws, since the exception is caught.
     */
    public String getConnectType(Activity activity) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean is3g = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
            boolean isWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
            if (is3g)
                return "3G";
            else if (isWifi) {
                return "WIFI";
            }
        } catch (Exception ignored) {
        }
        return "UNKNOWN";
    }

    /**
     * Playback position in whole seconds, truncated, so 12900 ms gives 12; 0 when there is no
     * player.
     */
    public long getCurrentTime() {
        if (player != null) {
            return player.getCurrentPosition() / 1000;
        }
        return 0;
    }

    /**
     * Formats with exactly two decimals and a '.' separator whatever the device locale, so the
     * text always parses back with Double.parseDouble; 2.5 gives "2.50".
     */
    public String getStringDouble(Double num) {
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.US);
        otherSymbols.setDecimalSeparator('.');
        DecimalFormat format = new DecimalFormat("#0.00", otherSymbols);
        return format.format(num);
    }

    /**
     * Bumps the seek count and marks the coming buffering spell as seek-caused; it has to run
     * before that spell's READY for the spell to be left out of the buffer counts.
     */
    public void increaseSeekCount() {
        isSeek = true;
        dataObj.setSeekCount(++seekTime);
    }

    /**
     * Each error adds an event with the ExoPlayer error type, the position in seconds and the
     * message; the error code is always the fixed 30, and the message field holds only the latest
     * error.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        ErrorEvent errorEvent = new ErrorEvent(error.type, (double) getCurrentTime(), error.getMessage());
        this.errorEvent = append(this.errorEvent, errorEvent);
        dataObj.setErrorCode(DEFAULT_ERROR_CODE);
        dataObj.setErrorMessage(error.getMessage());
        dataObj.setErrorEvent(this.errorEvent);

    }

    private final int DEFAULT_ERROR_CODE = 30;

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Reset on every change, so setDurationTime adds running time only while the last state
        // was READY.
        mStateVideo = 0;
        mPlayWhenReady = playWhenReady;
        switch (playbackState) {
            // Idle and ended both close the open play interval, stop the timer through onEndKpi
            // and send a final report straight away.
            case Player.STATE_IDLE:
                if (mStartPlayTime > 0) {
                    mTotalPlayTime += SystemClock.elapsedRealtime() - mStartPlayTime;
                }
                mStartPlayTime = 0;
                onEndKpi();
                doCallKpi();
                break;
            // Buffering closes the play interval so that stalls are not counted as watched time,
            // and it records the wall-clock start.
            case Player.STATE_BUFFERING:
                if (mStartPlayTime > 0) {
                    mTotalPlayTime += SystemClock.elapsedRealtime() - mStartPlayTime;
                }
                mStartPlayTime = 0;
                currentBuffering = System.currentTimeMillis();
                break;
            case Player.STATE_READY:
                // The duration is cast to int before the division, and only a positive
                // whole-second value is stored, so an unknown duration leaves mediaDuration
                // unchanged.
                videoDuration = ((int) player.getDuration() / 1000);
                if (videoDuration > 0) {
                    dataObj.getMediaInfos().setMediaDuration(videoDuration);
                }

                mStateVideo = 3;
                if (playWhenReady) {
                    ///pause to resume
                    if (isPausing) {
                        isPausing = false;
                    }
                } else {
                    ///resume to pause
                    if (!isPausing) {
                        isPausing = true;
                    }
                    // Every READY report with playWhenReady false counts as one pause, including a
                    // load that finishes while paused.
                    dataObj.setPauseCount(++pauseTime);
                }
                // Playing opens a new interval; pausing closes any open one.
                if (playWhenReady) {
                    mStartPlayTime = SystemClock.elapsedRealtime();
                } else {
                    if (mStartPlayTime > 0) {
                        mTotalPlayTime += SystemClock.elapsedRealtime() - mStartPlayTime;
                        mStartPlayTime = 0;
                    }else {
                        mStartPlayTime = 0;
                    }
                }
                // Buffering from 1000 ms to 3500 ms gives 2.5 s. On the first READY that becomes
                // an initial load time of 2.50; later, and outside a seek, it adds one to the
                // buffer count, 2.50 to the buffer duration and a BufferEvent at the current
                // position.
                if (currentBuffering >= 0) {
                    long totalBuffer = System.currentTimeMillis() - currentBuffering;
                    if (firstREADY) {
                        dataObj.setInitialLoadTime(rounDouble(Double.valueOf(totalBuffer / 1000.0)));
                    }
                    // the first load and seeks are not counted as buffering events
                    if (!isSeek) {
                        if (!firstREADY) {
                            int bufferCount = dataObj.getBufferCount();
                            dataObj.setBufferCount(++bufferCount);
                            Double bufDur = Double.valueOf(totalBuffer / 1000.0);
                            dataObj.addDuration_buffer(rounDouble(bufDur));
                            BufferEvent bufferEvent = new BufferEvent((double) getCurrentTime(), totalBuffer / 1000.0);
                            this.bufferEvent = append(this.bufferEvent, bufferEvent);
                            dataObj.setBufferEvent(this.bufferEvent);
                        }
                    }
                    currentBuffering = -1;
                }
                //disable first time play
                firstREADY = false;
                // Cleared on every READY, so a seek that completes without entering buffering does
                // not affect later spells.
                isSeek = false;
                break;
            case Player.STATE_ENDED:
                if (mStartPlayTime > 0) {
                    mTotalPlayTime += SystemClock.elapsedRealtime() - mStartPlayTime;
                }
                mStartPlayTime = 0;
                onEndKpi();
                doCallKpi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }


    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }


    @Override
    public void onSeekProcessed() {

    }

    /**
     * Only stops the periodic reports; counters and dataObj are kept.
     */
    public synchronized void onVideoPlayEnd() {
        cancelTimer();
    }

    /**
     * The order matters: the timer stops, a final report is sent while the player can still be
     * read, then the player is released and released is set so that a pending token response does
     * not restart reports. Nothing happens without a player.
     */
    public void releasePlayer() {
        if (player != null) {
            cancelTimer();
            doCallKpi();
            player.release();
            released = true;
        }
    }

    /**
     * Clears only the play-time accounting; counts and events in dataObj are kept.
     */
    public void resetTimeCount() {
        mTotalPlayTime = 0;
        mStartPlayTime = 0;
        mStateVideo = 0;
    }

    public synchronized void resetTimerKpi() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        } else {
            timer = new Timer();
        }
    }

    /**
     * When in READY, adds the running interval and restarts it if playing, so each report has the
     * current watch time without waiting for a state change. The watched duration is rewritten
     * only when it differs from the total by at least one whole second: a stored 10.0 against
     * 10500 ms gives -0.5, truncated to 0, so no update; against 11200 ms it gives -1.2, truncated
     * to -1, and the value becomes 11.2.
     */
    public void setDurationTime() {
        if (mStateVideo == 3) {
            if (mStartPlayTime > 0) {
                mTotalPlayTime += SystemClock.elapsedRealtime() - mStartPlayTime;
            }
            if (mPlayWhenReady) {
                mStartPlayTime = SystemClock.elapsedRealtime();
            } else {
                mStartPlayTime = 0;
            }
        }
        double testWachTime = dataObj.getWatchedDuration() - mTotalPlayTime / 1000.0;
        if (((int) testWachTime) != 0) {
            dataObj.setWatchedDuration(rounDouble(Double.valueOf(mTotalPlayTime / 1000.0)));
        }
    }
}
