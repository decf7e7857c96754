/*
 * Robolectric tests of FindPasswordActivity's reset flow: request an SMS code, then submit phone,
 * code and new password. reset fills the three fields and presses the confirm button. Answers from
 * the server are awaited with idleUntil on the latest toast text. Empty-field refusals are
 * asserted right after the click because they come back synchronously.
 */
package activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.example.tinystewardone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

public class FindPasswordActivityTest extends AppTest {
    private FindPasswordActivity activity;

    private void reset(String phone, String code, String password) {
        ((EditText) activity.findViewById(R.id.findpassword_user_name)).setText(phone);
        ((EditText) activity.findViewById(R.id.findpassword_yanzhengma_edittext)).setText(code);
        ((EditText) activity.findViewById(R.id.findpassword_user_password)).setText(password);
        activity.findViewById(R.id.findpassword_sure).performClick();
    }

    @Test
    public void anSmsCodeSetsANewPassword() {
        // The account must exist before the screen opens. Logging in afterwards with "new pass+1"
        // rather than "old" shows the reset took effect.
        register("13900000021", "old");
        activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.findpassword_user_name)).setText("13900000021");
        activity.findViewById(R.id.findpassword_yanzhengma_but).performClick();
        // The code's answer arrives later, so the test idles until its toast shows before smsCode
        // is read for this phone.
        idleUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));

        reset("13900000021", smsCode("13900000021"), "new pass+1");
        assertDoneAndLogsIn(activity, "找回密码成功！！！", "13900000021", "new pass+1");
    }

    @Test
    public void emptyFieldsAnUnknownPhoneAndAWrongCodeAreRefused() {
        register("13900000022", "old");
        activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // With the phone field still empty, the code request is refused at once with a toast.
        activity.findViewById(R.id.findpassword_yanzhengma_but).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Each row holds phone, code, new password and the toast expected when that one field is
        // empty.
        String[][] cases = {{"", "1", "pw", "手机号码不能为空"}, {"13900000022", "1", "", "新密码不能为空"},
                {"13900000022", "", "pw", "验证码不能为空"}};
        for (String[] c : cases) {
            reset(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // 13900000029 was never registered here, so its reset ends in the failure toast.
        reset("13900000029", "123456", "pw");
        idleUntil(() -> "找回密码失败".equals(ShadowToast.getTextOfLatestToast()));
        // No code was ever requested for this phone in this test, so 000000 is refused as a
        // mismatch.
        reset("13900000022", "000000", "pw");
        idleUntil(() -> "验证码不相符".equals(ShadowToast.getTextOfLatestToast()));
        // Every refusal above is reported by toast alone, never by a dialog.
        assertEquals(null, ShadowAlertDialog.getLatestDialog());
    }
}
