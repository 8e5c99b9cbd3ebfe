/*
 * Reports and clears the app's internal and external cache folders. getCacheSize adds up file
 * lengths through the recursive folderSize and turns the total into a readable string with
 * formatSize. clearCache empties both folders through deleteContents and leaves the folders
 * themselves in place.
 */
package dradanor.formwork.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtils {

    /**获取缓存大小*/
    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, and folderSize
        // counts null as 0.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**清除缓存*/
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null when the entry can't be listed, so such a folder adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory can only be deleted once it is empty, so its contents are removed
                // first.
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * 1023 gives "1023B", 1536 gives "1.50KB", 3 * 1024 * 1024 gives "3.00MB".
     */
    private static String formatSize(long size) {
        if (size < 1024) return size + "B";
        double kb = size / 1024.0;
        // Locale.US keeps the dot as the decimal separator. For example, 1024 * 1024 bytes gives
        // kb = 1024, which falls through to "1.00MB".
        if (kb < 1024) return String.format(Locale.US, "%.2fKB", kb);
        double mb = kb / 1024;
        if (mb < 1024) return String.format(Locale.US, "%.2fMB", mb);
        return String.format(Locale.US, "%.2fGB", mb / 1024);
    }
}
