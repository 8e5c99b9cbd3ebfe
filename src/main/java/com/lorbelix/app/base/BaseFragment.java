package com.lorbelix.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * Calls loadData at most once per instance, guarded by dataLoaded.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    /**
     * The same host as activity, under the name some pages use.
     */
    protected Context context;
    private boolean viewCreated;
    private boolean dataLoaded;

    /**
     * Sets up the page and loads it the first time it is shown.
     */
    public void loadData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        activity = (Activity) context;
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // Loads here only if the fragment is already visible when its activity is created.
        if (getUserVisibleHint() && !dataLoaded) {
            dataLoaded = true;
            loadData();
            onShow();
        }
    }

    /**
     * Runs each time the fragment is shown, the first time right after loadData.
     */
    private void onShow() {
        clearData();
        bindUserInfo();
        requestRefresh();
    }

    /**
     * Resets what the page holds from an earlier visit.
     */
    public void clearData() {
    }

    /**
     * Shows the signed-in user's details.
     */
    public void bindUserInfo() {
    }

    /**
     * Asks for fresh data to be fetched.
     */
    public void requestRefresh() {
    }

    /**
     * Gives the page the back key first; true means it was handled.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public boolean isLazyEnabled() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onVisible and onInvisible fire only after the first load has run.
        if (dataLoaded) {
            if (isVisibleToUser) {
                onShow();
                onVisible();
            } else {
                onInvisible();
            }
        } else if (viewCreated) {
            dataLoaded = true;
            loadData();
            if (isVisibleToUser) {
                onShow();
            }
        }
    }

}
