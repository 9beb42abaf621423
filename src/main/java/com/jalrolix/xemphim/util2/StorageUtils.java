/*
 * Manages two hidden folders at the root of external storage: one for downloads, where each named
 * subfolder is recreated empty on request, and one for temporary files. Paths are returned as
 * strings, or as null when a folder cannot be created.
 */
package com.jalrolix.xemphim.util2;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + File.separator + ".download_5dmax";
    private static final String TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + ".temp_5dmax";

    public static String createDownloadDir(String fileName) {
        String fileDir = DOWNLOAD_DIR + "/" + fileName;
        File dir = new File(DOWNLOAD_DIR);
        File fileDownloadDir = new File(fileDir);
        if (!dir.exists()) {
            // mkdir creates only one level, so the storage root must already exist.
            if (!dir.mkdir()) {
                return null;
            }
        }
        if (fileDownloadDir.exists()) {
            // An existing subfolder is wiped first, so a returned path points at an empty folder.
            deleteRecursively(fileDownloadDir);
        }
        if (!fileDownloadDir.mkdir()) {
            return null;
        }
        return DOWNLOAD_DIR + "/" + fileName;
    }

    public static String getTempFilePath(String fileName) {
        // Only the folder is ensured here; the file itself is not created.
        if (!ensureTempDir()) {
            return null;
        }
        return TEMP_DIR + "/" + fileName;
    }

    private static boolean ensureTempDir() {
        File dir = new File(TEMP_DIR);
        if (!dir.exists()) {
            return dir.mkdir();
        }
        return true;
    }

    public static void clearTempDir() {
        File dir = new File(TEMP_DIR);
        if (!dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                // Subfolders and their contents are left in place; only plain files directly
                // inside the folder are deleted.
                if (child.isDirectory())
                    continue;
                child.delete();
            }
        }
    }

    private static void deleteRecursively(File fileOrDirectory) {
        if (!fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            // Children are removed first because File.delete fails on a directory that is not
            // empty.
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }
        }
        fileOrDirectory.delete();
    }
}
