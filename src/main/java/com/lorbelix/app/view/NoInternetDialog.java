/*
 * Prompt dialog on the shared prompt layout, with its texts replaced by a network-failure message
 * and a reload button. Cancel only closes it. Reload closes it, then passes the clicked button to
 * the listener if one is set. The constructor does not show it; the caller does.
 */
package com.lorbelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorbelix.app.R;

/**
 * Tells that the network failed; 重新加载 closes it and runs the reload listener.
 */
public class NoInternetDialog extends Dialog {

    private View.OnClickListener reloadListener;

    public NoInternetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        ((TextView) findViewById(R.id.tv_title)).setText("网络连接失败");
        ((TextView) findViewById(R.id.tv_message)).setText("请检查网络后重新加载");
        ((TextView) findViewById(R.id.btn_confirm)).setText("重新加载");
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            if (reloadListener != null) reloadListener.onClick(v);
        });
    }

    /**
     * Returns this so calls can be chained, e.g. new
     * NoInternetDialog(context).setOnReloadListener(l).show().
     */
    public NoInternetDialog setOnReloadListener(View.OnClickListener reloadListener) {
        this.reloadListener = reloadListener;
        return this;
    }
}
