/*
 * Builds the signed image request for an attachment id and width, using its own signing key.
 */
package com.evsario.request;

public class AttachmentImageRequest extends UrlBuilder {
    public AttachmentImageRequest(long id, int width) {
        super("OAtt.ashx");
        addLong("aid", Math.abs(id));
        addInt("dbt", 0);
        addInt("tse", 1);
        addInt("w", width);
        setKey("<IMAGE_SIGNING_KEY>");
    }
}
