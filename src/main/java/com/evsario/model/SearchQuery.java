/*
 * Model holding one search string, fixed at construction and exposed read-only.
 */
package com.evsario.model;

public class SearchQuery extends BaseModel {
    private final String query;

    public SearchQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
