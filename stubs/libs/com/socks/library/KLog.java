package com.socks.library;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the logging facade KLog: init(boolean) switches logcat output on or off, d(Object)
 * logs at debug level, i(Object) at info, e(Object) at error, d(String, Object...) logs with the
 * given tag, and file(String, File, Object) writes the message into a new .log file in the given
 * folder (whatever the switch says, since it stores crash reports).
 */
public final class KLog {

    private static final String DEFAULT_TAG = "KLog";
    private static boolean showLog = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        showLog = isShowLog;
    }

    public static void d(Object msg) {
        if (showLog) {
            Log.d(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void i(Object msg) {
        if (showLog) {
            Log.i(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        if (showLog) {
            Log.e(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, Object... objects) {
        if (showLog) {
            String msg = objects == null ? "null" : objects.length == 1 ? String.valueOf(objects[0]) : Arrays.toString(objects);
            Log.d(tag, msg);
        }
    }

    public static void file(String tag, File targetDirectory, Object msg) {
        if (targetDirectory == null) {
            Log.e(DEFAULT_TAG, "no folder for the log file of " + tag);
            return;
        }
        if (!targetDirectory.exists() && !targetDirectory.mkdirs()) {
            Log.e(DEFAULT_TAG, "cannot create " + targetDirectory);
            return;
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(targetDirectory, tag + "_" + time + ".log");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"))) {
            writer.write(String.valueOf(msg));
        } catch (IOException e) {
            Log.e(DEFAULT_TAG, "cannot write " + file, e);
        }
    }
}
