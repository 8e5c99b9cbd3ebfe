package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for JShare's JShareInterface. Share and sign-in services are not rebuilt here and no
 * platform client is installed: the platforms are supported, but every share and authorisation
 * ends in the listener's onError with code 40009 (client not installed), posted on the main
 * thread as the SDK would. No authorisation is ever stored, so removing one has nothing to do.
 */
public class JShareInterface {

    private static final int ERROR_CLIENT_NOT_INSTALLED = 40009;
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 2;

    public static void init(Context context) {
    }

    public static boolean isSupportAuthorize(String name) {
        return true;
    }

    public static void authorize(String name, AuthListener listener) {
        if (listener == null) {
            return;
        }
        final Platform platform = new Platform(name);
        post(() -> listener.onError(platform, ACTION_AUTHORIZING, ERROR_CLIENT_NOT_INSTALLED,
                new IllegalStateException(name + " client not installed")));
    }

    public static void removeAuthorize(String name, AuthListener listener) {
    }

    public static void share(String name, ShareParams params, PlatActionListener listener) {
        if (listener == null) {
            return;
        }
        final Platform platform = new Platform(name);
        post(() -> listener.onError(platform, ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED,
                new IllegalStateException(name + " client not installed")));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
