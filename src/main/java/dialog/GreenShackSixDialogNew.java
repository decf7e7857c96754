/*
 * Shows a six-image choice dialog on Dialog, with a caller-chosen theme and the
 * green_shack_six_dialog_new layout. The constructors only store the context, theme and listener.
 * onCreate calls super.onCreate and sets the layout, then initView registers this object on all
 * six ImageViews. Each tap goes to the listener before the dialog closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.tinystewardone.R;

public class GreenShackSixDialogNew extends Dialog implements View.OnClickListener{

    private Context context;
    /**
     * Set only by the three-argument constructor; null otherwise.
     */
    private GreenShackSixDialogListener greenShackSixDialogListene;
    private ImageView green_shack_six_dialog_one;
    private ImageView green_shack_six_dialog_two;
    private ImageView green_shack_six_dialog_three;
    private ImageView green_shack_six_dialog_four;
    private ImageView green_shack_six_dialog_five;
    private ImageView green_shack_six_dialog_six;

    /**
     * Receives the tapped ImageView; its id tells which of the six was chosen.
     */
    public interface GreenShackSixDialogListener{
        void onClick(View view);
    }

    /**
     * Default theme and no listener, so a tap just dismisses.
     */
    public GreenShackSixDialogNew(Context context) {
        super(context);
        this.context=context;
    }

    public GreenShackSixDialogNew(Context context, int themeResId, GreenShackSixDialogListener greenShackSixDialogListene) {
        super(context, themeResId);
        this.context=context;
        this.greenShackSixDialogListene=greenShackSixDialogListene;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.green_shack_six_dialog_new); // 创建的dialog的布局。
        // Has to run after setContentView, because initView looks the ids up in that content; a
        // missing id gives null and the setOnClickListener call throws.
        initView();
    }
    @Override
    public void onClick(View view) {
        // Every tap goes through the listener where one is set. Dismiss follows, so each tap
        // reports one choice and closes the dialog.
        if (greenShackSixDialogListene != null) {
            greenShackSixDialogListene.onClick(view);
        }
        dismiss();
    }

    /**
     * Example: tapping green_shack_six_dialog_five makes onClick pass that ImageView to the
     * listener; the binding order has no effect.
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

}
