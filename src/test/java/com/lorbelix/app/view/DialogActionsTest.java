/*
 * Drives two dialogs in a plain activity. CallPhoneDialog reads the hotline from default shared
 * preferences under the CONSUMER_HOTLINE string's value. Its confirm button starts a dial intent
 * and closes the dialog. InputDialog, shown through the fragment manager, hands the text of its
 * content field to its listener when send is clicked.
 */
package com.lorbelix.app.view;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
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
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogActionsTest {

    @Test
    public void callPhoneDialsTheStoredHotline() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The preference key is the string resource's value, not its name, so it must be looked up
        // through the activity.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.CONSUMER_HOTLINE), "4001234567").apply();
        CallPhoneDialog dialog = new CallPhoneDialog(activity);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Robolectric records started activities instead of launching them, so the dial intent can
        // be inspected here.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:4001234567", intent.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogHandsTheTypedTextToItsListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> sent = new ArrayList<>();
        InputDialog dialog = new InputDialog();
        dialog.setOnClickListener(sent::add);
        dialog.show(activity.getSupportFragmentManager(), "input");
        // Runs the show transaction now; until then getDialog() would still be null.
        activity.getSupportFragmentManager().executePendingTransactions();
        ((EditText) dialog.getDialog().findViewById(R.id.et_content)).setText("不错");
        dialog.getDialog().findViewById(R.id.btn_send).performClick();
        assertEquals(Collections.singletonList("不错"), sent);
    }
}
