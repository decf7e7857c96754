package support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import activity.StrawberryActivity;
import farmserver.FarmServer;
import utils.WebServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs a test under Robolectric with the replacement server of stubs/ answering in-process on 127.0.0.1:80,
 * which stubs/hosts points the app's host names at. The server's console (the SMS codes in place of SMS, the
 * logouts) is kept, so that a test can read it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Kept in the system properties, which every Robolectric sandbox shares. */
    private static final String CONSOLE = "farmserver.console";

    @BeforeClass
    public static void startServer() throws Exception {
        synchronized (System.class) {
            if (System.getProperties().get(CONSOLE) == null) {
                ByteArrayOutputStream console = new ByteArrayOutputStream();
                PrintStream out = System.out;
                System.setOut(new PrintStream(new OutputStream() {
                    @Override
                    public void write(int b) {
                        out.write(b);
                        synchronized (console) {
                            console.write(b);
                        }
                    }
                }, true, "UTF-8"));
                System.getProperties().put(CONSOLE, console);
                FarmServer.start(80);
            }
        }
    }

    /** What the server has printed so far. */
    protected static String console() {
        ByteArrayOutputStream console = (ByteArrayOutputStream) System.getProperties().get(CONSOLE);
        synchronized (console) {
            return console.toString(StandardCharsets.UTF_8);
        }
    }

    /** The SMS code the server printed last for the phone. */
    protected static String smsCode(String phone) {
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher(console());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Opens an account on the server through the app's WebServer, as sign-up does. */
    protected static void register(String phone, String password) {
        WebServer.requestByGet("http://api.example/ios.php/uc/sendcode?username=" + phone);
        assertEquals("{\"status\":1}", WebServer.requestByGet("http://api.example/ios.php/uc/userRegistered?username="
                + phone + "&password=" + Uri.encode(password) + "&code=" + smsCode(phone)));
    }

    /** Runs the main looper until done holds, while the app's threads talk to the server. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores the logged-in user's id as LoginActivity does. */
    protected static void logIn(String uid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("TinySteward", Context.MODE_PRIVATE)
                .edit().putString("id", uid).commit();
    }

    /** The web engine's part, which Robolectric leaves out: the page that view loaded last enters its history. */
    protected static void loaded(WebView view) {
        shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
    }

    /** A link followed in the page: the app's WebViewClient decides, and what it loads enters the history. */
    protected static boolean follow(WebView view, String url) {
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        if (url.equals(shadowOf(view).getLastLoadedUrl())) {
            loaded(view);
        }
        return handled;
    }

    /** The back key, as the web engine hands a key it leaves alone to the view's OnKeyListener. */
    protected static boolean pressBack(View view) {
        Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
        View.OnKeyListener keys = listeners == null ? null : ReflectionHelpers.getField(listeners, "mOnKeyListener");
        return keys != null
                && keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** A dish chosen on a camera screen: StrawberryActivity's broadcast to the tabs. */
    protected static void chooseDish(Activity activity, String camera, String url) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("摄像头菜品列表").putExtra("camera_number", camera).putExtra("gridview_url", url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera number of the camera screen that activity opened last. */
    protected static String openedCamera(Activity activity) {
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrawberryActivity.class.getName(), camera.getComponent().getClassName());
        return camera.getStringExtra("camera_number");
    }

    /** Sign-up's and reset's ending: the success dialog, an account that logs in with the password, and the
     * dialog's button closing the screen. */
    protected static void assertDoneAndLogsIn(Activity activity, String message, String phone, String password) {
        idleUntil(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(message, shadowOf(done).getMessage());
        assertTrue(WebServer.requestByGet("http://v.shop.example/ios.php/uc/login?password=" + Uri.encode(password) + "&username="
                + phone + "&logtype=0").startsWith("{\"status\":1"));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
