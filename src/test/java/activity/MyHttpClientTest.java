/*
 * Checks that MyHttpClient holds a single HttpClient, which activities expose as their httpClient
 * field. setHttpClient, called through any instance, replaces that client for screens built
 * afterwards. The original client is restored in finally so a failed assertion cannot leave later
 * tests on the replacement.
 */
package activity;

import static org.junit.Assert.assertSame;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;
import utils.MyHttpClient;

public class MyHttpClientTest extends AppTest {
    @Test
    public void everyScreenGetsTheOneClientAndSettingItReplacesItForAll() {
        HttpClient shared = MyHttpClient.getHttpClient();
        assertSame(shared, Robolectric.buildActivity(RegisterActivity.class).setup().get().httpClient);
        HttpClient replacement = new DefaultHttpClient();
        // The setter is called on a throwaway instance, yet it changes what the static getter
        // returns.
        new MyHttpClient().setHttpClient(replacement);
        try {
            assertSame(replacement, MyHttpClient.getHttpClient());
            assertSame(replacement, Robolectric.buildActivity(FindPasswordActivity.class).setup().get().httpClient);
        } finally {
            new MyHttpClient().setHttpClient(shared);
        }
    }
}
