/*
 * Runs the login screen. It checks that the phone number and password are filled in, then sends
 * them to the login endpoint on a background thread, and handler processes the JSON reply on the
 * main thread. On status 1, it loads the same login URL in a WebView, saves the user id in private
 * preferences under "id", opens SelectActivity and finishes itself. Links lead to RegisterActivity
 * and FindPasswordActivity. toLogin builds the same request from the current field values but runs
 * it on the calling thread.
 */
package activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tinystewardone.R;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import utils.MyHttpClient;
import utils.WebServer;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Set on each login click, then read by the background thread and by handler when the reply
	 * arrives.
	 */
	private String url,password,username;
    /**去注册，找回密码*/
	private TextView login_title_bar_register,find_password;
    /**背景设置为半透明*/
	private RelativeLayout login_back_rl;
    /**登录点击按钮*/
	private Button login_but;
    /**返回图标*/
	private ImageView login_title_bar_back;
    /**获取输入框里的内容*/
	private EditText login_user_name,login_user_password;
    /**登录请求的返回结果*/
	private String longin_response;

	/**
	 * WebView used only to load the login URL after a successful login.
	 */
	private WebView test;

    /**网络请求客户端*/
    HttpClient httpClient;

	/**
	 * Private preferences that hold the logged-in user id.
	 */
	SharedPreferences sp;
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_back);
		// MODE_PRIVATE makes the preferences file readable only by this app.
		sp = getSharedPreferences("TinySteward", Context.MODE_PRIVATE);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initView();
	}

	public void initView() {
		login_title_bar_back = (ImageView) findViewById(R.id.login_title_bar_back);
		login_title_bar_back.setOnClickListener(this);
		login_user_name = (EditText) findViewById(R.id.login_user_name);
		login_user_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!login_user_name.hasFocus()) {
					imm.hideSoftInputFromWindow(login_user_name.getWindowToken(), 0);
				}
			}
		});
		login_user_password = (EditText) findViewById(R.id.login_user_password);
		login_user_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!login_user_password.hasFocus()) {
					imm.hideSoftInputFromWindow(
							login_user_password.getWindowToken(), 0);
				}
			}
		});
		login_but = (Button) findViewById(R.id.login_but);
		login_but.setOnClickListener(this);
		find_password = (TextView) findViewById(R.id.find_password);
		find_password.setOnClickListener(this);
		login_title_bar_register = (TextView) findViewById(R.id.login_title_bar_register);
		login_title_bar_register.setOnClickListener(this);
		login_back_rl = (RelativeLayout) findViewById(R.id.login_back_rl);
		// Alpha 120 on the 0–255 scale leaves the background roughly half transparent.
		login_back_rl.getBackground().setAlpha(120);
		login_back_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taking focus here pulls it off the input fields, which fires their focus
				// listeners and hides the keyboard. Returning false lets normal touch handling
				// continue.
				login_back_rl.setFocusable(true);
				login_back_rl.setFocusableInTouchMode(true);
				login_back_rl.requestFocus();
				return false;
			}
		});
		// Shared client reused by the background login request.
		httpClient = MyHttpClient.getHttpClient();
		//登录成功后用于加载登录地址的WebView
		test = (WebView) findViewById(R.id.test);
	}

	// 统一点击事件处理函数
	@Override
	public void onClick(View v) {
		// 判断点击的控件
		switch (v.getId()) {
		case R.id.login_title_bar_back:
			finish();
			break;
		case R.id.login_title_bar_register:
			// 点击注册按钮，进入注册界面
			Intent intent_to_register = new Intent();
			intent_to_register.setClass(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent_to_register);
			break;
		case R.id.login_but:
			username = login_user_name.getText().toString();
			password = login_user_password.getText().toString();
			url = "http://v.shop.example/ios.php/uc/login";
			//用户名不能为空
			if (TextUtils.isEmpty(username)) {
				Toast.makeText(LoginActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			//密码不能为空
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			//登录数据请求
			new Thread() {
				// The login GET blocks, so it runs off the main thread. Its result reaches the
				// views only through handler.
				public void run() {
		//向服务器发送登录数据请求
                longin_response = WebServer.newRequestByGet(url + "?"
                        + "password=" + Uri.encode(password) +"&"+ "username=" + Uri.encode(username) +"&"
						+ "logtype=" + "0", httpClient);
				Log.e("---登录---","---"+longin_response+"---");
				//数据传送到消息队列
				Message msg = Message.obtain();
				// what 0 is the only message code that handler acts on.
				msg.what = 0;
				msg.obj = longin_response;
					handler.sendMessage(msg);
				};
				}.start();
			break;
		//输入验证码重新设置密码
		case R.id.find_password:
			Intent intent_to_findpassword = new Intent(LoginActivity.this, FindPasswordActivity.class);
			startActivity(intent_to_findpassword);
			break;
		default:
			break;
		}
	}

	/**创建一个Handler对象用于接收Msg消息*/
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A null response is only logged, and the user sees no message.
				if (longin_response != null) {
					try {
						JSONObject object = new JSONObject(
								longin_response);
						int status = object.getInt("status");
						if (status == 1) {
							// Reads data.user.id. A missing key throws JSONException, which is
							// caught and only printed, so the screen stays as it is.
							String user_id = object
									.getJSONObject("data")
									.getJSONObject("user").getString("id");
							Log.e("******刚登陆*****", "*****"+user_id+"*******");
							//在WebView中加载登录地址
							test.loadUrl(url + "?"
									+ "password=" + Uri.encode(password) +"&"+ "username=" + Uri.encode(username) +"&"
									+ "logtype=" + "0");
							// commit writes synchronously, so the id is stored before
							// SelectActivity starts.
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("id", user_id);
							edit.commit();
							Intent intent_to_select = new Intent();
							intent_to_select.setClass(LoginActivity.this,
									SelectActivity.class);
							// setFlags replaces any existing flags with exactly these two URI
							// permission flags.
							intent_to_select.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
									| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							startActivity(intent_to_select);
							// Finishing removes the login screen, so pressing Back in
							// SelectActivity does not return here.
							finish();
						} else {
							// Any status other than 1 is reported as an unknown user or a wrong
							// password.
							Toast.makeText(LoginActivity.this,
									"用户不存在或者密码错误", Toast.LENGTH_SHORT)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Log.e("******登录为空*****", "*****登录为空*******");
				}
				break;
			}
		}
	};

	/**
	 * Builds the same login query from the current field values, calls WebServer.requestByGet on
	 * the calling thread, and returns its response unparsed. Nothing is stored and no screen is
	 * opened.
	 */
	public String toLogin() {
		// 用户名密码
		String username = login_user_name.getText().toString();
        String password = login_user_password.getText().toString();
		// 登录地址
		String url = "http://v.shop.example/ios.php/uc/login";
		String response = WebServer.requestByGet(url + "?"
				+ "password=" + Uri.encode(password) + "&" + "username=" + Uri.encode(username) + "&"
				+ "logtype=" + "0");
		return response;
	}
	
}
