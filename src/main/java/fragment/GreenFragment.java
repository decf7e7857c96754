/*
 * Lists products fetched as a JSON array from a fixed address, and on a tap by a logged-in user
 * swaps the list for a WebView showing that item's page. getData parses and downloads pictures on
 * a worker thread, then posts message 100 to the handler, which sets the adapter and item click on
 * the main thread. A local broadcast can also open a page; it sets broad to false so the back
 * button then starts StrawberryActivity with the camera number. The screen toggles between list
 * mode (panel, logo, house icon) and web mode (WebView, back arrow), and backCount decides when
 * backing out of pages returns to the list.
 */
package fragment;

import activity.LoginActivity;
import activity.StrawberryActivity;

import adapter.GreenFragmentAdapter;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.tinystewardone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.WebServer;

public class GreenFragment extends Fragment implements View.OnClickListener {
	private WebView green_webview;
	private TextView green_fragment_title_text;
	/**
	 * Source of the product JSON array fetched by getData.
	 */
	final String green_url = "http://v.farm.example/ios.php/v/index/farmid/13.html";
	Bitmap green_bitmap;
	private ProgressBar green_progressbar;
	private ImageView green_fragment_title_bar_logo_img;
	private TextView green_fragment_title_bar_logo_text;
	private ImageView green_fragment_title_bar_back;
	private ImageView green_fragment_title_bar_house;
	private ListView green_listview;
	private LinearLayout green_fragment_linearlayout;
	private GreenFragmentAdapter greenFragmentAdapter;
	/**
	 * Filled on the worker thread and read by the adapter on the main thread. It is never cleared,
	 * so each getData call appends to the items already there.
	 */
	List<HashMap<String, Object>> list_green = new ArrayList<HashMap<String, Object>>();
	String result;
	/**
	 * Prefix joined to each item's "pic" value to form the picture address.
	 */
	String picture_url = "http://v.farm.example/data/";
	HttpClient httpClient = new DefaultHttpClient();
	String webview_url;
	private String gridview_url;
	SharedPreferences sp;
	Handler handler;
	String uid;
	/**
	 * Starts at 1. It rises by one for each link followed inside the WebView and falls by one for
	 * each back-arrow step. Example: after an item page plus two followed links it is 3. Three
	 * back presses with history take it to 0, which shows the list and resets it to 1.
	 */
	private int backCount = 1;
	/**
	 * True in normal browsing. False after the broadcast opened a page, which makes the back arrow
	 * launch StrawberryActivity instead of stepping back.
	 */
	private boolean broad = true;
	// 摄像头菜品列表广播：切换到摄像头对应的网页
	private BroadcastReceiver gBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action is registered in onCreate. The receiver touches views, so they must
			// already exist from onCreateView.
			if (intent.getAction().equals("摄像头菜品列表")) {
				camera_number = intent.getStringExtra("camera_number");
				Log.e("--------camera_number-------", "---" + camera_number + "---");
				gridview_url = intent.getStringExtra("gridview_url");
				Log.e("gridview_url", "---" + gridview_url + "---");
				green_fragment_linearlayout.setVisibility(View.GONE);
				// Unlike an item tap, this also hides the house icon, so only the back arrow
				// remains.
				green_fragment_title_bar_house.setVisibility(View.GONE);
				green_fragment_title_bar_logo_text.setVisibility(View.GONE);
				green_fragment_title_bar_logo_img.setVisibility(View.GONE);
				green_fragment_title_bar_back.setVisibility(View.VISIBLE);
				green_webview.setVisibility(View.VISIBLE);
				green_webview.loadUrl(gridview_url);
				broad = false;
			}
		}
	};
	/**
	 * Set by the broadcast receiver and passed on as an extra when the back arrow opens
	 * StrawberryActivity.
	 */
	private String camera_number;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View green_fragment = inflater.inflate(R.layout.green_fragment,
				container, false);
		green_fragment_title_text = (TextView) green_fragment
				.findViewById(R.id.green_fragment_title_text);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				green_fragment_title_text.getText().toString());
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
				Color.WHITE);
		// Colours characters 6 to 9 white (end exclusive). The title text must be at least 10
		// characters long, or setSpan throws.
		spannableStringBuilder.setSpan(foregroundColorSpan, 6, 10,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		green_fragment_title_text.setText(spannableStringBuilder);
		green_fragment_title_bar_house = (ImageView) green_fragment
				.findViewById(R.id.green_fragment_title_bar_house);
		green_fragment_title_bar_back = (ImageView) green_fragment
				.findViewById(R.id.green_fragment_title_bar_back);
		green_listview = (ListView) green_fragment.findViewById(R.id.green_list);
		green_fragment_linearlayout = (LinearLayout) green_fragment
				.findViewById(R.id.green_fragment_linearlayout);
		// 120 out of 255 makes the panel background a little under half opaque. The layout must
		// give this view a background, or getBackground returns null.
		green_fragment_linearlayout.getBackground().setAlpha(120);// 设置背景透明度
		green_webview = (WebView) green_fragment.findViewById(R.id.green_webview);
		green_webview.getSettings().setJavaScriptEnabled(true);
		green_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		green_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		// Used only for pages that do not declare their own charset.
		green_webview.getSettings().setDefaultTextEncodingName("gbk");
		// Keeps followed links inside this WebView and counts them in backCount.
		green_webview.setWebViewClient(new GreenWebViewClient());
		green_webview.setOnKeyListener(new GreenWebViewOnKeyDown());
		green_progressbar = (ProgressBar) green_fragment
				.findViewById(R.id.green_progressbar);
		green_fragment_title_bar_logo_img = (ImageView) green_fragment
				.findViewById(R.id.green_fragment_title_bar_logo_img);
		green_fragment_title_bar_logo_text = (TextView) green_fragment
				.findViewById(R.id.green_fragment_title_bar_logo_text);
		return green_fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners and the fetch start here because the views were created in onCreateView. Each
		// pass through this method appends another copy of the data to list_green.
		green_fragment_title_bar_back.setOnClickListener(this);
		green_fragment_title_bar_house.setOnClickListener(this);
		getData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter gIntentFilter = new IntentFilter();
		gIntentFilter.addAction("摄像头菜品列表");
		// Registered in onCreate and removed in onDestroy, so the receiver lives as long as the
		// fragment.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(gBroadcastReceiver, gIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(gBroadcastReceiver);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again it returns to list mode. broad and backCount are
		// left unchanged.
		if (!hidden) { // 当不隐藏才执行
			if (green_webview.isShown()) {
				green_webview.setVisibility(View.GONE);
			}
			if (green_fragment_title_bar_back.isShown()) {
				green_fragment_title_bar_back.setVisibility(View.GONE);
			}
			if (!green_fragment_linearlayout.isShown()) {
				green_fragment_linearlayout.setVisibility(View.VISIBLE);
			}
			if (!green_fragment_title_bar_logo_img.isShown()) {
				green_fragment_title_bar_logo_img.setVisibility(View.VISIBLE);
			}
			if (!green_fragment_title_bar_logo_text.isShown()) {
				green_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
			}
			if (!green_fragment_title_bar_house.isShown()) {
				green_fragment_title_bar_house.setVisibility(View.VISIBLE);
			}
		}
	}

	public void getData() {
		new Thread() {
			public void run() {
				// Runs off the main thread because it is a blocking network call. A null result
				// ends the thread without posting, so the list stays empty.
				result = WebServer.requestByGet(green_url);
				if (result == null) { // 取不到数据
					return;
				}
				try {
					JSONArray arry = new JSONArray(result);
					for (int i = 0; i < arry.length(); i++) {
						JSONObject green_obj = (JSONObject) arry.get(i);
						// 拿到图片的地址，然后根据地址换成Bitmap位图对象
						String pic = picture_url + green_obj.getString("pic");
						green_bitmap = WebServer.getBitmap(pic);
						String id = green_obj.getString("id");
						String cnumber = green_obj.getString("cnumber");
						// The field is overwritten on every pass. Each item keeps its own address
						// in its map under "url".
						webview_url = green_obj.getString("url");
						String name = green_obj.getString("name");
						String label = green_obj.getString("label");
						String unit = green_obj.getString("unit");
						String weightinfo = green_obj.getString("weightinfo");
						// Read as double and narrowed to float; a missing or non-numeric value
						// throws JSONException.
						float price = (float) green_obj.getDouble("price");
						float price2 = (float) green_obj.getDouble("price2");
						String unitnum = green_obj.getString("unitnum");
						HashMap<String, Object> map_green = new HashMap<String, Object>();
						map_green.put("id", id);
						map_green.put("name", name);
						map_green.put("label", label);
						map_green.put("unitnum", unitnum);
						map_green.put("unit", unit);
						map_green.put("weightinfo", weightinfo);
						map_green.put("price", price);
						// org.json returns the text "null" for a JSON null, so both that and a
						// real null are stored as "0".
						if (cnumber == null || cnumber.equals("null")) {
							map_green.put("cnumber", "0");
						} else {
							map_green.put("cnumber", cnumber);
						}
						map_green.put("price2", price2);
						map_green.put("picture", green_bitmap);
						map_green.put("url", webview_url);
						list_green.add(map_green);
					}
					// Posted only after the whole array parses. A JSONException on any entry jumps
					// to the catch, and the adapter is never set.
					Message msg = Message.obtain();
					msg.what = 100;
					msg.obj = list_green;
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	// 创建handler，接收子线程的信息
	{
		// Created in an instance initializer, so it binds to the looper of the thread that
		// constructs the fragment. That thread must have a looper, or the no-argument Handler
		// constructor throws.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					greenFragmentAdapter = new GreenFragmentAdapter(
							getActivity(), list_green);
					green_listview.setAdapter(greenFragmentAdapter);
					green_listview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Mode 0 is private mode. An empty "id" in the "TinySteward"
									// preferences means no user is logged in.
									sp = getActivity().getSharedPreferences(
											"TinySteward", 0);
									uid = sp.getString("id", "");
									Log.e("***uid***", "***" + uid + "***");
									// When no user is logged in, a dialog offers the login screen
									// and no page opens.
									if (TextUtils.isEmpty(uid)) {
										// 1．创建对话框=========================================================
										AlertDialog.Builder builder = new AlertDialog.Builder(
												getActivity());
										// 2．设置参数=========================================================
										builder.setTitle("提示")
												.setMessage(
														"您还没有登录，是否去登录页面？")
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																Intent intent_to_login = new Intent();
																intent_to_login
																		.setClass(
																				getActivity(),
																				LoginActivity.class);
																startActivity(intent_to_login);
																dialog.dismiss();
															}
														})
												.setNegativeButton(
														"取消",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.dismiss();
															}
														}).show();
										// 3．显示=========================================================
									} else {
										// position indexes list_green directly, matching the order
										// the adapter was given.
										String webview_url_new = list_green.get(
												position).get("url").toString();
										green_fragment_linearlayout
												.setVisibility(View.GONE);
										green_webview.setVisibility(View.VISIBLE);
										// Blanks the previously shown page so it does not flash
										// before the new one loads.
										green_webview.clearView();
										green_webview.loadUrl(webview_url_new);
										green_fragment_title_bar_logo_img
												.setVisibility(View.GONE);
										green_fragment_title_bar_logo_text
												.setVisibility(View.GONE);
										green_fragment_title_bar_back
												.setVisibility(View.VISIBLE);
									}
								}
							});
					break;

				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.green_fragment_title_bar_back:
			// broad is false only after the broadcast opened the page. That path hands
			// camera_number to StrawberryActivity and restores list mode.
			if (!broad) {
				Log.e("----broad----", "--" + broad);
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("camera_number", camera_number);
				intent.putExtras(b);
				intent.setClass(getActivity(), StrawberryActivity.class);
				startActivity(intent);
				green_fragment_title_bar_back.setVisibility(View.GONE);
				green_webview.setVisibility(View.INVISIBLE);
				green_fragment_title_bar_logo_img
						.setVisibility(View.VISIBLE);
				green_fragment_title_bar_logo_text
						.setVisibility(View.VISIBLE);
				green_fragment_title_bar_house.setVisibility(View.VISIBLE);
				green_fragment_linearlayout.setVisibility(View.VISIBLE);
				broad = true;
			} else {
				// Steps back one page and lowers backCount. Only when the count hits 0 does it
				// switch back to list mode.
				if (green_webview.canGoBack()) {
					green_webview.goBack();
					Log.e("----aaa返回前前前----", "------------" + backCount);
					backCount--;
					Log.e("----aaa返回后后后----", "------------" + backCount);
					if (backCount == 0) {
						green_fragment_title_bar_back.setVisibility(View.GONE);
						green_webview.setVisibility(View.INVISIBLE);
						green_fragment_title_bar_logo_img
								.setVisibility(View.VISIBLE);
						green_fragment_title_bar_logo_text
								.setVisibility(View.VISIBLE);
						green_fragment_title_bar_house
								.setVisibility(View.VISIBLE);
						green_fragment_linearlayout.setVisibility(View.VISIBLE);
						backCount = 1;
					}
				} else { // ----如果没有页面可以返回了，那就返回到列表页面----
					green_fragment_title_bar_back.setVisibility(View.GONE);
					green_webview.setVisibility(View.INVISIBLE);
					green_fragment_title_bar_logo_img.setVisibility(View.VISIBLE);
					green_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
					green_fragment_title_bar_house.setVisibility(View.VISIBLE);
					green_fragment_linearlayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.green_fragment_title_bar_house:
			// Closes the whole host activity, not just this fragment.
			getActivity().finish();
			break;
		}
	}

	// 重写WebViewClient内部类
	private class GreenWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			backCount++;
			Log.e("shouldOverrideUrlLoading", "shouldOverrideUrlLoading");
			Log.e("aaaaaaaaaa", "---" + backCount);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The progress bar is shown for each page start and hidden in onPageFinished.
			green_progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			green_progressbar.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理WEBVIEW里的返回键
	 * 
	 */
	class GreenWebViewOnKeyDown implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of the hardware back key is handled, so the matching key-up does
			// not act a second time.
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_BACK)) {
				if (green_webview.canGoBack()) {
					Log.e("***webview销毁了false***", "******"
							+ green_webview.canGoBack());
					green_webview.goBack();
				} else {
					Log.e("***webview销毁了true***", "******"
							+ green_webview.canGoBack());
					// With no history, this restores list mode and clears the broadcast state,
					// leaving backCount as it is.
					green_webview.setVisibility(View.INVISIBLE);
					green_fragment_title_bar_back.setVisibility(View.GONE);
					green_fragment_linearlayout.setVisibility(View.VISIBLE);
					green_fragment_title_bar_logo_img.setVisibility(View.VISIBLE);
					green_fragment_title_bar_logo_text
							.setVisibility(View.VISIBLE);
					green_fragment_title_bar_house.setVisibility(View.VISIBLE);
					broad = true;
				}

				// Returning true consumes the key, so the back press does not reach the activity.
				return true; // 已处理
			}
			return false;
		}
	}
}
