/*
 * Base activity that points three Context fields at itself and sets a dark status bar mode on
 * create. Its static helpers start another activity from any Context.
 */
package com.lorbelix.app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import dradanor.formwork.utils.StatusBarDarkModeHelper;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    protected Context activity;
    /**
     * The same as activity, under the names some screens use.
     */
    protected Context context;
    protected Context mContext;

    /**
     * launch and start behave the same, since start only forwards here.
     */
    public static void launch(Context packageContext, Class cls) {
        packageContext.startActivity(new Intent(packageContext, cls));
    }

    public static void start(Context packageContext, Class cls) {
        launch(packageContext, cls);
    }

    public static void launchWithExtras(Context packageContext, Class cls, Bundle extras) {
        packageContext.startActivity(new Intent(packageContext, cls).putExtras(extras));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are assigned after super.onCreate, so they are still null in any code that runs
        // before this point.
        activity = this;
        context = mContext = this;
        StatusBarDarkModeHelper.setStatusBarDarkMode(getWindow(), true);
    }
}
