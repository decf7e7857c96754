/*
 * Shows a yes/no prompt built from the login_dialog layout and passes either button's click to an
 * optional listener, then closes. The constructor inflates the layout and sets it as content.
 * onCreate then calls initView, which finds both buttons and routes them to this dialog's onClick.
 * initView also recolours one character of the second text line blue. This order matters: the
 * buttons can be found only because the content was set in the constructor.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.tinystewardone.R;

public class LoginDialog extends AlertDialog implements android.view.View.OnClickListener {
	/**
	 * Kept from the constructor but not used elsewhere in this class.
	 */
	private Context context;
	private Button login_dialog_yes;
	private Button login_dialog_no;
	private LoginDialogListener loginDialogListener;
	private TextView login_dialog_text_two;
	public LoginDialog(Context context) {
		// Passes a null listener, so with this constructor both buttons only dismiss the dialog.
		this(context, null);
	}

	public LoginDialog(Context context,
			LoginDialogListener LoginDialogListener) {
		super(context);
		this.context = context;
		this.loginDialogListener = LoginDialogListener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout's own root layout parameters are not applied
		// against a container.
		View view = inflater.inflate(R.layout.login_dialog, null);
		setContentView(view);
	}

	public interface LoginDialogListener {
		public void onClick(View v);
	}

	@Override
	public void onClick(View v) {
		if (loginDialogListener != null) {
			loginDialogListener.onClick(v);
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initView();
	}

	public void initView() {
		login_dialog_yes = (Button) findViewById(R.id.login_dialog_yes);
		login_dialog_yes.setOnClickListener(this);
		login_dialog_no = (Button) findViewById(R.id.login_dialog_no);
		login_dialog_no.setOnClickListener(this);
		login_dialog_text_two = (TextView) findViewById(R.id.login_dialog_text_two);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(login_dialog_text_two.getText().toString());  
		ForegroundColorSpan blueforeGroundColorSpan = new ForegroundColorSpan(Color.BLUE);  
		// The span runs from index 4 to 5 with the end exclusive, so exactly the fifth character
		// turns blue. The text must have at least 5 characters, or setSpan throws
		// IndexOutOfBoundsException.
		spannableStringBuilder.setSpan(blueforeGroundColorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		login_dialog_text_two.setText(spannableStringBuilder);
	}
}
