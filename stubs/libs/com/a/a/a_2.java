package com.a.a;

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
 * Stand-in for the logging facade the code calls as com.a.a.a_2 (KLog under obfuscated names):
 * a(boolean) switches logcat output on or off, a(Object) logs at debug level, b(Object) at info,
 * c(Object) at error, a(String, Object...) logs with the given tag, and a(String, File, Object)
 * writes the message into a new .log file in the given folder (whatever the switch says, since
 * it stores crash reports).
 */
public final class a_2 {

    private static final String DEFAULT_TAG = "KLog";
    private static boolean showLog = true;

    private a_2() {
    }

    public static void a(boolean isShowLog) {
        showLog = isShowLog;
    }

    public static void a(Object msg) {
        if (showLog) {
            Log.d(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void b(Object msg) {
        if (showLog) {
            Log.i(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void c(Object msg) {
        if (showLog) {
            Log.e(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void a(String tag, Object... objects) {
        if (showLog) {
            String msg = objects == null ? "null" : objects.length == 1 ? String.valueOf(objects[0]) : Arrays.toString(objects);
            Log.d(tag, msg);
        }
    }

    public static void a(String tag, File targetDirectory, Object msg) {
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
