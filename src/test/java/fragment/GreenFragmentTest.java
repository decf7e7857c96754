/*
 * Tests the produce tab of SelectActivity, whose list is filled from the server's farm data. The
 * tests cover the row content, the camera button that only some rows have, and a row tap that
 * raises a dialog when no user id is stored and otherwise opens the product page. A dish broadcast
 * from a camera screen also shows in the tab. Back from that dish returns to the camera's screen,
 * while back from a page opened by a row tap only returns to the list.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tinystewardone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import activity.SelectActivity;
import support.AppTest;

public class GreenFragmentTest extends AppTest {
    /**
     * Set by openProduce and read by the tests for view lookups and for checks on started
     * activities.
     */
    private SelectActivity activity;

    private ListView openProduce() {
        activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        activity.findViewById(R.id.green_layout).performClick();
        shadowOf(activity.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.green_list);
        // The adapter is set only once the farm data has been fetched, so the looper is idled
        // repeatedly until it appears.
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listComesFromTheFarmWithPicturesPricesAndCameraButtons() {
        ListView list = openProduce();
        assertEquals(4, list.getAdapter().getCount());
        View withCamera = list.getAdapter().getView(0, null, list);
        assertEquals("奶油草莓", ((TextView) withCamera.findViewById(R.id.green_list_item_content_title)).getText());
        assertEquals("￥38.5/500g", ((TextView) withCamera.findViewById(R.id.green_list_item_content_money)).getText());
        ImageView picture = withCamera.findViewById(R.id.green_list_item_content_picture);
        // The width comes from the decoded bitmap, which shows that the row's picture was
        // downloaded and decoded into the ImageView.
        assertEquals(64, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // Row 2 has no camera button, and its price sits in a view with a different id.
        View plain = list.getAdapter().getView(2, null, list);
        assertNull(plain.findViewById(R.id.green_list_item_content_more));
        assertEquals("￥4.5/500g", ((TextView) plain.findViewById(R.id.green_list_item_content_money_null)).getText());

        withCamera.findViewById(R.id.green_list_item_content_more).performClick();
        // openedCamera pops the next started activity's intent and checks that it targets
        // StrawberryActivity.
        assertEquals("b18", openedCamera(activity));
    }

    @Test
    public void aRowAsksToLogInOrOpensTheProductPage() {
        ListView list = openProduce();
        // performItemClick goes through the list's item listener, the same path as a tap; with no
        // stored id, the tap only raises the dialog and the WebView stays hidden.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您还没有登录，是否去登录页面？", shadowOf(dialog).getMessage());
        WebView page = activity.findViewById(R.id.green_webview);
        assertFalse(page.isShown());

        // The id is stored between two clicks without rebuilding the activity, which shows the
        // check is made at tap time.
        logIn("1001");
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(page.isShown());
        assertEquals("http://v.shop.example/index.php/product/view/id/1042/app/YOUR_APP_ID.html",
                shadowOf(page).getLastLoadedUrl());
        assertTrue(activity.findViewById(R.id.green_fragment_title_bar_back).isShown());
    }

    @Test
    public void aDishFromACameraShowsHereAndBackReturnsToThatCamera() {
        ListView list = openProduce();
        String dish = "http://v.shop.example/index.php/product/view/id/1043/app/YOUR_APP_ID.html";
        chooseDish(activity, "a3", dish);
        WebView page = activity.findViewById(R.id.green_webview);
        assertTrue(page.isShown());
        assertFalse(list.isShown());
        assertEquals(dish, shadowOf(page).getLastLoadedUrl());

        // Back from a broadcast dish starts that camera's screen again and shows the list behind
        // it.
        activity.findViewById(R.id.green_fragment_title_bar_back).performClick();
        assertEquals("a3", openedCamera(activity));
        assertTrue(list.isShown());

        chooseDish(activity, "a3", dish);
        // The back key is consumed, and it restores the list along with the title bar's house
        // view.
        assertTrue(pressBack(page));
        assertTrue(list.isShown());
        assertTrue(activity.findViewById(R.id.green_fragment_title_bar_house).isShown());
        logIn("1001");
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        activity.findViewById(R.id.green_fragment_title_bar_back).performClick();
        // Back from a page opened by a row tap starts nothing, so the camera remembered from the
        // earlier broadcast does not carry over.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(list.isShown());
    }
}
