// Stand-in for DBFlow 4's IProperty: a column or expression; its toString is its SQL.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
}
