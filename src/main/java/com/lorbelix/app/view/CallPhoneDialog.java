/*
 * Shows a prompt dialog, filled as it is built, with the hotline number read from the default
 * shared preferences, and opens the dialler with that number on confirm.
 */
package com.lorbelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import com.lorbelix.app.R;

/**
 * Shows itself with the customer hotline kept in the default preferences; 呼叫 opens the dialler
 * with that number.
 */
public class CallPhoneDialog extends Dialog {

    public CallPhoneDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_prompt);
        // The key is the text of the CONSUMER_HOTLINE string resource. With no stored value the
        // message is empty and the dialler opens with "tel:" and no number.
        String phone = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.CONSUMER_HOTLINE), "");
        ((TextView) findViewById(R.id.tv_title)).setText("联系客服");
        ((TextView) findViewById(R.id.tv_message)).setText(phone);
        ((TextView) findViewById(R.id.btn_confirm)).setText("呼叫");
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            // ACTION_DIAL only fills in the number; the user places the call, so no call
            // permission is needed.
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        });
        // The constructor shows the dialog, so creating one is enough; the context must be able to
        // host a dialog window, such as an Activity.
        show();
    }
}
