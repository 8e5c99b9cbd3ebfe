package com.lorbelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorbelix.app.R;

/**
 * Shows itself with a title and a message; OK closes it and runs the listener, 取消 only closes it.
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context, String title, String message, View.OnClickListener onConfirm) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            onConfirm.onClick(v);
        });
        show();
    }
}
