/*
 * Dialog without a title that shows a fixed submit-success layout and opens itself on
 * construction. Nothing in it closes it, so the caller keeps the reference and dismisses it.
 */
package com.lorbelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.lorbelix.app.R;

/**
 * Shows itself with "提交成功"; the caller closes it.
 */
public class SubmitStatusDialog extends Dialog {

    public SubmitStatusDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_submit_status);
        show();
    }
}
