/*
 * Checks AndroidUtils' permission flow: checkPermissions asks for the permission, and the result
 * is fed back through onRequestPermissionsResult with the request code that the activity's shadow
 * recorded, so it reaches that same pending request.
 */
package com.evsario.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A permission request's result as the system hands it back. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {

    @Test
    public void anInterruptedRequestCountsAsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ran = new ArrayList<>();
        AndroidUtils.checkPermissions(activity, () -> ran.add("granted"), () -> ran.add("refused"),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // an interrupted request comes back with empty arrays
        AndroidUtils.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[0], new int[0]);
        // Exactly one callback ran, so empty arrays are neither read as a grant nor answered
        // twice.
        assertEquals(List.of("refused"), ran);
    }
}
