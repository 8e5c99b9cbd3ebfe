package apprunner;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.BackendServer;

/**
 * The start command: starts the backend stand-in on this machine, points the app at it, and runs
 * the app under Robolectric (AppSession) with the user steps from a file (argument 1, "-" or none =
 * standard input). Argument 2, if given, is the server's port (default: a free one).
 */
public class AppRunner {
    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 0).pointApp();
        System.setProperty("apprunner.steps", args.length > 0 ? args[0] : "-");
        Result result = new JUnitCore().run(AppSession.class);
        for (Failure f : result.getFailures()) System.out.println("! " + f.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
