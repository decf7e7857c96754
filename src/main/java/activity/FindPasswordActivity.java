/*
 * Runs the password-reset screen: the user enters a phone number, asks the server to send a
 * verification code, then submits the phone number, the code and a new password. Each request runs
 * on its own background thread, which stores the raw response in a field and posts a message to
 * handler. On the main thread, handler parses the JSON status and shows a toast or a success
 * dialog. Asking for a code disables its button and starts a 60-second countdown that re-enables
 * it, and onDestroy cancels that countdown. initView must run before any click, because it sets up
 * the listeners, the input manager and the HTTP client.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.tinystewardone.R;

import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MyHttpClient;
import utils.WebServer;

/**
 * 找回密码
 */
public class FindPasswordActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Outer layout. Its touch listener in initView takes focus away from the input fields so the
	 * keyboard closes.
	 */
	private RelativeLayout findpassword_back_rl;
    /**返回图标*/
	private ImageView findpassword_title_bar_back;
    /**用户名、新密码和验证码输入框*/
	private EditText findpassword_user_name, findpassword_user_password,
			findpassword_yanzhengma_edittext;
    /**获取验证码并重新设置密码按钮*/
	private Button findpassword_yanzhengma_but;
	/**
	 * Confirm control that sends the reset request built from all three fields.
	 */
	private TextView findpassword_sure;
    /**跟服务器端连接请求的各种地址参数*/
	private final String url_get_phone = "http://v.shop.example/ios.php/uc/sendcode";
	/**
	 * Reset endpoint. The confirm request appends username, code and newpassword as query
	 * parameters.
	 */
	private String url_sure = "http://v.shop.example/ios.php/uc/getPwd";
	/**用户名、验证码和新密码存放进集合*/
	HashMap<String, Object> map = new HashMap<String, Object>();
    /**网络请求客户端*/
	HttpClient httpClient;
	/** 获取验证码请求的返回结果*/
	private String getphoneResult;
	/** 用户输入的验证码*/
	private String phoneresult;
	/**用于隐藏软键盘*/
	InputMethodManager imm;
	/**用户输入的用户名和密码*/
	private String user_phone,user_password;
	/**重新设置密码之后向服务器请求的返回结果*/
	private String findpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.find_password);
		initView();
	}

	public void initView() {
		// Fetched first because every focus listener below uses it to hide the keyboard.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findpassword_back_rl = (RelativeLayout) findViewById(R.id.findpassword_back_rl);
		findpassword_back_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Making the layout focusable and giving it focus pulls focus off whichever
				// EditText held it, which fires that field's focus listener and hides the
				// keyboard.
				findpassword_back_rl.setFocusable(true);
				findpassword_back_rl.setFocusableInTouchMode(true);
				findpassword_back_rl.requestFocus();
				// Returning false leaves the touch unconsumed, so normal touch handling still
				// happens.
				return false;
			}
		});
		findpassword_user_name = (EditText) findViewById(R.id.findpassword_user_name);
		findpassword_user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
					// Hides the keyboard only when this field has just lost focus, not when it
					// gains it.
					if(!findpassword_user_name.hasFocus()) {
						imm.hideSoftInputFromWindow(findpassword_user_name.getWindowToken(), 0);
					}
			}
		});
		findpassword_user_password = (EditText) findViewById(R.id.findpassword_user_password);
		findpassword_user_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
					if(!findpassword_user_password.hasFocus()) {
						imm.hideSoftInputFromWindow(findpassword_user_password.getWindowToken(), 0);
					}
			}
		});
		findpassword_yanzhengma_edittext = (EditText) findViewById(R.id.findpassword_yanzhengma_edittext);
		findpassword_yanzhengma_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
					if(!findpassword_yanzhengma_edittext.hasFocus()) {
						imm.hideSoftInputFromWindow(findpassword_yanzhengma_edittext.getWindowToken(), 0);
					}
			}
		});
		findpassword_yanzhengma_but = (Button) findViewById(R.id.findpassword_yanzhengma_but);
		findpassword_yanzhengma_but.setOnClickListener(this);
		findpassword_sure = (TextView) findViewById(R.id.findpassword_sure);
		findpassword_sure.setOnClickListener(this);
		findpassword_title_bar_back = (ImageView) findViewById(R.id.findpassword_title_bar_back);
		findpassword_title_bar_back.setOnClickListener(this);
		// One client shared by both background requests on this screen.
		httpClient = MyHttpClient.getHttpClient();
	}

	// 统一点击事件处理函数
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.findpassword_title_bar_back:
			finish();
			break;
		// 获取验证码
		case R.id.findpassword_yanzhengma_but:
			// The phone number is read again on every click, so a number edited after an earlier
			// request is the one sent.
			user_phone = findpassword_user_name.getText().toString();
			Log.e("---user_phone---","---"+user_phone+"---");
			//手机号码为空时提示
			if(TextUtils.isEmpty(user_phone)) {
				Toast.makeText(FindPasswordActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			/**获取验证码数据请求*/
			new Thread() {
				// Runs off the main thread because the GET blocks. The response reaches the views
				// only through handler.
				public void run() {
			//向服务器请求验证码
			getphoneResult  = WebServer.newRequestByGet(url_get_phone + "?"
					+"username=" + Uri.encode(user_phone), httpClient);
			Log.e("---获取验证码---","---"+getphoneResult+"---");
			//数据传送到消息队列
			Message msg = Message.obtain();
			// what 0 sends the reply to the code-request branch of handler.
			msg.what = 0;
			msg.obj = getphoneResult;
				handler.sendMessage(msg);
				};
				}.start();
			//重新发送验证码按钮失效
			findpassword_yanzhengma_but.setClickable(false);
			//倒计时
			timer_findpassword.start();
			break;
		//确定按钮，验证验证码是否一致，重新设置密码
		case R.id.findpassword_sure:
			// All three fields are read fresh, and the checks stop at the first empty one. For
			// example, an empty phone number shows only the phone toast, even if the other two
			// fields are also empty.
			user_phone = findpassword_user_name.getText().toString();
			user_password = findpassword_user_password.getText().toString();
			phoneresult = findpassword_yanzhengma_edittext.getText().toString();
			if(TextUtils.isEmpty(user_phone)) {
				Toast.makeText(FindPasswordActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}if(TextUtils.isEmpty(user_password)) {
				Toast.makeText(FindPasswordActivity.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}if(TextUtils.isEmpty(phoneresult)) {
				Toast.makeText(FindPasswordActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			map.put("username", user_phone);
			map.put("code", phoneresult);
			map.put("password", user_password);
			//重新设置密码数据请求
			new Thread(){
				public void run() {

        // Each value goes through Uri.encode, so characters such as & or spaces in the password
        // cannot split the query string.
        findpassword = WebServer.newRequestByGet( url_sure + "?"
                + "username=" + Uri.encode(user_phone) +"&"+ "code=" + Uri.encode(phoneresult) +"&"
				+ "newpassword=" + Uri.encode(user_password), httpClient);
		Log.e("---找回密码确认---","---"+findpassword+"---");
		//数据传送到消息队列
		Message msg = Message.obtain();
		// what 1 sends the reply to the reset branch of handler.
		msg.what = 1;
		msg.obj = findpassword;
				handler.sendMessage(msg);
				};
			}.start();
				break;
		default:
			break;
		}
	}

	/**创建一个Handler对象用于接收Msg消息*/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created during activity construction on the main thread, so
			// handleMessage runs there and may touch views.
			switch (msg.what) {
			case 0:
				String yanzhengma = (String) msg.obj;
				// A null or empty response is treated as a network failure; TextUtils.isEmpty
				// covers both cases.
				if (TextUtils.isEmpty(yanzhengma)) {
					Toast.makeText(FindPasswordActivity.this,
							"网络环境差，获取不到数据，稍后再试", Toast.LENGTH_SHORT)
							.show();
				} else {
					try {
						JSONObject object = new JSONObject(getphoneResult);
						int status = object.getInt("status");
						Log.e("---Handler获取验证码status---","---"+status+"---");
						// Only status 1 counts as the code being sent. Any other value, or a
						// missing or non-numeric status (which throws JSONException), shows the
						// failure toast.
						if (status == 1) {
							Toast.makeText(FindPasswordActivity.this,
									"获取验证码成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(FindPasswordActivity.this,
									"获取验证码失败", Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(FindPasswordActivity.this,
								"获取验证码失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
				case 1:
					if (TextUtils.isEmpty(findpassword)) {
						Toast.makeText(FindPasswordActivity.this,
								"网络环境差，获取不到数据，稍后再试", Toast.LENGTH_SHORT)
								.show();
					} else {
						try {
							JSONObject object = new JSONObject(findpassword);
							int status = object.getInt("status");
							Log.e("---status---","----"+status);
							// Only statuses 1, 3 and 4 have a branch. Any other value falls
							// through silently with no message to the user.
							switch(status) {
							case 1:
								AlertDialog.Builder builder = new AlertDialog.Builder(FindPasswordActivity.this);
							    builder.setTitle("恭喜您：")
								.setMessage("找回密码成功！！！")
								.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
										// Dismissing the dialog also finishes this activity, so
										// the user returns to the previous screen.
										finish();
									}
								});
							    AlertDialog dialog = builder.create();
							    // A dialog needs a live window, so it is skipped if the activity
							    // is already finishing.
							    if (!isFinishing()) {
								    dialog.show();
							    }
								break;
							case 3:
								Toast.makeText(FindPasswordActivity.this,
										"找回密码失败", Toast.LENGTH_SHORT)
										.show();
								break;
							case 4:
								Toast.makeText(FindPasswordActivity.this,
										"验证码不相符", Toast.LENGTH_SHORT)
										.show();
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(FindPasswordActivity.this,
									"找回密码失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				break;
		}
		}
	};

	/** 设置获取验证码按钮倒计时 */
	CountDownTimer timer_findpassword = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left using integer division. For example, 59999 ms left becomes
			// 59999 / 1000 = 59, displayed as 59秒.
			findpassword_yanzhengma_but.setText(millisUntilFinished / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			// Restores the original label and makes the button clickable again after the full 60
			// seconds.
			findpassword_yanzhengma_but.setText("获取短信验证码");
			findpassword_yanzhengma_but.setClickable(true);
		}
	};

	/***
	 * 销毁时取消倒计时
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks, so the timer never touches the button after the activity
		// is destroyed.
		timer_findpassword.cancel();
	}
	
}
