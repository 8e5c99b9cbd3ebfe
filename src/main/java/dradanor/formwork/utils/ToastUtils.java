/*
 * Shows short centered toasts through one shared Toast, posting the work to the main thread so it
 * can be called from any thread. A later call reuses that toast and replaces its text, so a new
 * message takes the place of the current one. Null or empty messages are ignored.
 */
package dradanor.formwork.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/***
 * Toast统一管理类
 */
public class ToastUtils {
    private static Toast toast;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final String message) {
        if (TextUtils.isEmpty(message)) return;
        handler.post(new Runnable() {
            public void run() {
                // The toast keeps the application context from the first call.
                if (toast == null) {
                    toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                } else {
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setText(message);
                }
                toast.show();
            }
        });
    }
}
