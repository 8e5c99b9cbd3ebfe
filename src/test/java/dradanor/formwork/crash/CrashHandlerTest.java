/*
 * Checks that CrashHandler keeps the first installed listener: a second install has no effect, and
 * an exception thrown on a new thread reaches the first listener exactly once. Its static fields
 * are swapped by reflection before each test and restored afterwards, along with the default
 * uncaught-exception handler, so other tests find the process as they left it.
 */
package dradanor.formwork.crash;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private Thread.UncaughtExceptionHandler previousHandler;
    private Object previousInstalled;
    private Object previousListener;

    /**
     * CrashHandler keeps its state in statics for the whole process (and a screen test may have
     * installed it already), so this test starts from "not installed" and puts the state back.
     */
    @Before
    public void uninstall() throws Exception {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        previousInstalled = swap("installed", false);
        previousListener = swap("listener", null);
    }

    @After
    public void restore() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        swap("installed", previousInstalled);
        swap("listener", previousListener);
    }

    /**
     * Reads and replaces a private static field of CrashHandler and returns the old value, so the
     * same call both clears and restores.
     */
    private static Object swap(String name, Object value) throws Exception {
        Field field = CrashHandler.class.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }

    @Test
    public void aWorkerThreadCrashGoesToTheFirstListenerOnly() throws Exception {
        List<Throwable> first = new ArrayList<>();
        List<Throwable> second = new ArrayList<>();
        CrashHandler.install((thread, e) -> first.add(e));
        // This second install must have no effect.
        CrashHandler.install((thread, e) -> second.add(e));

        RuntimeException crash = new IllegalStateException("worker");
        Thread worker = new Thread(() -> {
            throw crash;
        });
        worker.start();
        // The uncaught exception is dispatched on the dying thread before it ends, so after join
        // the lists can be read safely.
        worker.join();

        assertEquals(1, first.size());
        assertSame(crash, first.get(0));
        // The second listener never sees the crash.
        assertEquals(0, second.size());
    }
}
