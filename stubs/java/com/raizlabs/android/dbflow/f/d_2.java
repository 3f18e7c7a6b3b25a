// Stand-in for DBFlow 4's SQLiteType (f.d_2): the column types that the app names.
package com.raizlabs.android.dbflow.f;

public enum d_2 {
    INTEGER
}
