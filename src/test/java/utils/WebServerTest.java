/*
 * Checks WebServer against the server: a known farm list is read with its non-ASCII text intact,
 * while an unknown farm, a request to another host and a missing image each give null.
 */
package utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;

import support.AppTest;

public class WebServerTest extends AppTest {
    @Test
    public void bodiesAreReadAsUtf8AndFailedRequestsGiveNull() {
        assertTrue(WebServer.requestByGet("http://v.farm.example/ios.php/v/index/farmid/13.html").contains("奶油草莓"));
        assertNull(WebServer.requestByGet("http://v.farm.example/ios.php/v/index/farmid/99.html"));
        assertNull(WebServer.newRequestByGet("http://nowhere.example/", new DefaultHttpClient()));
        assertNull(WebServer.getBitmap("http://video.example/data/missing.png"));
    }
}
