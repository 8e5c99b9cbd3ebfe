/*
 * Dialog that shows itself from its constructor, with the keyboard up and a password field watched
 * for length. Each time the text reaches exactly six characters, the listener gets the text and
 * this dialog and decides what follows: dismiss, or clearPassword for another try.
 * OnClickInputDialogEditListener lets a callback written against a plain Dialog serve as the
 * password listener through a default method.
 */
package com.lorbelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbelix.app.R;

/**
 * Shows itself asking for the 6-digit pay password. When the sixth digit is typed the password and
 * the dialog go to the listener, which closes the dialog or clears the password for another try.
 */
public class PasswordDialog extends Dialog {

    private static final int LENGTH = 6;
    private final EditText passwordView;

    public PasswordDialog(Context context, String title, String subtitle, OnPasswordChangedListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        TextView subtitleView = findViewById(R.id.tv_subtitle);
        subtitleView.setText(subtitle);
        // An empty or null subtitle hides its line instead of leaving a blank row.
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        passwordView = findViewById(R.id.et_password);
        passwordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This tests for exactly six characters, so it fires once each time the sixth one
                // arrives, not on a seventh. After clearPassword the length is 0, and the next six
                // characters fire again.
                if (s.length() == LENGTH) listener.onInputFinish(s.toString(), PasswordDialog.this);
            }
        });
        // Set before show() so that the keyboard appears together with the dialog.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        show();
    }

    public void clearPassword() {
        // This triggers afterTextChanged with length 0, which does not reach the listener.
        passwordView.setText("");
    }

    public interface OnPasswordChangedListener {
        void onInputFinish(String password, PasswordDialog dialog);
    }

    /** The same callback typed with a plain Dialog. */
    public interface OnClickInputDialogEditListener extends OnPasswordChangedListener {
        void onClick(String txt, Dialog dialog);

        @Override
        default void onInputFinish(String password, PasswordDialog dialog) {
            onClick(password, dialog);
        }
    }
}
