/*
 * Wraps one title string that is set once at construction.
 */
package com.evsario.model;

public class Label {
    private final String title;

    public Label(String title) {
        this.title = title;
    }
}
