package com.evsario.gmj;

import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

/**
 * The start command (start.sh): launches GmjApplication and GmjActivity in Robolectric through the
 * manifest, against the stand-in server, prints what the screen shows and writes target/screen.png.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Kept, so that the level set on it holds: OkHttp's request log would hide the screen's text. */
    private static final java.util.logging.Logger okhttpLog = java.util.logging.Logger.getLogger("okhttp3");

    public static void main(String[] args) {
        okhttpLog.setLevel(java.util.logging.Level.WARNING);
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer server = Stage.startServer();
        try {
            GmjActivity activity = Stage.launch();
            Stage.settle();
            File png = new File("target/screen.png");
            Stage.screenshot(activity, png);
            System.out.println("Title: " + ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
            System.out.println("Drawer:");
            for (int id : new int[] {R.id.home, R.id.favorites, R.id.radio, R.id.tv, R.id.settings, R.id.share}) {
                System.out.println(((TextView) activity.findViewById(id)).getText());
            }
            System.out.print(Stage.describeGroups((ExpandableListView) activity.findViewById(R.id.list)));
            System.out.println("Screen:");
            System.out.print(Stage.describe(activity.findViewById(R.id.container)));
            System.out.println("Screenshot: " + png);
        } finally {
            server.stop();
        }
    }
}
