/*
 * Robolectric tests of StrawberryActivity, the camera screen opened with a camera_number extra.
 * They cover cameras played through the platform SDK with a control pad and a dish grid, cameras
 * whose stream plays in a WebView, and cameras under maintenance or unknown. They also cover login
 * prompts, the queue for control between two users, and a dish click that opens a product on the
 * tabs screen. Platform calls are checked through log lines under the PlatformSDK tag. Every
 * screen opened is recorded in opened and destroyed after each test, so none keeps running into
 * the next.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.tinystewardone.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import myview.MyGridView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;
import utils.WebServer;

public class StrawberryActivityTest extends AppTest {
    /**
     * Controllers for every activity built by open, in order, so a test can leave one by index and
     * leaveAll closes the rest.
     */
    private final List<ActivityController<StrawberryActivity>> opened = new ArrayList<>();

    private StrawberryActivity open(String camera) {
        // The camera number in this extra decides which playback path and answers the screen gets.
        Intent intent = new Intent().putExtra("camera_number", camera);
        ActivityController<StrawberryActivity> controller =
                Robolectric.buildActivity(StrawberryActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Leaving the screen, as the user does: it stops and is destroyed. */
    private static void leave(ActivityController<StrawberryActivity> controller) {
        // Skips controllers already destroyed, so a screen a test left itself is not torn down a
        // second time by leaveAll.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @After
    public void leaveAll() {
        opened.forEach(StrawberryActivityTest::leave);
    }

    private static boolean platformWasTold(String call) {
        // True when any PlatformSDK log begins with the given text. A test can therefore match a
        // call's leading arguments and ignore the rest of the line.
        return ShadowLog.getLogsForTag("PlatformSDK").stream().anyMatch(log -> log.msg.startsWith(call));
    }

    private static void press(StrawberryActivity activity, int pad) {
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, at (1, 1) with no meta state; no up event follows.
        activity.findViewById(pad).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private static String text(StrawberryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anACameraPlaysThroughThePlatformForTwoMinutesWithItsDishes() {
        StrawberryActivity activity = open("a3");
        MyGridView dishes = activity.findViewById(R.id.gridview);
        // The dishes come with a later answer, so the test waits for the grid's adapter before
        // checking the platform calls.
        idleUntil(() -> dishes.getAdapter() != null);
        assertTrue(platformWasTold("LogIn user farm at 127.0.0.1"));
        // The trailing space stops the match after the channel, so "channel 20" would not pass.
        assertTrue(platformWasTold("StartRealPlay device d2faf6823b9946c9bdd9bb00cc7fea48@abcom channel 2 "));
        FrameLayout main = activity.findViewById(R.id.main);
        // The player's SurfaceView must be the last child of the main frame, which puts it on top
        // of the others.
        assertTrue(main.getChildAt(main.getChildCount() - 1) instanceof SurfaceView);
        assertTrue(activity.findViewById(R.id.video_control).isShown());

        assertEquals(3, dishes.getAdapter().getCount());
        View dish = dishes.getAdapter().getView(0, null, dishes);
        assertEquals("番茄", ((TextView) dish.findViewById(R.id.camera_list_green_item_text)).getText());
        // The grid is measured 400 wide and one dish 200 wide. The grid must then be at least two
        // dish heights tall, which holds only if its rows are all counted.
        dishes.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        dish.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertTrue(dishes.getMeasuredHeight() >= 2 * dish.getMeasuredHeight());

        // Two minutes of main-looper time end the playback and finish the screen.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherCamerasPlayInTheWebViewWhileNobodyIsLoggedIn() {
        StrawberryActivity activity = open("b1");
        WebView player = activity.findViewById(R.id.xwalk_view);
        // The stream URL comes with a later answer, so the test waits until the player has loaded
        // something.
        idleUntil(() -> shadowOf(player).getLastLoadedUrl() != null);
        assertEquals("http://video.example/live/b1.m3u8", shadowOf(player).getLastLoadedUrl());
        // This camera never starts platform playback.
        assertFalse(platformWasTold("StartRealPlay"));

        // Calling getCamera on the open screen shows that c7 triggers neither a platform login nor
        // the progress bar.
        activity.getCamera("c7"); // a camera number the app has no channel for plays nothing
        assertFalse(platformWasTold("LogIn"));
        assertFalse(activity.findViewById(R.id.probar).isShown());
    }

    @Test
    public void anAnswerArrivingAfterTheScreenClosedIsLeftAlone() {
        StrawberryActivity activity = open("b2");
        WebView player = activity.findViewById(R.id.xwalk_view);
        idleUntil(() -> shadowOf(player).getLastLoadedUrl() != null);
        // The screen is destroyed first. The answer for b2 is then fetched and posted by hand,
        // with what 30, to the activity's handler, and it must show no dialog.
        leave(opened.get(0));
        Message.obtain(activity.handler, 30,
                WebServer.requestByGet("http://video.example/ios.php/camera/camera/cnumber/b2.html")).sendToTarget();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void camerasUnderMaintenanceOrUnknownSaySoAndClose() {
        for (String camera : new String[] {"b20", "c1"}) {
            StrawberryActivity activity = open(camera);
            // Both numbers give the same maintenance dialog, and its positive button finishes the
            // screen.
            idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("该摄像头正在维护保养中，请选择其它摄像头查看", shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(activity.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            // Clearing the recorded dialogs makes the next camera's wait start from none;
            // otherwise the old dialog would satisfy idleUntil at once.
            ShadowDialog.reset();
        }
    }

    @Test
    public void withoutAUserThePadAndTheDishesAskToLogIn() {
        StrawberryActivity activity = open("a5");
        MyGridView dishes = activity.findViewById(R.id.gridview);
        idleUntil(() -> dishes.getAdapter() != null);
        // No logIn precedes this test, so a pad press shows the login prompt and sends no
        // SetPtzControl.
        press(activity, R.id.video_control_left);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您还没有登录，请您先登录!", shadowOf(dialog).getMessage());
        assertFalse(platformWasTold("SetPtzControl"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Reset so the next assertion reads the dish click's dialog, not the pad's.
        ShadowDialog.reset();
        // A dish click without a user also prompts instead of opening anything.
        dishes.performItemClick(dishes.getAdapter().getView(1, null, dishes), 1, 1);
        assertEquals("您还没有登录，请您先登录!", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
    }

    @Test
    public void theFirstUserControlsTheSecondQueuesAndTakesOverWhenTheFirstLeaves() {
        // Each open follows its own logIn, so the two screens act for users 2001 and 2002 on the
        // same camera a7.
        logIn("2001");
        StrawberryActivity first = open("a7");
        // The pad hides once this user has control, and the control text then starts with the
        // remaining-viewing message.
        idleUntil(() -> !first.findViewById(R.id.video_control).isShown());
        assertTrue(text(first, R.id.video_control_text).startsWith("您还可以浏览"));
        press(first, R.id.video_control_up);
        // The up pad on a7 sends command 2 on channel 6; the trailing space ends the match after
        // the command number.
        assertTrue(platformWasTold("SetPtzControl device d2faf6823b9946c9bdd9bb00cc7fea48@abcom channel 6 command 2 "));

        logIn("2002");
        StrawberryActivity second = open("a7");
        idleUntil(() -> text(second, R.id.strawberry_paidui_text).length() > 0);
        // With one user ahead, the estimated wait is 2 minutes 0 seconds, shown in both the queue
        // text and the control text.
        assertEquals("正在排队中，您前面还有1人在排队，最多需要2分0秒", text(second, R.id.strawberry_paidui_text));
        assertEquals("您前面还有1人，大概2分钟后可操作摄像头", text(second, R.id.video_control_text));
        assertTrue(second.findViewById(R.id.video_control).isShown());
        // While queued, the pad stays visible but answers presses only with a toast.
        press(second, R.id.video_control_down);
        assertEquals("您还没有权限,请耐心等待", ShadowToast.getTextOfLatestToast());

        // Destroying the first screen frees control, and the second screen takes it over just as
        // the first had.
        leave(opened.get(0));
        idleUntil(() -> !second.findViewById(R.id.video_control).isShown());
        assertTrue(text(second, R.id.video_control_text).startsWith("您还可以浏览"));
    }

    @Test
    public void aDishOpensItsPageOnTheTabThatAsked() {
        logIn("2011");
        SelectActivity tabs = Robolectric.buildActivity(SelectActivity.class).setup().get();
        tabs.findViewById(R.id.green_layout).performClick();
        // The tabs screen is opened on its green tab before the camera screen, giving the dish
        // click a tab to open its product on.
        StrawberryActivity activity = open("a9");
        MyGridView dishes = activity.findViewById(R.id.gridview);
        idleUntil(() -> dishes.getAdapter() != null);
        // The third dish, at position 2, finishes the camera screen and loads product 1044 in the
        // green tab's WebView.
        dishes.performItemClick(dishes.getAdapter().getView(2, null, dishes), 2, 2);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("http://v.shop.example/index.php/product/view/id/1044/app/YOUR_APP_ID.html",
                shadowOf((WebView) tabs.findViewById(R.id.green_webview)).getLastLoadedUrl());
        // Back from the product page must lead openedCamera to report a9, the camera the dish came
        // from.
        tabs.findViewById(R.id.green_fragment_title_bar_back).performClick();
        assertEquals("a9", openedCamera(tabs));
    }
}
