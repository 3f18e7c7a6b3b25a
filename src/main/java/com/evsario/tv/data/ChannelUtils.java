package com.evsario.tv.data;

import com.raizlabs.android.dbflow.config.FlowManager;

public class ChannelUtils {

    public static String getTableName() {
        return FlowManager.getTableName(Channel.class);
    }

    // Placeholder channels are deleted; others flip their favorite flag,
    // remembering when a favorite was explicitly removed.
    public static void toggleFavorite(Channel channel) {
        if (channel.isPlaceholder()) {
            channel.delete();
        } else {
            if (channel.isFavorite()) {
                channel.setFavorite(false);
                channel.setRemovedFromFavorite(true);
            } else {
                // Re-favoriting does not clear removedFromFavorite, so once set it stays set
                // through this method.
                channel.setFavorite(true);
            }
            channel.save();
        }
    }

    /**
     * Zero is not a placeholder: -1 gives true, 0 gives false.
     */
    public static boolean isPlaceholderId(int id) {
        return id < 0;
    }
}
