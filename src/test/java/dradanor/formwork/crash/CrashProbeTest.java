package dradanor.formwork.crash;

import android.os.Handler;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashProbeTest {
    @Test
    public void probe() throws Exception {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> System.out.println("PROBE first " + Thread.currentThread()));
        CrashHandler.install((t, e) -> System.out.println("PROBE caught " + e));
        main.post(() -> System.out.println("PROBE second"));
        System.out.println("PROBE idle start");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE idle end");
        main.post(() -> System.out.println("PROBE third"));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE done");
    }
}
