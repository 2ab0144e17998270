package net.caldalor.maksapp;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command: runs the app under Robolectric (see {@link AppScreen}).
 * Arguments: an optional deep link (anything with "://"), then the id names of views to tap, in order ("id=text" types);
 * "push:LINK|TITLE" is a push the device receives before the app starts.
 */
public final class RunApp {

    private RunApp() {
    }

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        List<String> taps = new ArrayList<>();
        List<String> pushes = new ArrayList<>();
        for (String arg : args) {
            if (arg.startsWith("push:")) {
                pushes.add(arg.substring("push:".length()));
            } else if (arg.contains("://")) {
                System.setProperty("app.deeplink", arg);
            } else {
                taps.add(arg);
            }
        }
        System.setProperty("app.taps", String.join(",", taps));
        System.setProperty("app.pushes", String.join("\n", pushes));
        Result result = JUnitCore.runClasses(AppScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
