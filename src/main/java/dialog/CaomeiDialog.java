/*
 * Shows a picker dialog, built on AlertDialog from the caomei_dialog layout, with three tappable
 * images. The constructor inflates the layout and sets it as content. onCreate then binds the
 * three ImageViews to this class as click listener, and each tap goes to the optional
 * CaomeiDialogListener before the dialog closes.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.example.tinystewardone.R;

public class CaomeiDialog extends AlertDialog implements View.OnClickListener{

    private Context context;
    /**
     * May be null when the one-argument constructor is used; then taps only dismiss.
     */
    private CaomeiDialogListener caomeiDialogListener;

    private ImageView caomei_dialog_one;
    private ImageView caomei_dialog_two;
    private ImageView caomei_dialog_three;

    /**
     * Receives the tapped view; callers tell the three images apart by its id.
     */
    public interface CaomeiDialogListener{
        void onClick(View view);
    }
    public CaomeiDialog(Context context) {
        this(context, null);
    }

    public CaomeiDialog(Context context, CaomeiDialogListener caomeiDialogListener){
        super(context);
        this.context=context;
        this.caomeiDialogListener=caomeiDialogListener;
        // 获取Dialog布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated here rather than in onCreate, so the content exists before initView looks up
        // the ids.
        View dialogView = inflater.inflate(R.layout.caomei_dialog,null);

        // 设置Dialog布局
        setContentView(dialogView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initView();
    }

    public void initView(){
        caomei_dialog_three=findViewById(R.id.caomei_dialog_three);
        caomei_dialog_three.setOnClickListener(this);
        caomei_dialog_two=findViewById(R.id.caomei_dialog_two);
        caomei_dialog_two.setOnClickListener(this);
        caomei_dialog_one=findViewById(R.id.caomei_dialog_one);
        caomei_dialog_one.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        if (caomeiDialogListener != null) {
            caomeiDialogListener.onClick(view);
        }
        dismiss();
    }
}
