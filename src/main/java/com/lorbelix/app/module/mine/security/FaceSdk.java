/*
 * Prepares a WebView for the face recognition page and passes the page's photo picks through the
 * Activity result flow. One shared instance keeps the pending file callback: H5WebChromeClient
 * calls chooseFile when the page asks for a file, and the hosting Activity must then hand its
 * activity result to handleResult. Only then does the page get its answer.
 */
package com.lorbelix.app.module.mine.security;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 人脸识别 H5 页面的 WebView 设置，以及页面选取（拍摄）照片的回传。
 */
public class FaceSdk {
    /**
     * Request code that marks results as this class's own, so handleResult can ignore every other
     * one.
     */
    static final int REQUEST_FILE_CHOOSER = 0x4653;

    /**
     * A single instance, so chooseFile and handleResult see the same pending callback.
     */
    private static final FaceSdk INSTANCE = new FaceSdk();

    private ValueCallback<Uri[]> fileCallback;

    public static FaceSdk getInstance() {
        return INSTANCE;
    }

    /**
     * 页面需要脚本、本地存储和无需点击即可播放的相机预览。
     */
    public void init(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * 打开页面要求的选取界面；上一次未回传的选取以空结果结束。
     */
    boolean chooseFile(Activity activity, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // Each callback must be answered exactly once, so a pick still waiting is ended with null
        // before the new one replaces it.
        if (fileCallback != null) fileCallback.onReceiveValue(null);
        fileCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            // No app can handle the intent: the callback is dropped, and returning false tells the
            // WebView that no chooser opened.
            fileCallback = null;
            return false;
        }
    }

    /**
     * 把选取结果交回页面；不是本页的请求时返回 false。
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes or when nothing is waiting, leaving those results
        // to the caller.
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallback == null) return false;
        // parseResult gives null when the pick is cancelled or returns no data, so the page gets
        // an empty answer.
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        // Cleared so a later result is not sent to a callback that has already been answered.
        fileCallback = null;
        return true;
    }
}
