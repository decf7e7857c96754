/*
 * Shows a six-button choice dialog on AlertDialog using green_shack_six_dialog. The constructor
 * inflates that layout and installs it as content, and onCreate calls initView to attach this
 * object to the six Buttons. A press goes to the optional listener and then closes the dialog, so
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

public class GreenShackSixDialog extends AlertDialog implements View.OnClickListener{

    private Context context;
    /**
     * Null if the one-argument constructor built the dialog; onClick then only dismisses.
     */
    private GreenShackSixDialogListener greenShackSixDialogListener;
    private Button green_shack_six_dialog_one;
    private Button green_shack_six_dialog_two;
    private Button green_shack_six_dialog_three;
    private Button green_shack_six_dialog_four;
    private Button green_shack_six_dialog_five;
    private Button green_shack_six_dialog_six;

    /**
     * Gets the pressed Button; callers compare its id with the six green_shack_six_dialog ids.
     */
    public interface GreenShackSixDialogListener{
        void onClick(View view);
    }

    public GreenShackSixDialog(Context context) {
        this(context, null);
    }

    public GreenShackSixDialog(Context context, GreenShackSixDialogListener greenShackSixDialogListener) {
        super(context);
        this.context=context;
        this.greenShackSixDialogListener=greenShackSixDialogListener;
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and installed here, so the content exists before onCreate
        // calls initView.
        View dialogView = inflater.inflate(R.layout.green_shack_six_dialog,null);
        // 设置Dialog布局
        setContentView(dialogView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Each id must be in green_shack_six_dialog, since a null from findViewById makes
     * setOnClickListener throw; the binding order does not matter.
     */
    public void initView(){
        green_shack_six_dialog_six = findViewById(R.id.green_shack_six_dialog_six);
        green_shack_six_dialog_six.setOnClickListener(this);
        green_shack_six_dialog_five = findViewById(R.id.green_shack_six_dialog_five);
        green_shack_six_dialog_five.setOnClickListener(this);
        green_shack_six_dialog_four = findViewById(R.id.green_shack_six_dialog_four);
        green_shack_six_dialog_four.setOnClickListener(this);
        green_shack_six_dialog_three = findViewById(R.id.green_shack_six_dialog_three);
        green_shack_six_dialog_three.setOnClickListener(this);
        green_shack_six_dialog_two = findViewById(R.id.green_shack_six_dialog_two);
        green_shack_six_dialog_two.setOnClickListener(this);
        green_shack_six_dialog_one = findViewById(R.id.green_shack_six_dialog_one);
        green_shack_six_dialog_one.setOnClickListener(this);
    }
    /**
     * Example: pressing green_shack_six_dialog_one calls the listener with that Button, then
     * dismiss() closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (greenShackSixDialogListener != null) {
            greenShackSixDialogListener.onClick(view);
        }
        dismiss();
    }
}
