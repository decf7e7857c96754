/*
 * Shows a six-button choice dialog on AlertDialog built from green_shack_seven_dialog. The
 * constructor inflates the layout and installs it as content, and onCreate calls initView to
 * register this object on the six Buttons. onClick forwards the pressed Button to the optional
 * listener and then dismisses the dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.example.tinystewardone.R;

public class GreenShackSevenDialog extends AlertDialog implements View.OnClickListener{

    private Context context;
    /**
     * Null after the one-argument constructor; onClick checks for this.
     */
    private GreenShackSevenDialogListener greenShackSevenDialogListener;
    private Button green_shack_seven_dialog_one;
    private Button green_shack_seven_dialog_two;
    private Button green_shack_seven_dialog_three;
    private Button green_shack_seven_dialog_four;
    private Button green_shack_seven_dialog_five;
    private Button green_shack_seven_dialog_six;

    /**
     * Receives the pressed Button; its id, one of the six green_shack_seven_dialog ids, tells the
     * choice.
     */
    public interface GreenShackSevenDialogListener{
        void onClick(View view);
    }
    public GreenShackSevenDialog(Context context) {
        this(context, null);
    }

    public GreenShackSevenDialog(Context context, GreenShackSevenDialogListener greenShackSevenDialogListener){
        super(context);
        this.context=context;
        this.greenShackSevenDialogListener=greenShackSevenDialogListener;
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent and set as content in the constructor, before onCreate, so
        // initView finds the buttons.
        View dialogView = inflater.inflate(R.layout.green_shack_seven_dialog,null);
        // 设置Dialog布局
        setContentView(dialogView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initView();
    }
    /**
     * Six lookups fill six fields; each id must exist in the inflated layout, or
     * setOnClickListener is called on null and throws.
     */
    public void initView(){
        green_shack_seven_dialog_one=findViewById(R.id.green_shack_seven_dialog_one);
        green_shack_seven_dialog_one.setOnClickListener(this);
        green_shack_seven_dialog_two=findViewById(R.id.green_shack_seven_dialog_two);
        green_shack_seven_dialog_two.setOnClickListener(this);
        green_shack_seven_dialog_three=findViewById(R.id.green_shack_seven_dialog_three);
        green_shack_seven_dialog_three.setOnClickListener(this);
        green_shack_seven_dialog_four=findViewById(R.id.green_shack_seven_dialog_four);
        green_shack_seven_dialog_four.setOnClickListener(this);
        green_shack_seven_dialog_five=findViewById(R.id.green_shack_seven_dialog_five);
        green_shack_seven_dialog_five.setOnClickListener(this);
        green_shack_seven_dialog_six=findViewById(R.id.green_shack_seven_dialog_six);
        green_shack_seven_dialog_six.setOnClickListener(this);
    }
    /**
     * Example: pressing green_shack_seven_dialog_four calls the listener with that Button, then
     * closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (greenShackSevenDialogListener != null) {
            greenShackSevenDialogListener.onClick(view);
        }
        dismiss();
    }
}
