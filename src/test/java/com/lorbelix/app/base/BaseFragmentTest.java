/*
 * Checks, under Robolectric, the order in which BaseFragment calls its overridable hooks when the
 * fragment is added and when its user-visible hint changes. Each test records calls in a subclass
 * and compares them with the exact expected list.
 */
package com.lorbelix.app.base;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** Records the hooks in the order the base calls them. */
    public static class RecordingFragment extends BaseFragment {
        /**
         * Filled by the hooks below in call order, so each assertion checks both which hooks ran
         * and their order.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void loadData() { calls.add("loadData"); }
        @Override public void clearData() { calls.add("clearData"); }
        @Override public void bindUserInfo() { calls.add("bindUserInfo"); }
        @Override public void requestRefresh() { calls.add("requestRefresh"); }
        @Override public void onVisible() { calls.add("onVisible"); }
        @Override public void onInvisible() { calls.add("onInvisible"); }
    }

    private static RecordingFragment add(RecordingFragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment's lifecycle at once, so the hooks have already run when add
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        return fragment;
    }

    @Test
    public void aShownFragmentLoadsOnceItsActivityIsCreated() {
        RecordingFragment fragment = add(new RecordingFragment());

        // The visible hint is true by default, so the full load sequence runs once, with no
        // onVisible.
        assertEquals(Arrays.asList("loadData", "clearData", "bindUserInfo", "requestRefresh"), fragment.calls);
    }

    @Test
    public void aPagerPageLoadsWhenFirstShownAndRefreshesOnEachReturn() {
        RecordingFragment fragment = new RecordingFragment();
        // With the hint false before the fragment is added, adding it must trigger no hook at all.
        fragment.setUserVisibleHint(false);
        add(fragment);
        assertEquals(Arrays.asList(), fragment.calls);

        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);

        // The first true loads fully without onVisible. False adds onInvisible. The second true
        // refreshes without loadData, then calls onVisible.
        assertEquals(Arrays.asList("loadData", "clearData", "bindUserInfo", "requestRefresh",
                "onInvisible",
                "clearData", "bindUserInfo", "requestRefresh", "onVisible"), fragment.calls);
    }
}
