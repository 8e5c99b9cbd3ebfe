/*
 * Application subclass that holds login state in a static token and an instance user; requireLogin
 * posts a LoginRequiredEvent when isLoggedIn fails.
 */
package com.lorbelix.app;

import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.lorbelix.app.bean.UserBean;
import com.lorbelix.app.event.LoginRequiredEvent;

import org.greenrobot.eventbus.EventBus;

public class App extends MultiDexApplication {

    public static App instance;
    public UserBean user;
    public static String token;
    public static int loginState = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean isLoggedIn() {
        // All three checks must pass, so a token with no user, or with a user whose isNull() is
        // true, still counts as logged out.
        return !TextUtils.isEmpty(token) && user != null && !user.isNull();
    }

    public boolean requireLogin() {
        boolean loggedIn = isLoggedIn();
        if (!loggedIn) {
            EventBus.getDefault().post(new LoginRequiredEvent());
        }
        return loggedIn;
    }
}
