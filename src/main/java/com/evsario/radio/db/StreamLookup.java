/*
 * Returns a station's stream at a list position, or null for a null station or an index outside
 * the list.
 */
package com.evsario.radio.db;

import java.util.List;

public class StreamLookup {



    public static Stream getStreamAt(Station station, int position) {
        if (station == null) {
            return null;
        }
        List<Stream> streams = station.getStreams();
        // With three streams, positions 0 to 2 return a stream, while -1 or 3 return null instead
        // of throwing.
        if (position < 0 || position >= streams.size()) {
            return null;
        }
        return streams.get(position);
    }
}
