/*
 * Shows six tappable images in a themed dialog and hands the tapped one to a caller-supplied
 * listener before closing. onCreate sets the layout and then calls initView, which finds each
 * image and registers the dialog itself as its click listener. All six taps therefore run through
 * the one onClick. Only the three-argument constructor stores a listener, so a dialog built with
 * the one-argument constructor just closes on any tap.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.tinystewardone.R;

public class GreenShackTwoNew extends Dialog implements View.OnClickListener{
	/**
	 * Stored by both constructors but never read in this class.
	 */
	private Context context;
	private ImageView green_shack_two_dialog_one;
	private ImageView green_shack_two_dialog_two;
	private ImageView green_shack_two_dialog_three;
	private ImageView green_shack_two_dialog_four;
	private ImageView green_shack_two_dialog_five;
	private ImageView green_shack_two_dialog_six;
	/**
	 * Left null by the one-argument constructor; onClick checks for that before calling it.
	 */
	private GreenShackTwoNewDialogListener greenShackTwoNewDialogListener;
	public GreenShackTwoNew(Context context) {
		super(context);
		this.context = context;
	}
	public GreenShackTwoNew(Context context, int theme,GreenShackTwoNewDialogListener greenShackTwoNewDialogListener) {
		super(context, theme);
		this.context = context;
		this.greenShackTwoNewDialogListener = greenShackTwoNewDialogListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.green_shack_two_dialog);
		initView();
	}
	/**
	 * Must run after setContentView, because the images are looked up in the dialog's content;
	 * before that the lookups return null and setOnClickListener throws.
	 */
	public void initView() {
		green_shack_two_dialog_one = (ImageView) findViewById(R.id.green_shack_two_dialog_one);
		green_shack_two_dialog_one.setOnClickListener(this);
		green_shack_two_dialog_two = (ImageView) findViewById(R.id.green_shack_two_dialog_two);
		green_shack_two_dialog_two.setOnClickListener(this);
		green_shack_two_dialog_three = (ImageView) findViewById(R.id.green_shack_two_dialog_three);
		green_shack_two_dialog_three.setOnClickListener(this);
		green_shack_two_dialog_four = (ImageView) findViewById(R.id.green_shack_two_dialog_four);
		green_shack_two_dialog_four.setOnClickListener(this);
		green_shack_two_dialog_five = (ImageView) findViewById(R.id.green_shack_two_dialog_five);
		green_shack_two_dialog_five.setOnClickListener(this);
		green_shack_two_dialog_six = (ImageView) findViewById(R.id.green_shack_two_dialog_six);
		green_shack_two_dialog_six.setOnClickListener(this);
	}
	
	/**
	 * Gets the tapped view itself, so the caller tells the six images apart by its id.
	 */
	public interface GreenShackTwoNewDialogListener{
		public void onClick(View v);
	}
	@Override
	public void onClick(View v) {
		if (greenShackTwoNewDialogListener != null) {
			greenShackTwoNewDialogListener.onClick(v);
		}
		dismiss();
	}
}
