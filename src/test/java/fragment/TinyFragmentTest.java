/*
 * Tests the WebView that is shown without picking a tab, whose client intercepts links. With no
 * stored user id, a link raises a dialog and the home page stays loaded; with an id, the link
 * loads. The title bar's back button and the back key each go back one page at a time. The back
 * button shows while history remains, and the logo shows again once the home page is reached.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.example.tinystewardone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import activity.SelectActivity;
import support.AppTest;

public class TinyFragmentTest extends AppTest {
    private static final String HOME = "http://v.shop.example/index.php/v/farmcate/farmid/13/app/YOUR_APP_ID.html";
    private static final String LINK = "http://v.shop.example/index.php/v/package/id/7.html";

    @Test
    public void aLinkAsksToLogInWhileNobodyIs() {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.tiny_webview);
        // True means the client claimed the link instead of letting the view load it.
        assertTrue(follow(page, LINK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您还没有登录，是否去登录页面？", shadowOf(dialog).getMessage());
        // The home page is still the last URL loaded, so the link never loaded.
        assertEquals(HOME, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aLinkOpensWhenLoggedInAndBackReturnsPageByPage() {
        logIn("1001");
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.tiny_webview);
        // Puts the home page into the shadow's history so that the back steps can reach it.
        loaded(page);
        follow(page, LINK);
        follow(page, LINK + "?step=2");
        assertEquals(LINK + "?step=2", shadowOf(page).getLastLoadedUrl());
        assertTrue(activity.findViewById(R.id.tiny_fragment_title_bar_back).isShown());
        assertFalse(activity.findViewById(R.id.tiny_fragment_title_bar_logo_img).isShown());

        activity.findViewById(R.id.tiny_fragment_title_bar_back).performClick();
        assertEquals(LINK, page.getUrl());
        // One page still lies behind, so the back button stays visible.
        assertTrue(activity.findViewById(R.id.tiny_fragment_title_bar_back).isShown());
        activity.findViewById(R.id.tiny_fragment_title_bar_back).performClick();
        assertEquals(HOME, page.getUrl());
        assertFalse(activity.findViewById(R.id.tiny_fragment_title_bar_back).isShown());
        assertTrue(activity.findViewById(R.id.tiny_fragment_title_bar_logo_img).isShown());

        follow(page, LINK);
        // True means the key listener consumed the press by going back a page.
        assertTrue(pressBack(page));
        assertEquals(HOME, page.getUrl());
        assertFalse(activity.findViewById(R.id.tiny_fragment_title_bar_back).isShown());
        assertTrue(activity.findViewById(R.id.tiny_fragment_title_bar_logo_img).isShown());
    }
}
