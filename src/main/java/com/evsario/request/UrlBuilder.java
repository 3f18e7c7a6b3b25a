/*
 * Collects name=value parameters and turns them into a request string. getUrl prefixes the portal
 * address from GmjApplication and the path. When signed, it appends a CK signature and an spf
 * length; buildSignedQuery returns only the signature. The signature XORs the writeUTF bytes of
 * the query into those of the key, cycling the key as needed. A missing key is replaced by a
 * default before signing and is kept for later calls.
 */
package com.evsario.request;

import com.evsario.gmj.GmjApplication;
import com.evsario.net.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class UrlBuilder implements QueryBuilder {
    private final StringBuilder params = new StringBuilder(64);
    private final String path;
    private final boolean signed;
    private String key;

    public UrlBuilder(String path) {
        this(path, true);
    }

    public UrlBuilder(String path, boolean signed) {
        this.path = path;
        this.signed = signed;
    }

    @Override
    public UrlBuilder addParam(String name, String value) {
        // Values are appended as they are, without URL encoding, and every pair ends in '&', which
        // the signing paths trim.
        params.append(name).append("=").append(value).append("&");
        return this;
    }

    @Override
    public QueryBuilder addLong(String name, Long value) {
        params.append(name).append("=").append(value).append("&");
        return this;
    }

    @Override
    public QueryBuilder addInt(String name, Integer value) {
        params.append(name).append("=").append(value).append("&");
        return this;
    }

    @Override
    public UrlBuilder add(String name, long value) {
        params.append(name).append("=").append(value).append("&");
        return this;
    }

    @Override
    public QueryBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public String buildSignedQuery() {
        if (key == null)
            key = "<SIGNING_KEY>";
        // Drops the trailing '&'; with no parameters the query is empty.
        return xorEncode(params.substring(0, Math.max(0, params.length() - 1)), key);
    }

    @Override
    public String getUrl() {
        String url;
        if (signed) {
            if (key == null)
                key = "<SIGNING_KEY>";
            url = "http://" + GmjApplication.getDefaultPortal() + "/" + path + "?"
                    + appendSignature(params.substring(0, Math.max(0, params.length() - 1)), key, true);
        } else {
            // Unsigned URLs keep the trailing '&' of the last parameter.
            url = "http://" + GmjApplication.getDefaultPortal() + "/" + path + "?"
                    + params.toString();
        }
        return url;
    }

    // XORs the UTF-encoded key cyclically with the UTF-encoded query and returns the key bytes as unsigned decimals.
    private static String xorEncode(String query, String key) {
        byte keyBytes[] = null;
        byte queryBytes[] = null;

        try ( ByteArrayOutputStream out = new ByteArrayOutputStream();
              DataOutputStream data = new DataOutputStream(out) ) {
            // writeUTF prefixes a two-byte length and throws past 65535 encoded bytes, which
            // leaves the array null and makes this method return null.
            data.writeUTF(query);
            queryBytes = out.toByteArray();
        } catch (Throwable t) {
            queryBytes = null;
        }
        try ( ByteArrayOutputStream out = new ByteArrayOutputStream();
              DataOutputStream data = new DataOutputStream(out) ) {
            data.writeUTF(key);
            keyBytes = out.toByteArray();
        } catch (Throwable t) {
            keyBytes = null;
        }

        if (keyBytes != null && keyBytes.length >= 1 && queryBytes != null && queryBytes.length >= 1) {
            // The key index wraps to the start: with a 3-byte key and a 5-byte query, the XOR hits
            // key positions 0, 1, 2, 0, 1. Key bytes beyond the query stay unchanged, and the
            // output holds one number per key byte.
            for (int i = 0, j = 0; j < queryBytes.length; j++, i++) {
                keyBytes[i] ^= queryBytes[j];

                if (i + 1 >= keyBytes.length) {
                    i = -1;
                }
            }

            final StringBuilder signatureBuilder = new StringBuilder();

            for (byte b : keyBytes) {
                // Converts to unsigned form, so byte -3 prints as 253; the numbers are joined with
                // no separator.
                if (b < 0) {
                    signatureBuilder.append(b + 256);
                } else {
                    signatureBuilder.append(b);
                }
            }

            return signatureBuilder.toString();
        } else {
            return null;
        }
    }

    private static String appendSignature(String query, String key, boolean addLength) {
        StringBuilder signedQuery = new StringBuilder(0);
        signedQuery.append(query);
        signedQuery.append("&CK=");
        signedQuery.append(xorEncode(query, key));

        if (addLength) {
            signedQuery.append("&spf=");
            // spf is the length so far, including '&spf='. For example, a 3-character query with a
            // 10-digit CK gives 3+4+10+5 = 22.
            signedQuery.append(signedQuery.length());
        }

        return signedQuery.toString();
    }
}
