/*
 * Shows a five-image choice dialog on Dialog using the green_shack_one_dialog_new layout. The
 * constructors only store the context, theme and listener. onCreate sets the layout and calls
 * initView, which makes this object the click handler of all five ImageViews. Each tap goes to the
 * optional listener before the dialog dismisses itself.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.tinystewardone.R;

public class GreenShackOneNew extends Dialog implements View.OnClickListener{

    private Context context;
    private GreenShackOneNewDialogListener greenShackOneNewDialogListener;

    private ImageView green_shack_one_dialog_one;
    private ImageView green_shack_one_dialog_two;
    private ImageView green_shack_one_dialog_three;
    private ImageView green_shack_one_dialog_four;
    private ImageView green_shack_one_dialog_five;

    /**
     * Called with the tapped ImageView; its id identifies which of the five was picked.
     */
    public interface GreenShackOneNewDialogListener{
        void onClick(View view);
    }

    /**
     * No listener is set, so the dialog just closes on a tap.
     */
    public GreenShackOneNew(Context context) {
        super(context);
        this.context=context;
    }

    public GreenShackOneNew(Context context, int themeResId, GreenShackOneNewDialogListener greenShackOneNewDialogListener) {
        super(context, themeResId);
        this.context=context;
        this.greenShackOneNewDialogListener=greenShackOneNewDialogListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.green_shack_one_dialog_new); // 创建的dialog的布局。
        // Runs after the layout is in place; a missing id would make findViewById return null and
        // the following setOnClickListener throw.
        initView();
    }
    public void initView(){
        green_shack_one_dialog_one = findViewById(R.id.green_shack_one_dialog_one);
        green_shack_one_dialog_one.setOnClickListener(this);
        green_shack_one_dialog_two = findViewById(R.id.green_shack_one_dialog_two);
        green_shack_one_dialog_two.setOnClickListener(this);
        green_shack_one_dialog_three = findViewById(R.id.green_shack_one_dialog_three);
        green_shack_one_dialog_three.setOnClickListener(this);
        green_shack_one_dialog_four = findViewById(R.id.green_shack_one_dialog_four);
        green_shack_one_dialog_four.setOnClickListener(this);
        green_shack_one_dialog_five = findViewById(R.id.green_shack_one_dialog_five);
        green_shack_one_dialog_five.setOnClickListener(this);
    }

    /**
     * The callback runs first and dismiss follows, so one tap gives one callback and closes the
     * dialog.
     */
    @Override
    public void onClick(View view) {
        if (greenShackOneNewDialogListener != null) {
            greenShackOneNewDialogListener.onClick(view);
        }
        dismiss();
    }
}
