/*
 * Robolectric tests of RegisterActivity. They cover requesting an SMS code, the countdown on the
 * code button, signing up with that code, refusing empty fields and a wrong code, and showing no
 * dialog once the screen has closed. fill only writes the phone, code and password fields. Each
 * test presses the buttons itself and waits with idleUntil on a toast or a log entry wherever the
 * answer comes later.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.example.tinystewardone.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

public class RegisterActivityTest extends AppTest {
    private RegisterActivity activity;

    private void fill(String phone, String code, String password) {
        ((EditText) activity.findViewById(R.id.register_user_name)).setText(phone);
        ((EditText) activity.findViewById(R.id.register_user_phone)).setText(code);
        ((EditText) activity.findViewById(R.id.register_user_password)).setText(password);
    }

    @Test
    public void anSmsCodeSignsUpAndTheAccountLogsIn() {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill("13900000011", "", "");
        Button getCode = activity.findViewById(R.id.register_get_phone);
        getCode.performClick();
        idleUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // While the countdown runs the button cannot be pressed again.
        assertFalse(getCode.isClickable());
        // The countdown runs on the main looper's clock. One second takes the label to "59秒", so
        // it counts down by one each second.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒", getCode.getText().toString());
        // Sixty more seconds passes the end of the countdown, which restores the label and makes
        // the button clickable again.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取短信验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // The code is read only after the success toast, once it has been issued for this phone.
        fill("13900000011", smsCode("13900000011"), "pw11");
        activity.findViewById(R.id.register_but).performClick();
        assertDoneAndLogsIn(activity, "注册成功！！！", "13900000011", "pw11");
    }

    @Test
    public void leavingBeforeTheAnswerShowsNoDialogOnTheClosedScreen() throws InterruptedException {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        activity = controller.get();
        fill("13900000013", "", "");
        activity.findViewById(R.id.register_get_phone).performClick();
        idleUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        fill("13900000013", smsCode("13900000013"), "pw13");
        activity.findViewById(R.id.register_but).performClick();
        // The screen is finished and destroyed while the sign-up answer is still pending.
        activity.finish();
        controller.pause().stop().destroy();
        // The test waits for a log under this tag, then sleeps and idles the main looper. Anything
        // posted along with the answer has then run before the dialog check.
        idleUntil(() -> !ShadowLog.getLogsForTag("---完成注册---").isEmpty());
        Thread.sleep(200);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Requesting a code with an empty phone gives its own message, different from the one the
        // register button gives.
        activity.findViewById(R.id.register_get_phone).performClick();
        assertEquals("您的手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Each row holds phone, code, password and the toast expected when that one field is
        // empty.
        String[][] cases = {{"", "1", "pw", "手机号不能为空"}, {"13900000012", "", "pw", "手机验证码不能为空"},
                {"13900000012", "1", "", "密码不能为空"}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]);
            activity.findViewById(R.id.register_but).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // 000000 was never issued for this phone, so sign-up is refused by toast and, as the last
        // check shows, without a dialog.
        fill("13900000012", "000000", "pw");
        activity.findViewById(R.id.register_but).performClick();
        idleUntil(() -> "注册失败，请重新注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }
}
