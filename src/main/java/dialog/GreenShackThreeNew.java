/*
 * Shows a seven-image choice dialog on Dialog using the green_shack_three_dialog layout. The three
 * constructors differ only in theme and listener. onCreate calls super.onCreate, installs the
 * layout and runs initView, which makes this object the click handler of all seven ImageViews.
 * onClick forwards the tapped image to the optional listener and then dismisses, so each tap gives
 * one callback and closes the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.tinystewardone.R;

public class GreenShackThreeNew extends Dialog implements View.OnClickListener{

    private Context context;
    /**
     * Null when the one-argument constructor is used; onClick checks before calling.
     */
    private GreenShackThreeNewDialogListener greenShackThreeNewDialogListener;

    private ImageView green_shack_three_dialog_one;
    private ImageView green_shack_three_dialog_two;
    private ImageView green_shack_three_dialog_three;
    private ImageView green_shack_three_dialog_four;
    private ImageView green_shack_three_dialog_five;
    private ImageView green_shack_three_dialog_six;
    private ImageView green_shack_three_dialog_seven;

    /**
     * Called with the tapped ImageView; callers match its id against the seven
     * green_shack_three_dialog ids.
     */
    public interface GreenShackThreeNewDialogListener{
        void onClick(View view);
    }

    public GreenShackThreeNew(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * Sets a listener but keeps the default dialog theme.
     */
    public GreenShackThreeNew(Context context, GreenShackThreeNewDialogListener greenShackThreeNewDialogListener) {
        super(context);
        this.context=context;
        this.greenShackThreeNewDialogListener=greenShackThreeNewDialogListener;
    }

    /**
     * themeResId is handed to Dialog to style the window.
     */
    public GreenShackThreeNew(Context context, int themeResId, GreenShackThreeNewDialogListener greenShackThreeNewDialogListener) {
        super(context, themeResId);
        this.context=context;
        this.greenShackThreeNewDialogListener=greenShackThreeNewDialogListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.green_shack_three_dialog); // 创建的dialog的布局。
        // Must follow setContentView: initView finds the seven ids in that content, and a missing
        // one would make setOnClickListener throw.
        initView();
    }
    public void initView(){
        green_shack_three_dialog_one = findViewById(R.id.green_shack_three_dialog_one);
        green_shack_three_dialog_one.setOnClickListener(this);
        green_shack_three_dialog_two = findViewById(R.id.green_shack_three_dialog_two);
        green_shack_three_dialog_two.setOnClickListener(this);
        green_shack_three_dialog_three = findViewById(R.id.green_shack_three_dialog_three);
        green_shack_three_dialog_three.setOnClickListener(this);
        green_shack_three_dialog_four = findViewById(R.id.green_shack_three_dialog_four);
        green_shack_three_dialog_four.setOnClickListener(this);
        green_shack_three_dialog_five = findViewById(R.id.green_shack_three_dialog_five);
        green_shack_three_dialog_five.setOnClickListener(this);
        green_shack_three_dialog_six = findViewById(R.id.green_shack_three_dialog_six);
        green_shack_three_dialog_six.setOnClickListener(this);
        green_shack_three_dialog_seven = findViewById(R.id.green_shack_three_dialog_seven);
        green_shack_three_dialog_seven.setOnClickListener(this);
    }

    /**
     * Example: tapping green_shack_three_dialog_seven passes that ImageView to the listener, then
     * dismiss() closes the dialog.
     */
    @Override
    public void onClick(View view) {
        if (greenShackThreeNewDialogListener != null) {
            greenShackThreeNewDialogListener.onClick(view);
        }
        dismiss();
    }
}
