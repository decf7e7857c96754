/*
 * Runs a two-step sign-up screen: the user asks for an SMS code, then submits the name field, the
 * code and a password. Each button tap validates fields on the UI thread, then starts a background
 * thread that sends a GET request through the shared HttpClient. The thread stores the raw reply
 * in a field and posts it to the handler with what 0 (code request) or 1 (registration). The
 * handler parses the JSON "status" on the main thread and shows a toast or a success dialog. A
 * 60-second countdown keeps the code button disabled between requests and is cancelled in
 * onDestroy.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.tinystewardone.R;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MyHttpClient;
import utils.WebServer;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private ImageView register_title_bar_back;// 顶部布局的返回键
	private EditText register_user_phone;// 手机号
	private EditText register_user_name;// 用户名
	private Button register_get_phone;// 获取短信验证码
	private Button register_but;// 完成注册的按钮
	InputMethodManager imm;
	private EditText register_user_password;// 用户输入的密码
	private String str_register_user_phone;// 完成注册需要用到的手机号
	private String str_register_user_password;// 完成注册需要用到的密码
	private RelativeLayout register_rl;// 最外层布局

	/**
	 * Query parameters are appended to these in onClick, each value passed through Uri.encode so
	 * characters such as spaces or & in user input do not split the query string.
	 */
	private final String url_get_phone = "http://api.example/ios.php/uc/sendcode";
	private final String url_register_finish = "http://api.example/ios.php/uc/userRegistered";

	HttpClient httpClient;
	private String userName;
	/**
	 * Written by the worker threads and read back by the handler; the same string also travels as
	 * msg.obj.
	 */
	private String getphoneResult;// 获取验证码返回的内容
	private String register_finish;// 完成注册返回的内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_back);

		// Kept so the focus listeners below can hide the soft keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	/***
	 * 销毁时取消倒计时
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer_register != null) {
			timer_register.cancel();
			timer_register = null;
		}
	}

	public void initView() {
		register_user_name = (EditText) findViewById(R.id.register_user_name);
		// Each of the three input fields hides the keyboard once it loses focus, for example when
		// a touch on the outer layout takes focus away.
		register_user_name
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!register_user_name.hasFocus()) {
							imm.hideSoftInputFromWindow(register_user_name
									.getWindowToken(), 0);
						}
					}
				});
		register_user_phone = (EditText) findViewById(R.id.register_user_phone);
		register_user_phone
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!register_user_phone.hasFocus()) {
							imm.hideSoftInputFromWindow(register_user_phone
									.getWindowToken(), 0);
						}
					}
				});
		register_get_phone = (Button) findViewById(R.id.register_get_phone);
		register_get_phone.setOnClickListener(this);
		register_user_password = (EditText) findViewById(R.id.register_user_password);
		register_user_password
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!register_user_password.hasFocus()) {
							imm.hideSoftInputFromWindow(register_user_password
									.getWindowToken(), 0);
						}
					}
				});
		register_but = (Button) findViewById(R.id.register_but);
		register_but.setOnClickListener(this);
		register_rl = (RelativeLayout) findViewById(R.id.register_rl);
		// Alpha runs from 0 to 255, so 120 leaves the background about 47% opaque.
		register_rl.getBackground().setAlpha(120);
		// Making the outer layout focusable and requesting focus on every touch pulls focus out of
		// the active EditText, which fires that field's listener and hides the keyboard; returning
		// false lets the touch continue to other handlers.
		register_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				register_rl.setFocusable(true);
				register_rl.setFocusableInTouchMode(true);
				register_rl.requestFocus();
				return false;
			}
		});
		register_title_bar_back = (ImageView) findViewById(R.id.register_title_bar_back);
		register_title_bar_back.setOnClickListener(this);

		// Obtained once here and shared by both worker threads started in onClick.
		httpClient = MyHttpClient.getHttpClient();// 获取HttpClient实例
	}

	/**
	 * Created on the main thread during field initialisation, so handleMessage runs on the main
	 * thread, where toasts and dialogs can be shown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String yanzhengma = (String) msg.obj;
				// A null or empty reply is treated as a network failure; a reply that is not JSON
				// or lacks "status" ends in the JSONException branch with the failure toast.
				if (TextUtils.isEmpty(yanzhengma)) {
					Toast.makeText(RegisterActivity.this, "网络环境差，获取不到数据，稍后再试",
							Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject json_yanzhengma = new JSONObject(getphoneResult);
					int status = json_yanzhengma.getInt("status");
					// Only status 1 counts as success; any other value, for example 0, shows the
					// failure toast.
					if (status == 1) {
						Toast.makeText(RegisterActivity.this, "获取验证码成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegisterActivity.this, "获取验证码失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegisterActivity.this, "获取验证码失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				String sucss = (String) msg.obj;

				if (TextUtils.isEmpty(sucss)) {
					Toast.makeText(RegisterActivity.this, "网络环境差，获取不到数据，稍后再试",
							Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject json_register = new JSONObject(register_finish);
					int status = json_register.getInt("status");
					if (status == 1) {
						// On success a dialog offers to go to login; its button finishes this
						// activity, returning to the screen beneath it.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								RegisterActivity.this);
						builder.setTitle("恭喜您：").setMessage("注册成功！！！")
								.setPositiveButton("去登录",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
												RegisterActivity.this.finish();
											}
										});
						AlertDialog dialog = builder.create();
						// Skipped once the activity is finishing, since showing a dialog on a
						// window that is going away can throw.
						if (!isFinishing()) {
							dialog.show();
						}
					} else {
						Toast.makeText(RegisterActivity.this, "注册失败，请重新注册",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RegisterActivity.this, "注册失败，请重新注册",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_title_bar_back:
			finish();
			break;
		case R.id.register_get_phone:
			userName = register_user_name.getText().toString();
			if (TextUtils.isEmpty(userName)) {
				Toast.makeText(RegisterActivity.this, "您的手机号码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 获取验证码
			new Thread() {

				@Override
				public void run() {
					getphoneResult = WebServer.newRequestByGet(
							url_get_phone + "?username=" + Uri.encode(userName),
							httpClient);
					Log.e("---获取验证码---", "---" + getphoneResult + "---");
					Message masg = Message.obtain();
					masg.what = 0;
					masg.obj = getphoneResult;
					handler.sendMessage(masg);
				}

			}.start();
			// Disabled right away, before any reply arrives, and re-enabled only by the timer's
			// onFinish, so even a failed request waits the full 60 seconds.
			register_get_phone.setClickable(false);// 按钮点击后变为不可点击
			timer_register.start();
			break;
		case R.id.register_but:
			userName = register_user_name.getText().toString();
			str_register_user_phone = register_user_phone.getText().toString();
			str_register_user_password = register_user_password.getText()
					.toString();
			// Checks run in order name, code, password; the first empty one shows its toast and
			// returns, so no request is sent. The phone field's text is sent as the code
			// parameter.
			if (TextUtils.isEmpty(userName)) {
				Toast.makeText(RegisterActivity.this, "手机号不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(str_register_user_phone)) {
				Toast.makeText(RegisterActivity.this, "手机验证码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(str_register_user_password)) {
				Toast.makeText(RegisterActivity.this, "密码不能为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 完成注册的相关方法
			new Thread() {

				@Override
				public void run() {
					// All three values are read on the main thread before the thread starts, so
					// the worker only reads fields already set.
					register_finish = WebServer.newRequestByGet(url_register_finish
							+ "?username=" + Uri.encode(userName) + "&password="
							+ Uri.encode(str_register_user_password) + "&code="
							+ Uri.encode(str_register_user_phone), httpClient);
					Log.e("---完成注册---", "---" + register_finish + "---");
					Message masg = Message.obtain();
					masg.what = 1;
					masg.obj = register_finish;
					handler.sendMessage(masg);
				}

			}.start();
			break;
		}
	}

	/**
	 * 获取验证码按钮的60秒倒计时
	 */
	CountDownTimer timer_register = new CountDownTimer(60000, 1000) {

		@Override
		public void onFinish() {
			register_get_phone.setText("获取短信验证码");
			register_get_phone.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			register_get_phone.setText(millisUntilFinished / 1000 + "秒");
		}

	};

}
