/*
 * Handles the face recognition page's permission requests and file picks, and passes file picks on
 * to FaceSdk with the Activity that must receive the result.
 */
package com.lorbelix.app.module.mine.security;

import android.app.Activity;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 人脸识别页面的相机权限请求与照片选取。
 */
public class H5WebChromeClient extends WebChromeClient {
    private final Activity activity;

    public H5WebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Grants every resource the page asks for, with no prompt in the page; the app still needs
        // its own Android runtime permissions for the camera.
        request.grant(request.getResources());
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The return value tells the WebView whether a chooser opened; on false the callback is
        // not kept.
        return FaceSdk.getInstance().chooseFile(activity, filePathCallback, fileChooserParams);
    }
}
