// Stand-in for DBFlow 4's NameAlias (f.a.m): a table alias; ce(name).Fn() makes one.
package com.raizlabs.android.dbflow.f.a;

public class m {
    private final String name;

    private m(String name) {
        this.name = name;
    }

    public static m ce(String name) {
        return new m(name);
    }

    public m Fn() {
        return this;
    }

    @Override
    public String toString() {
        return "`" + name + "`";
    }
}
