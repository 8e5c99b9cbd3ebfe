package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Stand-in for PickerView's CustomListener: receives the app's own picker layout once it is
 * inflated, to find its buttons and wire them.
 */
public interface CustomListener {

    void customLayout(View v);
}
