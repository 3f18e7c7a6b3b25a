// Stand-in for DBFlow 4's IProperty (f.a.a.a_2): a column or expression; its toString is its SQL.
package com.raizlabs.android.dbflow.f.a.a;

public interface a_2 {
}
