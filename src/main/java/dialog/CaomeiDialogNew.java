/*
 * Shows a three-image picker built on Dialog, with a caller-chosen theme and a layout set in
 * onCreate. After super.onCreate, the caomei_dialog_new layout becomes the content and initView
 * binds the three ImageViews to this object. A tap reaches the optional listener and then closes
 * the dialog.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.tinystewardone.R;

public class CaomeiDialogNew extends Dialog implements View.OnClickListener{

    private Context context;
    private CaomeiDialogListener caomeiDialogListener;

    private ImageView caomei_dialog_one;
    private ImageView caomei_dialog_two;
    private ImageView caomei_dialog_three;

    public interface CaomeiDialogListener{
        void onClick(View view);
    }
    /**
     * Leaves the listener null, so taps just close the dialog.
     */
    public CaomeiDialogNew(Context context) {
        super(context);
        this.context=context;
    }

    public CaomeiDialogNew(Context context, int themeResId, CaomeiDialogListener caomeiDialogListener) {
        super(context, themeResId);
        this.context=context;
        this.caomeiDialogListener=caomeiDialogListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caomei_dialog_new); // 创建的dialog的布局。
        // initView must follow setContentView: before it, findViewById finds none of the ids, and
        // the setOnClickListener calls would throw.
        initView();
    }
    @Override
    public void onClick(View view) {
        // The listener, where one is set, is called for every tap. Dismiss follows, so one tap
        // gives one choice.
        if (caomeiDialogListener != null) {
            caomeiDialogListener.onClick(view);
        }
        dismiss();
    }

    public void initView(){
        caomei_dialog_three=findViewById(R.id.caomei_dialog_three);
        caomei_dialog_three.setOnClickListener(this);
        caomei_dialog_two=findViewById(R.id.caomei_dialog_two);
        caomei_dialog_two.setOnClickListener(this);
        caomei_dialog_one=findViewById(R.id.caomei_dialog_one);
        caomei_dialog_one.setOnClickListener(this);
    }
}
