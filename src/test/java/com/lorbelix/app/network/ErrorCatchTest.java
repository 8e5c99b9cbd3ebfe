/*
 * Passes exceptions through ErrorCatch.Builder in a plain activity and checks where each one goes.
 * Three token statuses post a ReloadEvent on the default EventBus and skip the catch callback.
 * Network failures with a reload listener show a NoInternetDialog. Any other status reaches the
 * catch callback, and handle() returns that callback's value. The listener is unregistered in
 * finally, so a failed assertion can't leave it on the bus.
 */
package com.lorbelix.app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.lorbelix.app.event.ReloadEvent;
import com.lorbelix.app.view.NoInternetDialog;

import dradanor.formwork.network.HttpResponseException;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorCatchTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    public static class ReloadListener {
        /**
         * Filled on the posting thread by EventBus's default delivery, so the list can be read
         * right after handle returns.
         */
        final List<ReloadEvent> events = new ArrayList<>();

        @Subscribe
        public void onReload(ReloadEvent event) {
            events.add(event);
        }
    }

    @Test
    public void tokenErrorPostsReloadEventInsteadOfTheCallback() {
        ReloadListener listener = new ReloadListener();
        EventBus.getDefault().register(listener);
        List<HttpResponseException> caught = new ArrayList<>();
        try {
            // Each of the three statuses must be handled (true) and post one event, three in all.
            for (int status : new int[]{100007, 400002, 50000}) {
                assertTrue(new ErrorCatch.Builder(activity, new HttpResponseException("token", status))
                        .setCatchCallback(e -> caught.add(e)).handle());
            }
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertEquals(3, listener.events.size());
        // None of these statuses reaches the catch callback.
        assertTrue(caught.isEmpty());
    }

    @Test
    public void networkErrorWithReloadListenerShowsNoInternetDialog() {
        // Status 504, the value ApiClientTest shows for a missing network, counts as a network
        // failure.
        assertTrue(new ErrorCatch.Builder(activity, new HttpResponseException("请检查网络", 504))
                .setOnReloadListener(v -> { }).handle());
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Resetting means the next check can only see a dialog from the UnknownHostException case.
        ShadowDialog.reset();
        new ErrorCatch.Builder(activity, new UnknownHostException()).setOnReloadListener(v -> { }).handle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoInternetDialog);
    }

    @Test
    public void otherServerErrorGoesToTheCatchCallback() {
        List<Integer> statuses = new ArrayList<>();
        // handle returns the callback's false, and for status 1 no dialog appears even though a
        // reload listener is set.
        assertFalse(new ErrorCatch.Builder(activity, new HttpResponseException("余额不足", 1))
                .setOnReloadListener(v -> { })
                .setCatchCallback(e -> {
                    statuses.add(e.getStatus());
                    return false;
                }).handle());
        assertEquals(1, statuses.size());
        assertEquals(1, (int) statuses.get(0));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
