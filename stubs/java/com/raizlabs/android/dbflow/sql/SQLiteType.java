// Stand-in for DBFlow 4's SQLiteType: the column types that the app names.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER
}
