package com.lorbelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorbelix.app.R;

/**
 * Shows itself with a question. 确定 hands the dialog to the listener, which closes it when its work
 * is done; 取消 closes it.
 */
public class CancelOrderDialog extends Dialog {

    private ClickConfirmClickListener listener;

    public CancelOrderDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (listener != null) listener.getConfirmClick(this);
        });
        show();
    }

    public void setClickConfirmClickListener(ClickConfirmClickListener listener) {
        this.listener = listener;
    }

    public interface ClickConfirmClickListener {
        void getConfirmClick(Dialog dialog);
    }
}
