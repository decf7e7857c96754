/*
 * Shows a six-image choice dialog on Dialog, with a theme given by the caller. The constructors
 * only store the context, theme and listener. onCreate calls super.onCreate, installs
 * green_shack_seven_dialog_new and runs initView, which makes this object the click handler of all
 * six ImageViews. onClick hands the tapped image to the listener and dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.tinystewardone.R;

public class GreenShackSevenDialogNew extends Dialog implements View.OnClickListener{

    private Context context;
    /**
     * Stays null when the one-argument constructor is used.
     */
    private GreenShackSevenDialogListener greenShackSevenDialogListener;
    private ImageView green_shack_seven_dialog_one;
    private ImageView green_shack_seven_dialog_two;
    private ImageView green_shack_seven_dialog_three;
    private ImageView green_shack_seven_dialog_four;
    private ImageView green_shack_seven_dialog_five;
    private ImageView green_shack_seven_dialog_six;

    public interface GreenShackSevenDialogListener{
        void onClick(View view);
    }
    /**
     * Default theme and no listener; a tap only dismisses.
     */
    public GreenShackSevenDialogNew(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * themeResId is passed to Dialog and styles the window.
     */
    public GreenShackSevenDialogNew(Context context, int themeResId, GreenShackSevenDialogListener greenShackSevenDialogListener) {
        super(context, themeResId);
        this.context=context;
        this.greenShackSevenDialogListener=greenShackSevenDialogListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.green_shack_seven_dialog_new); // 创建的dialog的布局。
        // Must follow setContentView, or every findViewById in initView returns null.
        initView();
    }
    @Override
    public void onClick(View view) {
        // The listener, where one is set, receives the tapped ImageView. Dismiss follows, so one tap
        // makes one choice.
        if (greenShackSevenDialogListener != null) {
            greenShackSevenDialogListener.onClick(view);
        }
        dismiss();
    }

    /**
     * Binds six down to one; the order does not matter, because each view gets the same handler on
     * its own. Example: tapping green_shack_seven_dialog_two reaches onClick with that ImageView.
     */
    public void initView(){
        green_shack_seven_dialog_six=findViewById(R.id.green_shack_seven_dialog_six);
        green_shack_seven_dialog_six.setOnClickListener(this);
        green_shack_seven_dialog_five=findViewById(R.id.green_shack_seven_dialog_five);
        green_shack_seven_dialog_five.setOnClickListener(this);
        green_shack_seven_dialog_four=findViewById(R.id.green_shack_seven_dialog_four);
        green_shack_seven_dialog_four.setOnClickListener(this);
        green_shack_seven_dialog_three=findViewById(R.id.green_shack_seven_dialog_three);
        green_shack_seven_dialog_three.setOnClickListener(this);
        green_shack_seven_dialog_two=findViewById(R.id.green_shack_seven_dialog_two);
        green_shack_seven_dialog_two.setOnClickListener(this);
        green_shack_seven_dialog_one=findViewById(R.id.green_shack_seven_dialog_one);
        green_shack_seven_dialog_one.setOnClickListener(this);
    }
}
