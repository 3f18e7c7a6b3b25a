/*
 * Returns the table name the library has registered for Stream.
 */
package com.evsario.tv.data;

import com.raizlabs.android.dbflow.config.FlowManager;

public class StreamUtils {
    public static String getTableName() {
        return FlowManager.getTableName(Stream.class);
    }
}
