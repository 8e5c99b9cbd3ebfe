/*
 * Keeps the app running after uncaught exceptions and sends each one to a single stored listener.
 * Main-thread errors are caught by a loop that re-enters the main looper, and errors from other
 * threads arrive through the default uncaught-exception handler. install is synchronized and
 * guarded by the installed flag, so only the first call sets the listener.
 */
package dradanor.formwork.crash;

import android.os.Handler;
import android.os.Looper;

public final class CrashHandler {
    private static ExceptionListener listener;
    private static boolean installed;
    private static Thread.UncaughtExceptionHandler defaultHandler;

    public synchronized static void install(ExceptionListener listener) {
        if (installed) {
            return;
        }
        installed = true;
        CrashHandler.listener = listener;

        // 在主线程中重复运行消息循环并捕获异常，使主线程不因异常退出
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each pass runs the main message loop; when a dispatched message throws, the
                // listener gets the main thread and the error, and the while loop starts the loop
                // again so the main thread keeps handling messages.
                while (true) {
                    try {
                        Looper.loop();

                    } catch (final Throwable e) {
                        // QuitException is the only throwable that ends this loop.
                        if (e instanceof QuitException) {
                            return;
                        };

                        if (CrashHandler.listener != null) {
                            CrashHandler.listener.onException(Looper.getMainLooper().getThread(), e);
                        }
                    }
                }
            }
        });

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (CrashHandler.listener != null) {
                    CrashHandler.listener.onException(t, e);
                }
            }
        });
    }

    public interface ExceptionListener {
        void onException(Thread t, Throwable e);
    }
}
