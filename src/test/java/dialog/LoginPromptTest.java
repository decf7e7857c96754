/*
 * Covers both login prompts. A LoginDialog is built with a click listener and shown once for each
 * button. Each press must close it and pass that button's view to the listener, in press order.
 * Its second text line must carry exactly one ForegroundColorSpan. MyDialogFragment is added into
 * the activity's content frame, where no starts nothing and yes starts LoginActivity.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.example.tinystewardone.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import activity.LoginActivity;
import activity.SelectActivity;
import fragment.MyDialogFragment;
import support.AppTest;

/** The login prompts other screens can show: LoginDialog and MyDialogFragment. */
public class LoginPromptTest extends AppTest {
    @Test
    public void loginDialogHandsEitherAnswerToItsListenerAndCloses() {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        List<Integer> answers = new ArrayList<>();
        for (int button : new int[] {R.id.login_dialog_yes, R.id.login_dialog_no}) {
            // A new dialog is made on each pass because the previous one was closed by its button.
            // The listener records the id of the view it receives.
            LoginDialog dialog = new LoginDialog(activity, v -> answers.add(v.getId()));
            dialog.show();
            Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.login_dialog_text_two)).getText();
            // Exactly one colour span across the whole text; zero or two would fail.
            assertEquals(1, text.getSpans(0, text.length(), ForegroundColorSpan.class).length);
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of(R.id.login_dialog_yes, R.id.login_dialog_no), answers);
    }

    @Test
    public void myDialogFragmentsYesOpensLoginAndNoDoesNot() {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its buttons can be found at once without
        // idling.
        activity.getFragmentManager().beginTransaction().add(R.id.content, new MyDialogFragment()).commitNow();
        // yes is looked up before no is pressed, so the test still holds it even if pressing no
        // removes the fragment's views.
        View yes = activity.findViewById(R.id.login_dialog_yes);
        activity.findViewById(R.id.login_dialog_no).performClick();
        // getNextStartedActivity returns null when nothing was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        yes.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
