/*
 * Shows the login_dialog layout as an ordinary fragment page rather than a dialog, with a yes and
 * a no button. The buttons are found in onCreateView and given this fragment as click listener in
 * onActivityCreated, once the views exist. Yes starts LoginActivity. No does nothing, and the
 * fragment stays on screen in both cases.
 */
package fragment;

import activity.LoginActivity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.tinystewardone.R;

public class MyDialogFragment extends Fragment implements View.OnClickListener{
	private Button login_dialog_yes;
	private Button login_dialog_no;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mydialog_fragment = inflater.inflate(R.layout.login_dialog, container, false);
		login_dialog_yes = (Button) mydialog_fragment.findViewById(R.id.login_dialog_yes);
		login_dialog_no = (Button) mydialog_fragment.findViewById(R.id.login_dialog_no);
		return mydialog_fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here rather than in onCreateView, but the fields were already assigned there, so
		// they are non-null by now.
		login_dialog_yes.setOnClickListener(this);
		login_dialog_no.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_dialog_yes:
			Intent intent_to_login = new Intent();
			intent_to_login.setClass(getActivity(), LoginActivity.class);
			startActivity(intent_to_login);
			break;
		case R.id.login_dialog_no:
			// No is handled but takes no action; nothing closes or removes this fragment.
			break;
		}
		
	}
}
