/*
 * Copies a file on a background thread to a temporary path named after the source's last path
 * segment, leaving out the source's leading bytes. It reports the new path, or null on any
 * failure, to a callback on the main thread. Callers set the source path and the listener before
 * execute. doInBackground makes the copy and onPostExecute hands its result to the listener.
 */
package com.jalrolix.xemphim.screen.download.preview.copy;

import android.os.AsyncTask;

import com.jalrolix.xemphim.util2.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopyTask extends AsyncTask<Void, Void, String> {
    /**
     * Optional: when it is null, the copy still runs but its result is dropped.
     */
    private FileCopyTask.CopyCallback listener;
    /**
     * Must be set before execute, because doInBackground splits it straight away.
     */
    String sourcePath;

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setListener(FileCopyTask.CopyCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        // split drops trailing empty strings, so a path of only slashes such as "/" gives an empty
        // array and null, while "dir/clip.mp4" gives "clip.mp4" as the file name.
        String[] paths = sourcePath.split("/");
        if (paths.length < 1) {
            return null;
        }
        String fileName = paths[paths.length - 1];
        String destPath = StorageUtils.getTempFilePath(fileName);
        // A null temporary path ends the task with null before any file is opened.
        if (destPath == null) {
            return null;
        }
        File sourceFile = new File(sourcePath);
        File destFile = new File(destPath);
        OutputStream out = null;
        try {
            // Opened in overwrite mode, so any bytes already at destPath are replaced by the copy.
            out = new FileOutputStream(destFile, false);
            InputStream in = null;
            try {
                in = new FileInputStream(sourceFile);
                byte[] buffer = new byte[1024];
                // skip the first 10 bytes of the source
                in.read(new byte[10]);
                int appendBufferLen;
                // write uses the count that read returned, so a short final chunk (for example 300
                // of 1024 bytes) is written without stale bytes from the buffer.
                while ((appendBufferLen = in.read(buffer)) != -1) {
                    out.write(buffer, 0, appendBufferLen);
                }
                in.close();
            }
            catch (Exception e) {
                // a source that cannot be opened or read gives null
                return null;
            }
            finally {
                if (in != null) {
                    in.close();
                }
            }
            // Reached only when the whole source was copied; input and output errors give null.
            out.close();
            return destPath;
        }
        catch (Exception e) {
            return null;
        }
        finally {
            // This close also covers the inner catch's early return, where the stream was opened
            // but not yet closed; close errors are only printed and do not change the returned
            // path.
            if (out != null) {
                try {
                    out.close();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread, so the listener may touch views directly.
        if (this.listener != null) {
            this.listener.onCopyFinished(result);
        }

    }

    public interface CopyCallback {
        void onCopyFinished(String path);
    }
}
