/*
 * Screen that shows either a remote page or a local HTML string in a WebView under a title.
 * Callers start it through openUrl or openHtml, which pass the content and title as Intent extras
 * that onCreate reads back. A custom WebViewClient routes clicked links, and the back key walks
 * the page history before the screen closes.
 */
package com.lorbelix.app.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorbelix.app.R;

import dradanor.formwork.utils.CommonUtils;

public class WebActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.root_toolbar)
    FrameLayout mRootToolbar;
    @BindView(R.id.webView)
    WebView mWebView;

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * The extra keys url, html and title must match the ones onCreate reads.
     */
    public static void openUrl(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void openHtml(Context context, String html, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("html", html);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks its views up by id.
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        ViewCompat.setElevation(mRootToolbar, getResources().getDimension(R.dimen.divider));
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        String html = getIntent().getStringExtra("html");
        mTvTitle.setText(title);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link ending in .apk goes to an outside app through ACTION_VIEW, and an http or
                // https link is loaded in this same WebView. Any other scheme returns false, so
                // the WebView handles it itself.
                if (url.endsWith(".apk")) {
                    // 对链接进行分析， 如果是apk为后缀的就跳转到外部浏览器主动下载。
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("http")) {
                    mWebView.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置是否允许使用js
        mWebView.getSettings().setDomStorageEnabled(true); //设置适应Html5
        // url wins when both extras are set. If neither is set, nothing loads and the page stays
        // blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else if (!TextUtils.isEmpty(html)) {
            mWebView.loadDataWithBaseURL(null, CommonUtils.wrapHtml(html), "text/html", "UTF-8", null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps within the page only when the WebView has history. Otherwise the key falls
        // through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
