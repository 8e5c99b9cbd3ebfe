/*
 * Checks that PasswordDialog calls its listener only once the password field holds six digits,
 * passing the typed text and the dialog itself, and that clearPassword empties the field. Two
 * listener styles are covered: a lambda that receives the PasswordDialog and an anonymous
 * OnClickInputDialogEditListener that receives a plain Dialog.
 */
package com.lorbelix.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.lorbelix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {

    @Test
    public void handsTheSixTypedDigitsAndItselfToEitherListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> typed = new ArrayList<>();
        List<PasswordDialog> from = new ArrayList<>();
        PasswordDialog dialog = new PasswordDialog(activity, "请输入交易密码", "", (pwd, d) -> {
            typed.add(pwd);
            from.add(d);
        });
        EditText field = dialog.findViewById(R.id.et_password);
        field.setText("12345");
        // Five digits do not yet fire the listener.
        assertTrue(typed.isEmpty());
        field.setText("123456");
        assertEquals(Collections.singletonList("123456"), typed);
        // The dialog passes itself, so a listener can clear or close it.
        assertSame(dialog, from.get(0));
        dialog.clearPassword();
        assertEquals("", field.getText().toString());

        List<String> clicked = new ArrayList<>();
        PasswordDialog other = new PasswordDialog(activity, "请输入支付密码", "", new PasswordDialog.OnClickInputDialogEditListener() {
            @Override
            public void onClick(String txt, Dialog d) {
                clicked.add(txt);
            }
        });
        ((EditText) other.findViewById(R.id.et_password)).setText("654321");
        assertEquals(Collections.singletonList("654321"), clicked);
    }
}
