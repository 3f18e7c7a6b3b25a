/*
 * Checks that reading a section from its binary form stores the section's channels, and that a
 * favourite mark survives a later read. stream writes one section record with the given channel
 * ids, and constructing a Category from it stores those channels. A second read of the same
 * section with fewer channels must replace the stored set while keeping the mark saved on channel
 * 5.
 */
package com.evsario.model2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() {
        // Run before each test so the model classes can reach the database.
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readCategoryStoresItsChannelsAndKeepsTheirFavourites() throws IOException {
        // Section 7 with channels 5 and 129.
        Category category = new Category(stream(7, 5, 129));
        category.reloadItems();
        // Index 0 is channel 129, although 5 came first in the stream.
        assertEquals(129, category.getItems().get(0).getChannelId());
        assertEquals(2, new Select(Method.count()).from(Channel.class).count());
        // 129 is one of the channels that start as favourites
        assertTrue(Channel.findChannel(129).isInFavorites());
        Channel channel = Channel.findChannel(5);
        assertEquals("channel 5", channel.getName());
        assertFalse(channel.isInFavorites());
        // The mark is saved before the second read, which must keep it.
        channel.setInFavorites(true);
        channel.save();

        // Reading section 7 again with only channel 5 leaves one channel stored, so 129 is
        // dropped, and the saved favourite on 5 survives the read.
        new Category(stream(7, 5));
        assertEquals(1, new Select(Method.count()).from(Channel.class).count());
        assertTrue(Channel.findChannel(5).isInFavorites());
    }

    /**
     * Writes the fields in the order the Category stream constructor reads them: the section id, a
     * byte, an int, a name and the channel count. Then, for each channel, it writes an id, a byte,
     * a name and an int.
     */
    private static DataInputStream stream(int categoryId, int... channelIds) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(categoryId);
        out.writeByte(0);
        out.writeInt(1);
        out.writeUTF("news");
        out.writeInt(channelIds.length);
        for (int id : channelIds) {
            out.writeInt(id);
            out.writeByte(0);
            out.writeUTF("channel " + id);
            out.writeInt(0);
        }
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }
}
