/*
 * Shows a five-button choice dialog on AlertDialog, filled from the green_shack_five_dialog
 * layout. The constructor inflates and installs the layout, and onCreate wires the five Buttons to
 * this object. onClick forwards the pressed Button to the optional listener and then dismisses, so
 * each press gives one callback.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.example.tinystewardone.R;

public class GreenShackFiveDialog extends AlertDialog implements View.OnClickListener{

    private Context context;
    /**
     * Null when built with the one-argument constructor; the check in onClick then skips the
     * callback.
     */
    private GreenShackFiveDialogListener greenShackFiveDialogListener;
    private  Button green_shack_five_dialog_one;
    private Button green_shack_five_dialog_two;
    private Button green_shack_five_dialog_three;
    private Button green_shack_five_dialog_four;
    private Button green_shack_five_dialog_five;

    /**
     * Gets the pressed Button as a View; compare view.getId() with the five
     * green_shack_five_dialog ids to tell which was chosen.
     */
    public interface GreenShackFiveDialogListener{
        void onClick(View view);
    }
    public GreenShackFiveDialog(Context context) {
        this(context, null);
    }

    public GreenShackFiveDialog(Context context, GreenShackFiveDialogListener greenShackFiveDialogListener){
        super(context);
        this.context=context;
        this.greenShackFiveDialogListener=greenShackFiveDialogListener;
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and set as content here, so findViewById in initView can already
        // see all five ids.
        View dialogView = inflater.inflate(R.layout.green_shack_five_dialog,null);
        // 设置Dialog布局
        setContentView(dialogView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initView();
    }

    /**
     * The binding order has no effect, since each lookup and listener is independent. Each id must
     * be in the layout, or setOnClickListener on a null result throws.
     */
    public void initView(){
        green_shack_five_dialog_five = findViewById(R.id.green_shack_five_dialog_five);
        green_shack_five_dialog_five.setOnClickListener(this);
        green_shack_five_dialog_four = findViewById(R.id.green_shack_five_dialog_four);
        green_shack_five_dialog_four.setOnClickListener(this);
        green_shack_five_dialog_three = findViewById(R.id.green_shack_five_dialog_three);
        green_shack_five_dialog_three.setOnClickListener(this);
        green_shack_five_dialog_two = findViewById(R.id.green_shack_five_dialog_two);
        green_shack_five_dialog_two.setOnClickListener(this);
        green_shack_five_dialog_one = findViewById(R.id.green_shack_five_dialog_one);
        green_shack_five_dialog_one.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if (greenShackFiveDialogListener != null) {
            greenShackFiveDialogListener.onClick(view);
        }
        dismiss();
    }
}
