/*
 * Hosts the shopping cart screen. It inflates the layout and adds a ShoppingCartFragment to
 * content_view only on first creation. After recreation the fragment manager restores the existing
 * fragment instead.
 */
package com.lorbelix.app.module.shoppingcart;

import android.os.Bundle;

import com.lorbelix.app.R;
import com.lorbelix.app.base.BaseActivity;

public class ShoppingCartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.content_view, new ShoppingCartFragment())
                .commit();
        }
    }

}
