/*
 * Shows a five-image choice dialog on Dialog with a caller-given theme. The constructors build
 * nothing. onCreate calls super.onCreate, installs green_shack_five_dialog_new and then runs
 * initView, which registers this object on the five ImageViews. onClick passes the tapped image to
 * the optional listener and dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.tinystewardone.R;

public class GreenShackFiveDialogNew extends Dialog implements View.OnClickListener{

    private Context context;
    private GreenShackFiveDialogListener greenShackFiveDialogListener;
    private  ImageView green_shack_five_dialog_one;
    private ImageView green_shack_five_dialog_two;
    private ImageView green_shack_five_dialog_three;
    private ImageView green_shack_five_dialog_four;
    private ImageView green_shack_five_dialog_five;

    public interface GreenShackFiveDialogListener{
        void onClick(View view);
    }
    /**
     * Default theme and no listener, so taps only dismiss.
     */
    public GreenShackFiveDialogNew(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * themeResId goes straight to Dialog; the listener is kept for onClick.
     */
    public GreenShackFiveDialogNew(Context context, int themeResId, GreenShackFiveDialogListener greenShackFiveDialogListener) {
        super(context, themeResId);
        this.context=context;
        this.greenShackFiveDialogListener=greenShackFiveDialogListener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.green_shack_five_dialog_new); // 创建的dialog的布局。
        // Must come after setContentView, since the ids are looked up in the content just set.
        initView();
    }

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
    /**
     * Example: tapping green_shack_five_dialog_three calls listener.onClick with that ImageView,
     * then dismiss() closes the dialog; with no listener, only the dismiss happens.
     */
    @Override
    public void onClick(View view) {
        if (greenShackFiveDialogListener != null) {
            greenShackFiveDialogListener.onClick(view);
        }
        dismiss();
    }
}
