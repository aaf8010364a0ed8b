/*
 * Keeps settings in the app's private preferences file "jhy", and measures and empties the
 * internal and external cache folders. Every preference call fetches the file through
 * MinApplication's instance, so the application must exist first. Writes use apply, so they show
 * in memory at once and reach disk later. Cache sizes are summed recursively over both folders and
 * shown as bytes, KB or MB. Clearing deletes everything inside the folders but keeps the folders
 * themselves.
 */
package com.drarozo.jhy.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarozo.jhy.application.MinApplication;

import java.io.File;
import java.util.Locale;

/**
 * Saved settings (SharedPreferences of the application) and the size of the app's cache folders.
 */
public class CacheUtil {

    private static SharedPreferences preferences() {
        return MinApplication.getInstance().getSharedPreferences("jhy", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private static File[] cacheDirs() {
        Context context = MinApplication.getInstance();
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // and deleteContents both treat a null folder as empty.
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    public static long getTotalCacheSizeNumber() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += getFolderSize(dir);
        }
        return size;
    }

    public static String getTotalCacheSize() {
        double size = getTotalCacheSizeNumber();
        // Example: 2048 bytes is at least 1024 and under 1048576, so the result is 2048/1024 =
        // "2.00KB". Locale.US keeps the dot as the decimal separator.
        if (size < 1024) {
            return (long) size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024 / 1024);
    }

    public static void clearAllCache() {
        for (File dir : cacheDirs()) {
            deleteContents(dir);
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are deleted first because File.delete fails on a directory that is not
            // empty.
            deleteContents(child);
            child.delete();
        }
    }
}
