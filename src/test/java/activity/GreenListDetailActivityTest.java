/*
 * Checks that GreenListDetailActivity loads a fixed product page in its WebView. It also checks
 * that the progress bar shows only between the client's page-started and page-finished callbacks.
 * Back must first go back within the page's own history. The callbacks are called by hand on the
 * WebViewClient the activity installed.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.tinystewardone.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;

public class GreenListDetailActivityTest extends AppTest {
    private static final String PRODUCT = "http://v.shop.example/index.php/product/view/id/1041/app/vgjapp987654321.html";

    @Test
    public void loadsTheProductPageShowsProgressAndBackGoesBackInThePage() {
        GreenListDetailActivity activity = Robolectric.buildActivity(GreenListDetailActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.green_list_detail_webview);
        assertEquals(PRODUCT, shadowOf(page).getLastLoadedUrl());
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageStarted(page, PRODUCT, null);
        assertTrue(activity.findViewById(R.id.green_list_detail_progressbar).isShown());
        client.onPageFinished(page, PRODUCT);
        assertFalse(activity.findViewById(R.id.green_list_detail_progressbar).isShown());

        // With the product page as the only history entry, back is not consumed by the page. After
        // following the same page's comments anchor, back is consumed and returns the WebView to
        // PRODUCT.
        loaded(page);
        assertFalse(pressBack(page));
        follow(page, PRODUCT + "#comments");
        assertTrue(pressBack(page));
        assertEquals(PRODUCT, page.getUrl());
    }
}
