/*
 * Splash screen that runs one-time app setup and waits at least two seconds, then routes the user.
 * On the first run it opens the welcome guide; on later runs it opens the main screen and restores
 * or asks for login. The guide can start only once both the timer-driven completion and the
 * guide-page request have finished, in either order, and the three flags guideLoaded, guideStarted
 * and splashDone track this. An update prompt found at completion takes precedence and leaves the
 * splash open behind the dialog.
 */
package com.lorbelix.app.module;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lorbelix.app.App;
import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;
import com.lorbelix.app.bean.MoreInfo;
import com.lorbelix.app.bean.UserBean;
import com.lorbelix.app.module.guide.VideoActivity;
import com.lorbelix.app.module.guide.WelcomeGuideActivity;
import com.lorbelix.app.module.mine.more.UpdateActivity;
import com.lorbelix.app.network.ApiClient;
import com.lorbelix.app.network.ErrorCatch;
import com.lorbelix.app.network.api.UserApi;
import com.lorbelix.app.network.api.WebInfoApi;

import dradanor.formwork.crash.CrashHandler;
import dradanor.formwork.network.HttpResultTransformer;
import dradanor.formwork.network.ResponseTransformers;
import dradanor.formwork.utils.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
    /**
     * guideLoaded is set when the guide-page request succeeds, splashDone when the first-run
     * completion passes the update check, and guideStarted makes sure the guide opens at most
     * once.
     */
    private boolean guideLoaded, guideStarted, splashDone;
    /**
     * Read once in onCreate; it stays true for this instance even after the preference is set to
     * false.
     */
    private boolean isFirst;
    /**
     * Static and filled asynchronously; the prompt appears only if this response arrives before
     * the two-second timer completes.
     */
    private static MoreInfo moreInfo;
    private static String versionName = "-1";

    /**
     * Unlike MainActivity's version, this dialog has only the download button and cannot be
     * cancelled, so a user who is prompted stays on it.
     */
    private boolean checkForUpdate() {
        //提示更新
        if (moreInfo != null && !versionName.equals("-1"))
            if (CommonUtils.isNewerVersion(moreInfo.getVersion(), versionName)) {
                new AlertDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("应用优化更新")
                        .setPositiveButton("前往下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UpdateActivity.start(activity, moreInfo);
                            }
                        }).setCancelable(false).show();
                return true;
            }
        return false;
    }

    private void loadAppInfo() {
        ApiClient.createService(UserApi.class)
                .getMoreInfo()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(info -> moreInfo = info
                        , e -> new ErrorCatch.Builder(activity, e).handle());
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAppInfo();
        setContentView(R.layout.activity_splash);

        final SharedPreferences guidePrefs = getSharedPreferences("guide", MODE_PRIVATE);
        isFirst = guidePrefs.getBoolean("isFirst", true);
        // merge completes only when both sources complete: the setup source completes right away
        // and the timer after 2000 ms, so onComplete runs about two seconds after start.
        Observable
                .merge(createInitObservable(), createDelayObservable())
                .compose(HttpResultTransformer.create())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // First run: the flag is cleared before the update check, so even if the
                        // prompt shows, the next launch is treated as a later run.
                        if (isFirst) {
                            guidePrefs.edit().putBoolean("isFirst", false).apply();
                            if (checkForUpdate()) return;
                            splashDone = true;
                            // If the guide data arrived first, start the guide here; otherwise the
                            // request callback below starts it when it arrives.
                            if (guideLoaded && !guideStarted) {
                                startActivity(new Intent(activity, WelcomeGuideActivity.class));
                                guideStarted = true;
                            }
                        } else {
                            if (checkForUpdate()) return;
                            // Later run: the main screen is started first. VideoActivity then
                            // opens on top of it when no token is stored; otherwise the stored
                            // token and user are restored into App.
                            startActivity(new Intent(activity, MainActivity.class));
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
                            String token = sp.getString("token", "");
                            if (TextUtils.isEmpty(token)) {
                                VideoActivity.start(activity);
                            } else {
                                App.token = token;
                                // A missing "user" entry parses from an empty string to null, so
                                // the user may be null even when a token exists.
                                UserBean userBean = new Gson().fromJson(sp.getString("user", ""), UserBean.class);
                                App.instance.user = userBean;
                            }
                        }
                        // Reached on both paths unless the update prompt returned early.
                        finish();
                    }
                });

        ApiClient.createService(WebInfoApi.class)
                .getGuidePage()
                .compose(ResponseTransformers.unwrapResponse())
                .subscribe(bean -> {
                    // The guide data is stored as JSON in the "guide" preferences before any guide
                    // start, so it is saved by the time the guide opens. Example: if the response
                    // comes at 800 ms, splashDone is still false and onComplete starts the guide
                    // at about 2000 ms; if it comes at 3000 ms, this callback starts it.
                    guideLoaded = true;
                    guidePrefs.edit().putString("data", new Gson().toJson(bean)).apply();
                    if (isFirst && splashDone) {
                        if (guideStarted) return;
                        guideStarted = true;
                        startActivity(new Intent(activity, WelcomeGuideActivity.class));
                    }
                }, e -> new ErrorCatch.Builder(activity, e).handle());
    }


    /**
     * Does the setup work synchronously when subscribed and completes without emitting a value.
     */
    Observable<Boolean> createInitObservable() {
        return new Observable<Boolean>() {
            @Override
            protected void subscribeActual(Observer<? super Boolean> observer) {
                // 注册全局异常捕获
                CrashHandler.install((thread, e) -> {
                    com.socks.library.KLog.file("Cockroach", App.instance.getExternalFilesDir(""), thread + "\n" + CommonUtils.stackTraceToString(e));
                    com.socks.library.KLog.e(CommonUtils.stackTraceToString(e));
                });

                com.socks.library.KLog.init(false);
                // Push and share SDKs are initialised here, after the activity has started but
                // before the splash routes anywhere.
                JPushInterface.init(App.instance);
                JShareInterface.init(App.instance);
                observer.onComplete();
            }
        };
    }

    /**
     * Emits a single true after 2000 ms and then completes, which sets the minimum splash
     * duration.
     */
    Observable<Boolean> createDelayObservable() {
        return Observable.timer(2000, TimeUnit.MILLISECONDS)
                .map(aLong -> true);
    }
}
