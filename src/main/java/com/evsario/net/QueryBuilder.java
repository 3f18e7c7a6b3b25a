/*
 * Fluent builder for a request: add named parameters, optionally set a signing key, then build the
 * signed query or the URL.
 */
package com.evsario.net;

public interface QueryBuilder {
    QueryBuilder addParam(String name, String value);

    QueryBuilder addLong(String name, Long value);

    QueryBuilder addInt(String name, Integer value);

    QueryBuilder add(String name, long value);

    QueryBuilder setKey(String key);

    String buildSignedQuery();

    String getUrl();
}
