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
    private boolean viewCreated;
    private boolean dataLoaded;

    public abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        activity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // Loads here only if the fragment is already visible when its activity is created.
        if (getUserVisibleHint() && !dataLoaded) {
            dataLoaded = true;
            loadData();
        }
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
                onVisible();
            } else {
                onInvisible();
            }
        } else if (viewCreated) {
            dataLoaded = true;
            loadData();
        }
    }

}
