/*
 * Robolectric tests of SelectActivity, the launcher screen with a row of tabs. They cover which
 * tab shows first and what each tab click shows. Without a logged-in user, the cart and me tabs
 * prompt for login instead of opening. Recreating the activity must reuse its fragments. Tab icons
 * are compared by the drawable resource they were created from. The main looper is idled after
 * each click so fragment transactions have been applied before views are checked.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.tinystewardone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import fragment.MyselfFragment;
import fragment.ShoppingFragment;
import support.AppTest;

public class SelectActivityTest extends AppTest {

    /**
     * Returns the resource id the ImageView's current drawable was created from, so a selected
     * icon such as tiny_down can be told from another.
     */
    private static int shownImage(SelectActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherOpensTheTabsOnThePackagePage() {
        Context context = RuntimeEnvironment.getApplication();
        // The package's launch intent must name SelectActivity, and the activity is built from
        // that same intent as a launcher start would be.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SelectActivity.class.getName(), launcher.getComponent().getClassName());
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class, launcher).setup().get();
        // The first tab starts selected with its down icon, while the green tab shows its normal
        // one.
        assertEquals(R.drawable.tiny_down, shownImage(activity, R.id.tiny_img));
        assertEquals(R.drawable.green, shownImage(activity, R.id.green_img));
        WebView page = activity.findViewById(R.id.tiny_webview);
        // The first tab's WebView has already loaded this page at start, without any click.
        assertEquals("http://v.shop.example/index.php/v/farmcate/farmid/13/app/YOUR_APP_ID.html",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void tabsShowTheirPagesAndCartAndMeAskToLogInFirst() {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        activity.findViewById(R.id.green_layout).performClick();
        // Fragment transactions from the click only run when the main looper idles.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.green_list).isShown());
        assertEquals(R.drawable.green_down, shownImage(activity, R.id.green_img));
        activity.findViewById(R.id.video_layout).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.hv_scrollview).isShown());

        // No logIn precedes this test, so each click shows the prompt, and its positive button
        // starts LoginActivity.
        for (int tab : new int[] {R.id.shopping_layout, R.id.myself_layout}) {
            activity.findViewById(tab).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("您还没有登录，是否去登录页面？", shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Neither tab's fragment reached the fragment manager, since the prompt was shown instead.
        assertTrue(activity.getFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof ShoppingFragment || f instanceof MyselfFragment));
    }

    @Test
    public void recreatingTheScreenTakesBackItsTabsInsteadOfAddingNewOnes() {
        ActivityController<SelectActivity> controller = Robolectric.buildActivity(SelectActivity.class).setup();
        controller.get().findViewById(R.id.green_layout).performClick();
        // recreate destroys and rebuilds the activity from its saved state, so the fragment
        // manager restores the fragments it held.
        SelectActivity activity = controller.recreate().get();
        shadowOf(activity.getMainLooper()).idle();
        // After recreation the first tab is shown again. Two fragments here and after the next
        // green click mean the restored ones were reused rather than copies added.
        assertEquals(2, activity.getFragmentManager().getFragments().size());
        assertTrue(activity.findViewById(R.id.tiny_webview).isShown());
        activity.findViewById(R.id.green_layout).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, activity.getFragmentManager().getFragments().size());
        assertTrue(activity.findViewById(R.id.green_list).isShown());
    }

    @Test
    public void cartAndMeOpenOnceAUserIsStored() {
        // After logIn("1001"), both tabs open their own pages directly instead of prompting.
        logIn("1001");
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        activity.findViewById(R.id.shopping_layout).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.shopping_webview).isShown());
        activity.findViewById(R.id.myself_layout).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.myself_webview).isShown());
        assertEquals(R.drawable.myself_down, shownImage(activity, R.id.myself_img));
    }
}
