/*
 * Launches the app against the server rule and checks its first screen. The checks cover the
 * drawer's six fixed entries by their text, the server's sections as groups of the expandable
 * drawer list, and the home feed. The feed arrives after launch, so the test polls for it.
 */
package com.evsario.gmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GmjActivityTest {

    @Rule
    public final TestRule server = Stage.server();

    @Test
    public void startsWithFixedDrawerEntriesTheServersSectionsAndTheHomeFeed() throws Exception {
        GmjActivity activity = Stage.launch();

        StringBuilder fixed = new StringBuilder();
        for (int id : new int[] {R.id.home, R.id.favorites, R.id.radio, R.id.tv, R.id.settings, R.id.share}) {
            fixed.append(((TextView) activity.findViewById(id)).getText()).append(',');
        }
        // The trailing comma comes from the loop, which appends one after every entry.
        assertEquals("Home,Favourites,Radio,Online TV,Settings,Share app,", fixed.toString());
        String drawer = Stage.describeGroups((ExpandableListView) activity.findViewById(R.id.list));
        // Only the start is matched, so sections after Photo can change without breaking the test.
        assertTrue(drawer, drawer.startsWith("News\n  - World\n  - Economy\n  - Science\nPhoto\n"));
        assertTrue(Stage.waitFor(() -> Stage.describe(activity.findViewById(R.id.container))
                .contains("- Harbour bridge reopens after repairs"), 5000));
    }
}
