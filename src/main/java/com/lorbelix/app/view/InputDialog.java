/*
 * Bottom-docked dialog fragment with one text field and a send button, shown with the keyboard
 * forced open. Pressing send reads the text, dismisses the dialog and passes the text to the click
 * listener. Any dismissal reaches the dismiss listener through onDismiss. Both listeners are plain
 * fields, so they are not restored when the fragment is recreated by the framework.
 */
package com.lorbelix.app.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.lorbelix.app.R;

/**
 * Text field at the bottom of the screen; 发送 closes it and hands the typed text to the listener.
 */
public class InputDialog extends DialogFragment {

    private OnClickListener onClickListener;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar. A window feature has to be requested before content is added to
        // the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        EditText contentView = view.findViewById(R.id.et_content);
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            // The text is read before dismiss, while the field still holds it. An empty field
            // still passes an empty string to the listener.
            String content = contentView.getText().toString();
            dismiss();
            if (onClickListener != null) onClickListener.onClick(content);
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized here, once the dialog window exists for the started fragment. It spans the full
        // width, wraps its content height, sits at the bottom and opens the keyboard.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards every dismissal, including the one that sending triggers, after the fragment's
        // own handling.
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }

    public interface OnClickListener {
        void onClick(String content);
    }
}
