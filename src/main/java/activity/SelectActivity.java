/*
 * Hosts a five-tab main screen in which tapping a tab's layout switches the fragment shown in the
 * content container. setTabSelection opens one transaction, resets every tab to its unselected
 * look, hides all existing fragments, then either adds the chosen fragment under a tag or shows
 * the existing one, and commits. The tags let onCreate find fragments the system restored after
 * recreation. Tabs 1 and 4 need a stored user id, reread from SharedPreferences in each onStart;
 * without it a dialog offers to open the login screen instead.
 */
package activity;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tinystewardone.R;

import fragment.GreenFragment;
import fragment.MyselfFragment;
import fragment.ShoppingFragment;
import fragment.TinyFragment;
import fragment.VideoFragment;

public class SelectActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Taken from getFragmentManager in onCreate and used for every transaction this class makes.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Replaced by a fresh transaction on each setTabSelection call.
	 */
	FragmentTransaction transaction;

	// ########Tap_Fragment########
	private GreenFragment greenFragment;
	private ShoppingFragment shoppingFragment;
	private TinyFragment tinyFragment;
	private VideoFragment videoFragment;
	private MyselfFragment myselfFragment;

	// ########Layout########
	private View green_layout;
	private View shopping_layout;
	private View tiny_layout;
	private View video_layout;
	private View myself_layout;

	// ########Image########
	private ImageView green_img;
	private ImageView shopping_img;
	private ImageView tiny_img;
	private ImageView video_img;
	private ImageView myself_img;

	// ########Text########
	private TextView green_text;
	private TextView shopping_text;
	private TextView tiny_text;
	private TextView video_text;
	private TextView myself_text;

	/**
	 * Empty when no id is stored, which makes tabs 1 and 4 show the login dialog instead of
	 * switching.
	 */
	private String id;
	SharedPreferences sp;
	/**
	 * Set to 3 in onNewIntent when an intent reaches this existing instance.
	 */
	private int flag;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_activity);
		initView();

		fragmentManager = getFragmentManager();
		// 界面重建时系统已恢复各个Fragment，取回它们而不是再添加新的
		greenFragment = (GreenFragment) fragmentManager.findFragmentByTag("green");
		shoppingFragment = (ShoppingFragment) fragmentManager.findFragmentByTag("shopping");
		tinyFragment = (TinyFragment) fragmentManager.findFragmentByTag("tiny");
		videoFragment = (VideoFragment) fragmentManager.findFragmentByTag("video");
		myselfFragment = (MyselfFragment) fragmentManager.findFragmentByTag("myself");

		// Tab 2 is the tab shown at start; after recreation any restored fragments are hidden
		// first and the tiny fragment is shown again rather than added twice.
		setTabSelection(2);
	}
	
	/**
	 * 从SharedPreferences中读取登录用户的id
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Reading the id here rather than in onCreate refreshes it after returning from the login
		// screen, so a guarded tab works on the next tap.
		sp = getSharedPreferences("TinySteward", Context.MODE_PRIVATE);
		id = sp.getString("id", "");
		Log.e("---SelectActivity**onStart:用户id---", "---" + id + "---");
	}

	public void initView() {
		green_layout = findViewById(R.id.green_layout);
		green_layout.setOnClickListener(this);
		green_img = (ImageView) findViewById(R.id.green_img);
		green_text = (TextView) findViewById(R.id.green_text);

		shopping_layout = findViewById(R.id.shopping_layout);
		shopping_layout.setOnClickListener(this);
		shopping_img = (ImageView) findViewById(R.id.shopping_img);
		shopping_text = (TextView) findViewById(R.id.shopping_text);

		tiny_layout = findViewById(R.id.tiny_layout);
		tiny_layout.setOnClickListener(this);
		tiny_img = (ImageView) findViewById(R.id.tiny_img);
		tiny_text = (TextView) findViewById(R.id.tiny_text);

		video_layout = findViewById(R.id.video_layout);
		video_layout.setOnClickListener(this);
		video_img = (ImageView) findViewById(R.id.video_img);
		video_text = (TextView) findViewById(R.id.video_text);

		myself_layout = findViewById(R.id.myself_layout);
		myself_layout.setOnClickListener(this);
		myself_img = (ImageView) findViewById(R.id.myself_img);
		myself_text = (TextView) findViewById(R.id.myself_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.green_layout:
			setTabSelection(0);
			break;
		case R.id.shopping_layout:
			setTabSelection(1);
			break;
		case R.id.tiny_layout:
			setTabSelection(2);
			break;
		case R.id.video_layout:
			setTabSelection(3);
			break;
		case R.id.myself_layout:
			setTabSelection(4);
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		transaction = fragmentManager.beginTransaction();
		// For example, the first tap on tab 3 hides every existing fragment and adds a new
		// VideoFragment tagged "video"; later taps only show it, so its state is kept between
		// switches.
		switch (index) {
		case 0:
			clearSelection();
			hideFragments(transaction);
			// 改变控件的图片和文字颜色
			green_img.setImageResource(R.drawable.green_down);
			green_text.setTextColor(Color.parseColor("#555555"));
			if (greenFragment == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				greenFragment = new GreenFragment();
				transaction.add(R.id.content, greenFragment, "green");
				Log.d("---0----", "-----greenFragment == null----");
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(greenFragment);
				Log.d("---0----", "-----greenFragment != null----");
			}
			break;
		case 1:
			// Without a login the tab look and the visible fragment stay as they were, and the
			// still-empty transaction is committed below.
			if (TextUtils.isEmpty(id)) {
				getSelectLoginDialog();
			} else {
				clearSelection();
				hideFragments(transaction);
				// 改变控件的图片和文字颜色
				shopping_img.setImageResource(R.drawable.shopping_down);
				shopping_text.setTextColor(Color.parseColor("#555555"));
				if (shoppingFragment == null) {
					// 如果Fragment为空，则创建一个并添加到界面上
					shoppingFragment = new ShoppingFragment();
					transaction.add(R.id.content, shoppingFragment, "shopping");
					Log.d("---1----", "-----shopping_img == null----");
				} else {
					// 如果Fragment不为空，则直接将它显示出来
					transaction.show(shoppingFragment);
					Log.d("---1----", "-----shopping_img != null----");
				}
			}
			break;
		case 2:
			clearSelection();
			hideFragments(transaction);
			// 改变控件的图片和文字颜色
			tiny_img.setImageResource(R.drawable.tiny_down);
			tiny_text.setTextColor(Color.parseColor("#555555"));
			if (tinyFragment == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				tinyFragment = new TinyFragment();
				transaction.add(R.id.content, tinyFragment, "tiny");
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(tinyFragment);
			}
			break;
		case 3:
			clearSelection();
			hideFragments(transaction);
			// 改变控件的图片和文字颜色
			video_img.setImageResource(R.drawable.video_down);
			video_text.setTextColor(Color.parseColor("#555555"));
			if (videoFragment == null) {
				// 如果Fragment为空，则创建一个并添加到界面上
				videoFragment = new VideoFragment();
				transaction.add(R.id.content, videoFragment, "video");
			} else {
				// 如果Fragment不为空，则直接将它显示出来
				transaction.show(videoFragment);
			}
			break;
		case 4:
			if (TextUtils.isEmpty(id)) {
				getSelectLoginDialog();
			} else {
				clearSelection();
				hideFragments(transaction);
				// 改变控件的图片和文字颜色
				myself_img.setImageResource(R.drawable.myself_down);
				myself_text.setTextColor(Color.parseColor("#555555"));
				if (myselfFragment == null) {
					// 如果Fragment为空，则创建一个并添加到界面上
					myselfFragment = new MyselfFragment();
					transaction.add(R.id.content, myselfFragment, "myself");
				} else {
					// 如果Fragment不为空，则直接将它显示出来
					transaction.show(myselfFragment);
				}
			}
			break;
		}

		// Every call, including one stopped by the login check, pushes an entry with an empty name
		// onto the back stack before committing.
		transaction.addToBackStack("");
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		green_img.setImageResource(R.drawable.green);
		green_text.setTextColor(Color.parseColor("#ffffff"));
		shopping_img.setImageResource(R.drawable.shopping);
		shopping_text.setTextColor(Color.parseColor("#ffffff"));
		tiny_img.setImageResource(R.drawable.tiny_tab);
		tiny_text.setTextColor(Color.parseColor("#ffffff"));
		video_img.setImageResource(R.drawable.video);
		video_text.setTextColor(Color.parseColor("#ffffff"));
		myself_img.setImageResource(R.drawable.myself);
		myself_text.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments already created are hidden; a null one has never been added or restored.
		if (greenFragment != null) {
			transaction.hide(greenFragment);
		}
		if (shoppingFragment != null) {
			transaction.hide(shoppingFragment);
		}
		if (tinyFragment != null) {
			transaction.hide(tinyFragment);
		}
		if (videoFragment != null) {
			transaction.hide(videoFragment);
		}
		if (myselfFragment != null) {
			transaction.hide(myselfFragment);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super runs first; false is then returned for every key, whatever super did.
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return false;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.e("---回来了---", "---回来了---");
		flag = 3;
	}
	
	/**
	 * AlertDialog点击后选择是否进行登录
	 */
	public void getSelectLoginDialog() {
        new AlertDialog.Builder(this)
                .setTitle( "提示" )
                .setMessage( "您还没有登录，是否去登录页面？" )
                .setPositiveButton("确定" ,
                         new DialogInterface.OnClickListener() {

                            @Override
							public void onClick(DialogInterface dialog,
                                    int which) {
								Intent intent_to_login = new Intent();
								intent_to_login.setClass(SelectActivity.this,
										LoginActivity.class);
								startActivity(intent_to_login);
                                dialog.dismiss();
                            }
                        } )
                .setNegativeButton("取消" ,
                         new DialogInterface.OnClickListener() {

                            @Override
							public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        } ).show();
	}

}
