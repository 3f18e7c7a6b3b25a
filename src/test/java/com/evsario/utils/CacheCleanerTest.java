/*
 * Checks that CacheCleaner.init sweeps the app's cache folder by file age: with a one-day timeout,
 * a file last modified two days ago goes and one modified an hour ago stays.
 */
package com.evsario.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evsario.gmj.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The sweep of the cache folder that each start runs. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {

    @Test
    public void theSweepDeletesOnlyFilesOlderThanTheTimeout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CacheCleaner.setCacheTimeout(TimeUnit.DAYS.toMillis(1));
        try {
            File old = new File(app.getCacheDir(), "old.wav");
            File recent = new File(app.getCacheDir(), "recent.wav");
            assertTrue(old.createNewFile() && recent.createNewFile());
            old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
            recent.setLastModified(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1));
            CacheCleaner.init(app);
            // The sweep is awaited by polling: up to 5000 ms for the old file to vanish, then 300
            // ms in which the recent one must survive.
            assertTrue(Stage.waitFor(() -> !old.exists(), 5000));
            assertFalse(Stage.waitFor(() -> !recent.exists(), 300));
        } finally {
            // The finally block sets the timeout back to 0 even when an assertion fails.
            CacheCleaner.setCacheTimeout(0);
        }
    }
}
