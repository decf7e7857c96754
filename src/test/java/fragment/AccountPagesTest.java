/*
 * Drives the cart and account tabs of SelectActivity with a user id stored in shared preferences,
 * and checks the page that each tab's WebView loads for that id. The cart test follows a link,
 * then checks that the title bar's back button returns to the cart page and gives way to the logo.
 * The account test confirms logout in a dialog. That clears the stored id, loads a logout page in
 * a second WebView, finishes the activity and reaches the server's console.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.example.tinystewardone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import activity.SelectActivity;
import support.AppTest;

/** Cart (ShoppingFragment) and me (MyselfFragment): the pages of the stored user, and logging out. */
public class AccountPagesTest extends AppTest {
    /**
     * Clicking the tab and idling the main looper lets the fragment switch and its page load run
     * before the caller looks up views inside the tab.
     */
    private SelectActivity openTab(int tab) {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        activity.findViewById(tab).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cartLoadsTheStoredUsersCartAndBackReturnsToItWithTheScreenOpen() {
        // The id is stored before the activity is built, so it is already there when the tab
        // opens.
        logIn("1007");
        SelectActivity activity = openTab(R.id.shopping_layout);
        WebView page = activity.findViewById(R.id.shopping_webview);
        String cart = "http://v.shop.example/index.php/cart/index/1007/app/YOUR_APP_ID.html";
        assertEquals(cart, shadowOf(page).getLastLoadedUrl());

        // Robolectric keeps no history of its own, so the cart page is pushed into it first; this
        // gives the back click a page to return to.
        loaded(page);
        follow(page, "http://v.shop.example/index.php/v/package/id/7.html");
        View back = activity.findViewById(R.id.shopping_fragment_title_bar_back);
        assertTrue(back.isShown());
        back.performClick();
        assertEquals(cart, page.getUrl());
        assertFalse(back.isShown());
        assertTrue(activity.findViewById(R.id.shopping_fragment_title_bar_logo_img).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void meLoadsTheUserCentreAndLogOutForgetsTheUserAndTellsTheServer() {
        logIn("1008");
        SelectActivity activity = openTab(R.id.myself_layout);
        WebView page = activity.findViewById(R.id.myself_webview);
        assertEquals("http://v.shop.example/index.php/uc/index/uid/1008/app/YOUR_APP_ID.html",
                shadowOf(page).getLastLoadedUrl());

        activity.findViewById(R.id.self_fragment_title_bar_login_out).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定退出登录吗？", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("", activity.getSharedPreferences("TinySteward", Context.MODE_PRIVATE).getString("id", ""));
        WebView logout = activity.findViewById(R.id.out_test);
        assertEquals("http://v.shop.example/ios.php/uc/logout/uid/1008.html", shadowOf(logout).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
        // The server prints its logout line only once the request has arrived, so the looper is
        // idled until the line appears.
        idleUntil(() -> console().contains("logout: user 1008"));
    }
}
