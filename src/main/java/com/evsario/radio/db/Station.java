/*
 * Persistent station record holding names, images, favorite flags, last stream, priority and
 * category id. Its identity is the int id alone: equals and hashCode use it, and it keys the
 * Stream lookups. Streams are loaded lazily from the Stream table by station id.
 */
package com.evsario.radio.db;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Station extends BaseModel {

    int id;

    String name;

    String description;

    String image;

    String logo;

    Date timestamp;

    boolean starred;

    boolean removedFromFavorite;

    int lastStream;

    /**
     * Starts at -1 until setNewsChannelId is called.
     */
    long newsChannelId = -1;

    int priority = 0;

    int categoryId;

    private List<Stream> streams;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setNewsChannelId(long newsChannelId) {
        this.newsChannelId = newsChannelId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isStarred() {
        return starred;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setStarred(boolean starred) {
        this.starred = starred;
    }

    public void setCategoryId(int id) {
        this.categoryId = id;
    }

    public List<Stream> getStreams() {
        // The cached list is reused only when non-empty, so a station with no streams queries the
        // database on every call.
        if (streams == null || streams.isEmpty()) {
            streams = SQLite.select()
                    .from(Stream.class)
                    .where(StreamAdapter.stationIdColumn.eq(id))
                    .queryList();
        }
        return streams;
    }

    public int countStreams() {
        // Counts in SQL without loading or caching the streams.
        return (int) SQLite.select(Method.count())
                .from(Stream.class)
                .where(StreamAdapter.stationIdColumn.eq(id))
                .count();
    }

    public boolean isRemovedFromFavorite() {
        return removedFromFavorite;
    }

    public void setRemovedFromFavorite(boolean removedFromFavorite) {
        this.removedFromFavorite = removedFromFavorite;
    }

    public boolean isPinned() {
        // Delegates to StationRepository.isTemporaryId with this station's id.
        return StationRepository.isTemporaryId(id);
    }

    public int getLastStream() {
        return lastStream;
    }

    public void setLastStream(int lastStream) {
        this.lastStream = lastStream;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Station)) return false;

        // Two stations are equal when their ids match, whatever their other fields hold.
        return id == ((Station) o).id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
