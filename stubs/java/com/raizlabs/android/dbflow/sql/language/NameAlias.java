// Stand-in for DBFlow 4's NameAlias: a table alias; builder(name).build() makes one.
package com.raizlabs.android.dbflow.sql.language;

public class NameAlias {
    private final String name;

    private NameAlias(String name) {
        this.name = name;
    }

    public static NameAlias builder(String name) {
        return new NameAlias(name);
    }

    public NameAlias build() {
        return this;
    }

    @Override
    public String toString() {
        return "`" + name + "`";
    }
}
