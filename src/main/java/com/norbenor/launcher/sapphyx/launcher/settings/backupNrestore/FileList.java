/*
 * Resolves a folder under "Sapphyx/Data" in external storage. getFileList reads the folder's
 * entries, sorts them, and turns each into three strings: its name, a size-and-time detail and its
 * absolute path. Nothing is cached, so every call rereads the folder.
 */
package com.norbenor.launcher.sapphyx.launcher.settings.backupNrestore;

import android.os.Environment;
import android.text.format.DateFormat;

import java.io.File;
import java.util.Arrays;

/**
 * Lists a folder of the data folder as rows of [name, detail, image path]. "root" is the data
 * folder itself, any other name a sub folder of it.
 */
public class FileList {

    private final File folder;

    public FileList(String path) {
        File root = new File(Environment.getExternalStorageDirectory(), "/Sapphyx/Data/");
        // Any name other than "root" is a child of the data folder; "root" itself names the data
        // folder.
        folder = "root".equals(path) ? root : new File(root, path);
    }

    public String[][] getFileList() {
        File[] files = folder.listFiles();
        // listFiles returns null when the folder is missing, is not a directory or cannot be read;
        // the caller then gets an empty table instead of null.
        if (files == null) {
            return new String[0][3];
        }
        // Files sort by their abstract pathnames, so entries come out in name order within the
        // folder.
        Arrays.sort(files);
        String[][] rows = new String[files.length][3];
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // Folders show "Folder" in place of a size, since a folder's length says nothing about
            // its contents.
            String size = file.isDirectory() ? "Folder" : formatSize(file.length());
            rows[i][0] = file.getName();
            // A 5,000-byte file gives "4 KB | " followed by its modification time in
            // year-month-day hour:minute form.
            rows[i][1] = size + " | " + DateFormat.format("yyyy-MM-dd HH:mm", file.lastModified());
            rows[i][2] = file.getAbsolutePath();
        }
        return rows;
    }

    private static String formatSize(long size) {
        // Integer division truncates: 1,572,864 bytes (1.5 MB) gives "1 MB", 2,047 bytes gives "1
        // KB", and 1,023 bytes gives "1023 B".
        if (size >= 1024 * 1024) return size / (1024 * 1024) + " MB";
        if (size >= 1024) return size / 1024 + " KB";
        return size + " B";
    }
}
