/*
 * Robolectric tests of LoginActivity covering a correct login, empty fields, a wrong password, and
 * the register and forgot-password links. type fills both fields and presses the login button. On
 * success the activity finishes, stores a numeric user id under "id" in the TinySteward
 * preferences and starts SelectActivity. A refusal leaves the screen open and the id unset.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.example.tinystewardone.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

public class LoginActivityTest extends AppTest {
    /**
     * Each call builds a fresh activity through the full create, start and resume sequence.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_user_name)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_user_password)).setText(password);
        activity.findViewById(R.id.login_but).performClick();
    }

    @Test
    public void rightPasswordStoresTheUserAndOpensTheTabs() {
        // The password holds a space, a plus sign and an ampersand, which change meaning inside a
        // URL query or form body. The login only succeeds if these characters reach the server
        // intact.
        register("13900000001", "se cret+1&");
        LoginActivity activity = open();
        type(activity, "13900000001", "se cret+1&");
        // The login answer arrives later, so the test idles until the activity finishes instead of
        // checking right after the click.
        idleUntil(activity::isFinishing);
        String id = activity.getSharedPreferences("TinySteward", Context.MODE_PRIVATE).getString("id", "");
        // The id must be digits only, such as "42"; the default "" would fail the match.
        assertTrue(id.matches("\\d+"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        register("13900000002", "secret");
        LoginActivity activity = open();
        type(activity, "", "secret");
        // Empty fields are refused at once by toast, so no idling is needed.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, "13900000002", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, "13900000002", "wrong");
        idleUntil(() -> "用户不存在或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused login stores no id, so the lookup still returns its default.
        assertEquals("", activity.getSharedPreferences("TinySteward", Context.MODE_PRIVATE).getString("id", ""));
    }

    @Test
    public void linksOpenSignUpAndPasswordReset() {
        LoginActivity activity = open();
        activity.findViewById(R.id.login_title_bar_register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so this second read sees only the
        // password-reset screen.
        activity.findViewById(R.id.find_password).performClick();
        assertEquals(FindPasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
