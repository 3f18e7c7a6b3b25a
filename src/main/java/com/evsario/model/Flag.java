/*
 * Holds one on/off value that is fixed when the object is constructed.
 */
package com.evsario.model;

public class Flag {
    private boolean enabled;

    public Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
