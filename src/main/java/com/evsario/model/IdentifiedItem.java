/*
 * Entity carrying a long id set once in the constructor.
 */
package com.evsario.model;

public class IdentifiedItem extends Entity {
    private final long id;

    public IdentifiedItem(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
