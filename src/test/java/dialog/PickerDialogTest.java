/*
 * Checks that four picker dialogs, each built around one listener, pass the tapped choice's view
 * to that listener and then close, and that GreenShackSixDialog built without a listener still
 * closes on a tap.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.view.View;

import com.example.tinystewardone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;

import activity.SelectActivity;
import support.AppTest;

/** The pickers on AlertDialog: CaomeiDialog, GreenShackFiveDialog, GreenShackSixDialog, GreenShackSevenDialog. */
public class PickerDialogTest extends AppTest {
    @Test
    public void eachPickerHandsTheTappedChoiceToItsListenerAndCloses() {
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class).setup().get();
        List<Integer> tapped = new ArrayList<>();
        // Records the id of each clicked view, so the calls can be compared in order with the
        // choices afterwards.
        View.OnClickListener record = v -> tapped.add(v.getId());
        // Each entry adapts the recording listener to the dialog's own listener type through a
        // method reference, and entry i is paired with choices[i].
        List<Function<View.OnClickListener, AlertDialog>> pickers = List.of(
                l -> new CaomeiDialog(activity, l::onClick),
                l -> new GreenShackFiveDialog(activity, l::onClick),
                l -> new GreenShackSixDialog(activity, l::onClick),
                l -> new GreenShackSevenDialog(activity, l::onClick));
        int[] choices = {R.id.caomei_dialog_two, R.id.green_shack_five_dialog_five, R.id.green_shack_six_dialog_one,
                R.id.green_shack_seven_dialog_six};
        for (int i = 0; i < choices.length; i++) {
            AlertDialog picker = pickers.get(i).apply(record);
            picker.show();
            picker.findViewById(choices[i]).performClick();
            assertFalse(picker.isShowing());
        }
        // Exactly one id per picker, in loop order, shows that each dialog called its listener
        // once, with the view that was tapped.
        assertEquals(List.of(choices[0], choices[1], choices[2], choices[3]), tapped);

        // With no listener to call, a tap must still dismiss the dialog rather than throw.
        AlertDialog withoutListener = new GreenShackSixDialog(activity);
        withoutListener.show();
        withoutListener.findViewById(R.id.green_shack_six_dialog_two).performClick();
        assertFalse(withoutListener.isShowing());
    }
}
