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
            url = "http://" + GmjApplication.getDefaultPortal() + "/" + path + "?"
                    + params.toString();
        }
        return url;
    }

    // XORs the UTF-encoded key cyclically with the UTF-encoded query and returns the key bytes as unsigned decimals.
    private static String xorEncode(String url, String key) {
        byte result[] = null;
        byte buf[] = null;

        try ( ByteArrayOutputStream out = new ByteArrayOutputStream();
              DataOutputStream data = new DataOutputStream(out) ) {
            data.writeUTF(url);
            buf = out.toByteArray();
        } catch (Throwable t) {
            buf = null;
        }
        try ( ByteArrayOutputStream out = new ByteArrayOutputStream();
              DataOutputStream data = new DataOutputStream(out) ) {
            data.writeUTF(key);
            result = out.toByteArray();
        } catch (Throwable t) {
            result = null;
        }

        if (result != null && result.length >= 1 && buf != null && buf.length >= 1) {
            for (int i = 0, j = 0; j < buf.length; j++, i++) {
                result[i] ^= buf[j];

                if (i + 1 >= result.length) {
                    i = -1;
                }
            }

            final StringBuilder signatureBuilder = new StringBuilder();

            for (byte b : result) {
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

    private static String appendSignature(String url, String key, boolean addLength) {
        StringBuilder signedUrl = new StringBuilder(0);
        signedUrl.append(url);
        signedUrl.append("&CK=");
        signedUrl.append(xorEncode(url, key));

        if (addLength) {
            signedUrl.append("&spf=");
            signedUrl.append(signedUrl.length());
        }

        return signedUrl.toString();
    }
}
