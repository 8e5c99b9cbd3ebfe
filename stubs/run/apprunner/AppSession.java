/*
 * Runs the app once and then carries out user steps. run() launches the app, waits 3000 ms and
 * prints the screen. It then reads one step per line, skipping blank lines and lines starting with
 * #. perform dispatches each step on its first word to the driver. A RuntimeException from a step
 * is printed after "!" and the run goes on, and the screen is printed after every step. extras
 * turns key=value words after the first into Intent extras, typed by an int:, long: or bool:
 * prefix.
 */
package apprunner;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * One run of the app under Robolectric for the start command: launches the launcher activity, then
 * carries out the user steps read from the file named by the property apprunner.steps ("-" = standard
 * input), printing the screen after each. Not a test: AppRunner runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        driver.settle(3000);
        System.out.println("> launch\n" + driver.describe());
        String steps = System.getProperty("apprunner.steps", "-");
        try (BufferedReader in = new BufferedReader("-".equals(steps)
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(new File(steps)))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                try {
                    perform(driver, line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                System.out.println("> " + line + "\n" + driver.describe());
            }
        }
    }

    private static void perform(AppDriver driver, String line) throws Exception {
        String[] p = line.split("\\s+", 2);
        String arg = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "tap":
                driver.tap(arg);
                break;
            case "type": {
                String[] t = arg.split("\\s+", 2);
                driver.type(t[0], t.length > 1 ? t[1] : "");
                break;
            }
            case "swipe": {
                String[] t = arg.split("\\s+");
                driver.swipe(t[0], t.length > 1 ? Integer.parseInt(t[1]) : 1);
                break;
            }
            case "back":
                driver.back();
                break;
            case "wait":
                driver.settle(arg.isEmpty() ? 1000 : Long.parseLong(arg));
                break;
            case "broadcast":
                driver.broadcast(extras(new Intent(arg.split("\\s+")[0]), arg));
                break;
            case "start": {
                Intent intent = new Intent().setComponent(new ComponentName(driver.app(), arg.split("\\s+")[0]));
                driver.start(extras(intent, arg));
                driver.settle(1000);
                break;
            }
            case "pick":
                driver.pick(new File(arg));
                break;
            case "shot":
                driver.screenshot(new File(arg));
                System.out.println("(saved " + arg + ")");
                break;
            case "screen":
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + p[0]);
        }
    }

    /** key=value words after the first become extras; int:, long:, bool: prefixes give the type. */
    private static Intent extras(Intent intent, String arg) {
        String[] words = arg.split("\\s+");
        for (int i = 1; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            if (eq < 0) continue;
            String key = words[i].substring(0, eq), value = words[i].substring(eq + 1);
            if (value.startsWith("int:")) intent.putExtra(key, Integer.parseInt(value.substring(4)));
            else if (value.startsWith("long:")) intent.putExtra(key, Long.parseLong(value.substring(5)));
            else if (value.startsWith("bool:")) intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
            else intent.putExtra(key, value);
        }
        return intent;
    }
}
