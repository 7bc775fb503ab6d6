/*
 * The start command's main class: runs Host, the Android host stand-in, through JUnit, since
 * Robolectric hosts the app inside a test runner. The one argument, if given, is a file of game
 * commands.
 */
package standin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Launcher {

    public static void main(String[] args) {
        if (args.length > 0 && args[0] != null && !args[0].isEmpty()) {
            System.setProperty(Host.COMMANDS, args[0]);
        }
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
