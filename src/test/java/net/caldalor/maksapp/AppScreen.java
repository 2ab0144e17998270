package net.caldalor.maksapp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * What RunApp runs: the pushes the device receives first, the app from its launcher (or a deep link), the taps asked
 * for ("id=text" types into a field), its texts and a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreen {

    @Test
    public void run() throws Exception {
        AppLauncher launcher = new AppLauncher();
        try {
            for (String push : System.getProperty("app.pushes", "").split("\n")) {
                int bar = push.indexOf('|');
                if (bar > 0) {
                    launcher.push(push.substring(bar + 1), push.substring(0, bar), System.currentTimeMillis());
                }
            }
            launcher.launch(System.getProperty("app.deeplink"));
            for (String tap : System.getProperty("app.taps", "").split(",")) {
                int eq = tap.indexOf('=');
                boolean done = eq < 0 ? tap.isEmpty() || launcher.tap(tap) : launcher.type(tap.substring(0, eq), tap.substring(eq + 1));
                if (!done) {
                    System.out.println("No visible view with id " + tap);
                }
            }
            System.out.println("Visible texts:");
            for (String text : launcher.visibleTexts()) {
                System.out.println("  " + text);
            }
            File screenshot = launcher.screenshot("app");
            System.out.println("Screenshot: " + screenshot);
        } finally {
            launcher.close();
        }
    }
}
