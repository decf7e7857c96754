/*
 * Tests the map tab of SelectActivity. This covers an HVScrollView that scrolls on both axes and
 * clamps at its content's edges, field views that each open a picker dialog of camera choices, and
 * a dish broadcast from a camera screen. choices walks a dialog's views to find the clickable
 * images, so the picker test can tap each one in turn and collect the camera numbers they start.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.example.tinystewardone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import myview.HVScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import activity.SelectActivity;
import support.AppTest;

public class VideoFragmentTest extends AppTest {
    /**
     * All the field views on the map; together their pickers must cover every camera number.
     */
    private static final int[] FIELDS = {R.id.map_caomei, R.id.map_one, R.id.map_two, R.id.map_three, R.id.map_five,
            R.id.map_six, R.id.map_seven};

    private SelectActivity openMap() {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        activity.findViewById(R.id.video_layout).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds a single-pointer event with equal down and event times and sends it through
     * dispatchTouchEvent, so the view's own touch handling runs.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A depth-first walk that adds each clickable ImageView without looking inside it. The result
     * follows child order, so index i names the same choice each time a picker is rebuilt.
     */
    private static List<View> choices(View view, List<View> found) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                choices(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void theMapScrollsBothWaysWithinItsBounds() {
        HVScrollView map = openMap().findViewById(R.id.hv_scrollview);
        View fields = map.getChildAt(0);
        // The content must be larger than the viewport on both axes, or there would be nothing to
        // scroll.
        assertTrue(fields.getWidth() > map.getWidth() && fields.getHeight() > map.getHeight());
        touch(map, MotionEvent.ACTION_DOWN, 200, 200);
        touch(map, MotionEvent.ACTION_MOVE, 150, 150);
        touch(map, MotionEvent.ACTION_MOVE, 100, 60);
        // The moves from (200,200) to (150,150) and then to (100,60) add up to 100 across and 140
        // down, so the scroll follows the finger one to one.
        assertEquals(100, map.getScrollX());
        assertEquals(140, map.getScrollY());
        touch(map, MotionEvent.ACTION_MOVE, -5000, -5000);
        touch(map, MotionEvent.ACTION_UP, -5000, -5000);
        // A drag far past the edge stops at the content size minus the viewport size on each axis.
        assertEquals(fields.getWidth() - map.getWidth(), map.getScrollX());
        assertEquals(fields.getHeight() - map.getHeight(), map.getScrollY());
        touch(map, MotionEvent.ACTION_DOWN, 10, 10);
        touch(map, MotionEvent.ACTION_MOVE, 9000, 9000);
        // Dragging the other way clamps at zero.
        assertEquals(0, map.getScrollX());
        assertEquals(0, map.getScrollY());
    }

    @Test
    public void eachFieldsPickerOpensItsCameras() {
        SelectActivity activity = openMap();
        TreeSet<String> cameras = new TreeSet<>();
        for (int field : FIELDS) {
            activity.findViewById(field).performClick();
            // The picker is opened once only to count its choices; each choice is then tapped in a
            // fresh picker, because a tap closes the dialog.
            int count = choices(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).size();
            for (int i = 0; i < count; i++) {
                activity.findViewById(field).performClick();
                Dialog picker = ShadowDialog.getLatestDialog();
                choices(picker.getWindow().getDecorView(), new ArrayList<>()).get(i).performClick();
                assertFalse(picker.isShowing());
                cameras.add(openedCamera(activity));
            }
        }
        TreeSet<String> all = new TreeSet<>();
        // The expected cameras are b1 to b20 and a1 to a18, 38 in all, and the pickers must reach
        // these and no others.
        for (int i = 1; i <= 20; i++) {
            all.add("b" + i);
            if (i <= 18) {
                all.add("a" + i);
            }
        }
        assertEquals(all, cameras);
    }

    @Test
    public void aDishFromACameraShowsHereBackKeyGoesBackAPageAndBackReturnsToTheCamera() {
        SelectActivity activity = openMap();
        String dish = "http://v.shop.example/index.php/product/view/id/1041/app/YOUR_APP_ID.html";
        chooseDish(activity, "b3", dish);
        WebView page = activity.findViewById(R.id.viedofragment_green);
        assertTrue(page.isShown());
        assertFalse(activity.findViewById(R.id.hv_scrollview).isShown());
        // The dish page enters the history before the next page, so the back key has a page to
        // return to.
        loaded(page);
        follow(page, "http://v.shop.example/index.php/product/view/id/1041/more.html");

        assertTrue(pressBack(page));
        assertEquals(dish, page.getUrl());

        // Back from the dish page starts camera b3's screen again and shows the map.
        activity.findViewById(R.id.myself_fragment_title_bar_back).performClick();
        assertEquals("b3", openedCamera(activity));
        assertTrue(activity.findViewById(R.id.hv_scrollview).isShown());
    }
}
