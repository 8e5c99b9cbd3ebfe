package dradanor.formwork.crash;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void exceptionsReachTheListenerAndTheMainThreadGoesOn() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> caught = new ArrayList<>();
        try {
            CrashHandler.install((thread, e) -> caught.add(e));
            Handler main = new Handler(Looper.getMainLooper());
            List<String> ran = new ArrayList<>();
            main.post(() -> {
                throw new IllegalStateException("main");
            });
            main.post(() -> ran.add("after"));
            shadowOf(Looper.getMainLooper()).idle();

            Thread worker = new Thread(() -> {
                throw new IllegalArgumentException("worker");
            });
            worker.start();
            worker.join();

            assertEquals(2, caught.size());
            assertTrue(caught.get(0) instanceof IllegalStateException);
            assertTrue(caught.get(1) instanceof IllegalArgumentException);
            assertEquals(1, ran.size());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
