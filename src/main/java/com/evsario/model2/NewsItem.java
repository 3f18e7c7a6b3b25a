/*
 * Holds one news entry with getters for display. An entry is either read from a binary stream in a
 * fixed field order or filled column by column from the database. The advertising fields and
 * commentCount are read from the stream along with the news fields. Equality and hashing depend
 * only on itemId.
 */
package com.evsario.model2;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.DataInputStream;

public class NewsItem extends BaseModel {

  public String getAttachName() {
    return attachName;
  }

  long itemId;

  long channelId;

  String attachName;

  /**
   * Items from the no-argument constructor keep "*"; the stream constructor overwrites it.
   */
  String attachType = "*";

  int attachmentSize;

  String title;

  String data;

  String pubDate;

  int adId;

  String adText;

  String adName;

  String adType;

  int adSize;

  int commentCount;



  public NewsItem() {
  }

  /**
   * Fields are read in this fixed order. A failed read throws, so no part-read item is
   * returned. Carriage returns are stripped from data.
   */
  public NewsItem(DataInputStream is, long channelId) {
    this.channelId = channelId;
    try {
      itemId = is.readLong();
      attachName = is.readUTF();
      attachType = is.readUTF();
      attachmentSize = is.readInt();
      title = is.readUTF();
      // Each readUTF takes a two-byte length and then that many bytes. Reading a field out of
      // order therefore shifts every later read.
      data = is.readUTF().replace("\r","");
      pubDate = is.readUTF();
      adId = is.readInt();
      adText = is.readUTF();
      adName = is.readUTF();
      adType = is.readUTF();
      adSize = is.readInt();
      commentCount = is.readInt();
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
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
    return data;
  }

  public String getPubDate() {
    return pubDate;
  }

  public boolean hasImageAttachment() {
    // True only when attachName is set and attachType is longer than six characters and contains
    // "image". "image/png" (nine characters) passes; the default "*" does not.
    return attachName != null && attachType.length() > 6 && attachType.contains("image");
  }

  private String fullText = null;

  @Override
  public String toString() {
    return "NewsItem{" +
            "itemId=" + itemId +
            ", title='" + title + '\'' +
            ", data='" + data + '\'' +
            ", pubDate='" + pubDate + '\'' +
            ", fullText='" + fullText + '\'' +
            '}';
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
    if (!(o instanceof NewsItem)) return false;

    NewsItem newsItem = (NewsItem) o;

    return itemId == newsItem.itemId;

  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into 32 bits by XOR of its upper and lower halves. For example, itemId
    // 0x100000005 gives 1 ^ 5 = 4.
    return (int) (itemId ^ (itemId >>> 32));
  }
}
