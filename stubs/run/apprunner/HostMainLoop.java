package apprunner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host glue for Robolectric. On a device, CrashHandler posts a message that runs Looper.loop()
 * again, nested, on the main thread, so that an exception in a later message is caught and the
 * loop goes on. Under Robolectric the main thread belongs to the host (the start command or a test)
 * and a nested loop there never returns, so this message does nothing: the host's own loop plays
 * its part, handing an exception that escapes a main-thread message to the thread's
 * uncaught-exception handler, which CrashHandler installs (AppDriver.settle).
 */
@Implements(className = "dradanor.formwork.crash.CrashHandler$1")
public class HostMainLoop {

    @Implementation
    public void run() {
    }
}
