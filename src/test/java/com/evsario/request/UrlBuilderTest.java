/*
 * Checks the URLs UrlBuilder produces, signed and unsigned, and the numeric signature that
 * buildSignedQuery returns.
 */
package com.evsario.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    @Test
    public void signedUrlKeepsParameterOrderAndEndsWithSignatureAndLength() {
        String url = new UrlBuilder("GData.aspx").addInt("op", 17).addLong("cid", 5L).addParam("srch", "abc").getUrl();

        String prefix = "http://portal.example/GData.aspx?op=17&cid=5&srch=abc&CK=";
        assertTrue(url, url.startsWith(prefix));
        String query = url.substring(url.indexOf('?') + 1);
        int spf = query.indexOf("&spf=");
        // prefix.length() - indexOf('?') - 1 is where the CK digits start inside the query: 24
        // here, the length of "op=17&cid=5&srch=abc&CK=".
        assertTrue(query.substring(prefix.length() - url.indexOf('?') - 1, spf).matches("[0-9]+"));
        // spf counts the signed query up to and including "&spf="
        assertEquals(spf + 5, Integer.parseInt(query.substring(spf + 5)));
    }

    @Test
    public void unsignedUrlKeepsTrailingSeparatorAndSignatureDependsOnKey() {
        // Passing false leaves out CK and spf, and the separator after the last parameter stays.
        assertEquals("http://portal.example/PDir.aspx?op=1&",
                new UrlBuilder("PDir.aspx", false).addInt("op", 1).getUrl());

        String plain = new UrlBuilder("x").addInt("op", 1).buildSignedQuery();
        String keyed = new UrlBuilder("x").addInt("op", 1).setKey("other").buildSignedQuery();
        assertTrue(plain.matches("[0-9]+"));
        assertNotEquals(plain, keyed);
        // The signature changes with the key but not with the page name, x or y.
        assertEquals(plain, new UrlBuilder("y").addInt("op", 1).buildSignedQuery());
    }
}
