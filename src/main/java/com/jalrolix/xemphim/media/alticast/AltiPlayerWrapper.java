/*
 * Wraps one shared native player engine: the constructor initializes it once per process, openUrl
 * loads a source, setSurface and applySurface attach video output, and release returns it to idle.
 * A static state code guarded by stateLock is shared by all instances, so only one source can be
 * open at a time and a second openUrl is refused until release. Engine events reach this object
 * only after a successful open, and are forwarded to the listener set with setListener.
 */
package com.jalrolix.xemphim.media.alticast;

import android.content.Context;
import android.view.Surface;

import com.alticast.media.AltiPlayer;
import com.alticast.media.AltiPlayerListener;
import com.jalrolix.xemphim.R;
import com.jalrolix.xemphim.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AltiPlayerWrapper implements AltiPlayerListener {
    /**
     * Guards initState across all instances; it is static because every engine call here is a
     * static AltiPlayer call.
     */
    private static final Object stateLock = new Object();
    // 0 = engine not initialized, 1 = idle, 2 = opening, 3 = opened, 4 = surface attached
    private static int initState;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    /**
     * Set by release when it arrives while a source is opening; openUrl checks it after
     * setDataSource returns and then releases instead of finishing the open.
     */
    private boolean releasePending = false;
    private AltiPlayerListener listener;

    public AltiPlayerWrapper(Context context) {
        synchronized (stateLock) {
            // Only the first wrapper created in the process sets up the engine; later ones see
            // state 1 or higher and skip it.
            if (initState == 0) {
                this.initPlayerEngine(context);
                initState = 1;
            }
        }

    }

    private void initPlayerEngine(Context context) {
        String dataPath = context.getFilesDir().getAbsolutePath();
        String nativeLibPath = context.getApplicationInfo().nativeLibraryDir;
        String playerPath = context.getApplicationInfo().dataDir + "/files/player";
        String drmPath = context.getApplicationInfo().dataDir + "/Acme/DRM";
        // Each engine start gets a config file named by the local time to the second in
        // yyyyMMddHHmmss form, so two starts within the same second reuse one file.
        String timeStamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        String configFilePath = playerPath + "/" + timeStamp + ".CFG";
        // Both directories are created before AltiPlayer.init, and the config is written only
        // after init has returned, from a background thread.
        File drmDir = this.ensureDirectory(drmPath);
        File playerDir = this.ensureDirectory(playerPath);
        // Null when the player directory could not be made; writeFile then skips writing.
        File configFile = this.createFileIfAbsent(playerDir, configFilePath);
        AltiPlayer.init(nativeLibPath, playerPath, context);
        this.saveConfigAsync(drmDir, configFile, context);
    }

    public int openUrl(String url) {
        synchronized (stateLock) {
            // Any state from opening upward means a source is already in use, so a second open is
            // refused with -2 without touching the engine.
            if (initState >= 2) {
                return -2;
            } else {
                initState = 2;
                // setDataSource runs under the lock, so release, setSurface and applySurface
                // called from other threads wait until it returns.
                int result = AltiPlayer.setDataSource(url);
                initState = 3;
                if (result < 0 || releasePending) {
                    // Trace: a result of -5 puts the state back to 1 and returns -5; a result of 0
                    // with a release pending tears the engine down and returns -1.
                    if (result < 0) {
                        initState = 1;
                        return result;
                    } else {
                        this.release();
                        return -1;
                    }
                } else {
                    AltiPlayer.setAltiPlayerListener(this);
                    // The size is read once here; later onVideoSizeChanged events are forwarded
                    // but do not update these cached values.
                    this.videoWidth = AltiPlayer.getVideoWidth();
                    this.videoHeight = AltiPlayer.getVideoHeight();
                    // A surface given before opening was only stored; it is attached now that the
                    // source is open.
                    if (this.surface != null) {
                        this.applySurface();
                    }
                    return 0;
                }
            }
        }
    }

    public int getDuration() {
        return AltiPlayer.getDuration();
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public boolean isHwDecoderUsed() {
        return AltiPlayer.getVideoHwDocoderUse();
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public boolean isPlaying() {
        return AltiPlayer.isPlaying();
    }

    public void pause() {
        AltiPlayer.pause();
    }

    public void release() {
        synchronized (stateLock) {
            // While a source is opening, teardown is deferred to openUrl, which checks
            // releasePending after setDataSource.
            if (initState == 2) {
                this.releasePending = true;
            } else {
                // The engine is released only once a source has opened (state 3 or 4); from state
                // 0 or 1 only the state and flag are reset.
                if (initState > 2) {
                    AltiPlayer.release();
                    AltiPlayer.removeAltiPlayerListener();
                }

                initState = 1;
                this.releasePending = false;
            }

        }
    }

    public void resume() {
        AltiPlayer.resume();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (this.listener != null) {
            this.listener.onBufferingUpdate(percent);
        }

    }

    @Override
    public void onComplete() {
        if (this.listener != null) {
            this.listener.onComplete();
        }

    }

    @Override
    public void onError(int what, int extra) {
        if (this.listener != null) {
            this.listener.onError(what, extra);
        }

    }

    /**
     * Prepare events are not forwarded to the listener.
     */
    @Override
    public void onPrepare(int param) {
    }

    @Override
    public void onVideoRenderingStarted(int width, int height) {
        if (this.listener != null) {
            this.listener.onVideoRenderingStarted(width, height);
        }

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (this.listener != null) {
            this.listener.onVideoSizeChanged(width, height);
        }

    }

    public void saveConfigAsync(final File dir, final File file, Context context) {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                // The device ID is fetched on this thread after init has returned; the config is a
                // single line of pipe-separated fields ending with the DRM directory path and a
                // trailing separator.
                String deviceId = AltiPlayer.GetDeviceUniqueID();
                String dirPath = dir.getAbsolutePath();
                String config = "YOUR_APP_ID|YOUR_SECRET_KEY|" + context.getString(R.string.drm_server_host) + "|"
                        + context.getString(R.string.drm_server_port) + "|" + deviceId + "|SHV-E120K|" + dirPath + "|Acme|";
                AltiPlayerWrapper.this.writeFile(file, config.getBytes());
            }
        })).start();
    }

    protected synchronized File ensureDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            // The result of mkdirs is ignored; a directory that could not be created is still
            // returned.
            directory.mkdirs();
        }
        return directory;
    }

    protected File createFileIfAbsent(File parent, String path) {
        File file = null;
        if (parent.isDirectory()) {
            file = new File(path);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    Logger2.logException(e);
                }
            }
        }
        return file;
    }

    public void play(int seconds) {
        AltiPlayer.start(seconds);
    }

    public int getCurrentPosition() {
        return AltiPlayer.getCurrentPosition();
    }

    protected boolean writeFile(File file, byte[] data) {
        boolean result = true;
        // Returns false only when the file or data is missing; a write that throws is logged and
        // still returns true.
        if (file != null && file.exists() && data != null) {
            FileOutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(file);
                outputStream.write(data);
                outputStream.flush();
                // The stream is closed here and again in finally; closing an already closed
                // FileOutputStream has no effect.
                outputStream.close();
            } catch (Exception e) {
                Logger2.logException(e);
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception exception) {
                    Logger2.logException(exception);
                }

            }
        } else {
            result = false;
        }

        return result;
    }

    public void setSurface(Surface surface) {
        synchronized (stateLock) {
            this.surface = surface;
            // Before a source is open the surface is only stored, and openUrl attaches it after
            // opening.
            if (initState == 3 || initState == 4) {
                this.applySurface();
            }

        }
    }

    public void applySurface() {
        synchronized (stateLock) {
            AltiPlayer.setVideoSurface(this.surface);
            // State 4 still counts as open for setSurface and release, so a later surface can
            // replace the current one.
            initState = 4;
        }
    }

    public void setListener(AltiPlayerListener listener) {
        this.listener = listener;
    }

    public void seekTo(int milliseconds) {
        AltiPlayer.seekTo(milliseconds, false);
    }
}
