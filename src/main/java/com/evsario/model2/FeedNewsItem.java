/*
 * Holds one news feed item read from a binary stream in one of two layouts. In one, the stream
 * carries the channel id and name after the item fields; in the other, the caller supplies them.
 * Both read the same seven item fields in the same order. Equality and hashing use itemId only, so
 * two items with the same id compare equal whatever their other fields.
 */
package com.evsario.model2;

import java.io.DataInputStream;

public class FeedNewsItem extends com.raizlabs.android.dbflow.structure.BaseModel {

    long itemId;

    long channelId;

    String channelName;

    String attachName;

    String attachType;

    int attachmentSize;

    String title;

    String data;

    String pubDate;
    private String fullText = null;

    public String getAttachName() {
        return attachName;
    }

    public String getAttachType() {
        return attachType;
    }

    public int getAttachmentSize() {
        return attachmentSize;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        // Returns the body read from the stream with carriage returns removed.
        return data;
    }

    public String getPubDate() {
        return pubDate;
    }

    public FeedNewsItem() {
    }

    /**
     * The layout for this constructor has channelId (32-bit) and channelName after pubDate. A
     * failed read throws.
     */
    public FeedNewsItem(DataInputStream is) {
        try {
            itemId = is.readLong();
            attachName = is.readUTF();
            attachType = is.readUTF();
            attachmentSize = is.readInt();
            title = is.readUTF();
            // Only \r is removed, e.g. "x\r\ny" becomes "x\ny".
            data = is.readUTF().replace("\r", "");
            pubDate = is.readUTF();


            // A 32-bit read widened to the long field.
            channelId = is.readInt();

            channelName = is.readUTF();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * For streams that omit the channel fields. The reads stop at pubDate. The channel fields are
     * assigned only after all reads succeed; a failed read throws.
     */
    public FeedNewsItem(DataInputStream is, long channelId, String channelName) {
        try {
            itemId = is.readLong();
            attachName = is.readUTF();
            attachType = is.readUTF();
            attachmentSize = is.readInt();
            title = is.readUTF();
            data = is.readUTF().replace("\r", "");
            pubDate = is.readUTF();

            this.channelId = channelId;

            this.channelName = channelName;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    public boolean hasImage() {
        // All three must hold: attachName is set, and attachType is longer than six characters and
        // contains "image". For example, "image/png" (nine characters) passes, while "image" alone
        // (five) does not.
        return attachName != null && attachType.length() > 6 && attachType.contains("image");
    }


    public long getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public long getItemId() {
        return itemId;
    }

    /**
     * Equality depends on itemId alone. hashCode uses the same field, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeedNewsItem)) return false;
        return itemId == ((FeedNewsItem) o).itemId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit itemId into 32 bits by XOR of its halves, the same formula
        // Long.hashCode uses, so equal ids give equal hashes.
        return (int) (itemId ^ (itemId >>> 32));
    }

    @Override
    public String toString() {
        return "FeedNewsItem{" +
                "itemId=" + itemId +
                ", channelId=" + channelId +
                ", channelName='" + channelName + '\'' +
                ", attachName='" + attachName + '\'' +
                ", attachType='" + attachType + '\'' +
                ", attachmentSize=" + attachmentSize +
                ", title='" + title + '\'' +
                ", data='" + data + '\'' +
                ", pubDate='" + pubDate + '\'' +
                ", fullText='" + fullText + '\'' +
                '}';
    }
}
