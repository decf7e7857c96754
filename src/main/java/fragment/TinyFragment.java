/*
 * Shows a fixed catalogue page in a WebView that needs no user id to open. Following any link
 * inside it does require a stored id. The inner WebViewClient checks the id on every tapped link;
 * with none, it offers a dialog leading to LoginActivity instead of loading the link. The title
 * bar otherwise works like the other fragments: links raise pageDepth and hide the logo and house,
 * and the back button or Back key lowers it and restores them at depth 1.
 */
package fragment;

import activity.LoginActivity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.tinystewardone.R;

import io.vov.vitamio.utils.Log;

public class TinyFragment extends Fragment implements View.OnClickListener {
	private WebView tiny_webview;
	private ImageView tiny_fragment_title_bar_logo_img;
	private TextView tiny_fragment_title_bar_logo_text;
	private ImageView tiny_fragment_title_bar_back;
	private ImageView tiny_fragment_title_bar_house;
	private ProgressBar tiny_progressbar;
	SharedPreferences sp;
	/**
	 * Page count inside the WebView, starting at 1. Only links actually loaded raise it, so
	 * blocked links leave it unchanged.
	 */
	private int pageDepth = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tiny_fragment = inflater.inflate(R.layout.tiny_fragment, container, false);
		// Preferences are fetched first because the client reads the stored id on every tapped
		// link.
		sp = this.getActivity().getSharedPreferences("TinySteward", Context.MODE_PRIVATE);
		tiny_fragment_title_bar_logo_text = (TextView) tiny_fragment.findViewById(R.id.tiny_fragment_title_bar_logo_text);
		tiny_fragment_title_bar_logo_img = (ImageView) tiny_fragment.findViewById(R.id.tiny_fragment_title_bar_logo_img);
		tiny_fragment_title_bar_back = (ImageView) tiny_fragment.findViewById(R.id.tiny_fragment_title_bar_back);
		tiny_fragment_title_bar_house = (ImageView) tiny_fragment.findViewById(R.id.tiny_fragment_title_bar_house);
		
		tiny_webview = (WebView) tiny_fragment.findViewById(R.id.tiny_webview);
		tiny_webview.getSettings().setJavaScriptEnabled(true);
		tiny_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        tiny_webview.getSettings().setPluginState(WebSettings.PluginState.ON);   
		tiny_webview.getSettings().setDefaultTextEncodingName("gbk");
		tiny_webview.setWebViewClient(new TinyWebViewClient());
		tiny_webview.setOnKeyListener(new TinyWebViewOnKeyDown());
		
		// The start address is fixed and carries no user id, so it opens even when not signed in.
		String url="http://v.shop.example/index.php/v/farmcate/farmid/13/app/YOUR_APP_ID.html";
        tiny_webview.loadUrl(url);
		tiny_progressbar = (ProgressBar) tiny_fragment.findViewById(R.id.tiny_progressbar);
		return tiny_fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tiny_fragment_title_bar_back.setOnClickListener(this);
		tiny_fragment_title_bar_house.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tiny_fragment_title_bar_back:
			// Going back lowers the depth, and depth 1 restores the logo, text and house button
			// that the client hid.
			if(tiny_webview.canGoBack()){
				tiny_webview.goBack();
				pageDepth--;
				if(pageDepth == 1){
					tiny_fragment_title_bar_back.setVisibility(View.GONE);
					tiny_fragment_title_bar_logo_img.setVisibility(View.VISIBLE);
					tiny_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
					tiny_fragment_title_bar_house.setVisibility(View.VISIBLE);
				}
			}else{
				tiny_fragment_title_bar_back.setVisibility(View.GONE);
				tiny_fragment_title_bar_logo_img.setVisibility(View.VISIBLE);
				tiny_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
				tiny_fragment_title_bar_house.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tiny_fragment_title_bar_house:
			// Finishing the activity closes the whole screen.
			this.getActivity().finish();
			break;
		}
	}
	
	
	/**
	 * Offers a trip to the login screen. LoginActivity is started without finishing this activity,
	 * so the user returns here afterwards. Because the id is re-read on every link tap, a fresh
	 * sign-in takes effect on the next tap without reloading.
	 */
	public void getTinyFragmentLoginDialog(){
		new AlertDialog.Builder(this.getActivity())
		.setTitle("提示")
		.setMessage("您还没有登录，是否去登录页面？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent_to_login = new Intent();
				intent_to_login.setClass(TinyFragment.this.getActivity(), LoginActivity.class);
				startActivity(intent_to_login);
				dialog.dismiss();
				
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		})
		.show();
	}
	
	/**
	 * Gates link navigation on the stored id and drives the progress bar.
	 */
	private class TinyWebViewClient extends WebViewClient{
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Log.e("---套餐界面webview-------shouldOverrideUrlLoading----", "------");
        	// The id is read again on each link rather than cached, so signing in or out elsewhere
        	// is seen at once.
        	String uid = sp.getString("id", "");
        	// With an empty id the link is not loaded and the depth is unchanged. true is still
        	// returned, so the WebView does not load it on its own either.
        	if(TextUtils.isEmpty(uid)){
        		getTinyFragmentLoginDialog();
        	}else{
        		// The depth is raised only for links that are loaded, keeping it equal to the
        		// pages the back button can undo.
        		pageDepth+=1;
        		view.loadUrl(url);
        		tiny_fragment_title_bar_logo_img.setVisibility(View.GONE);
        		tiny_fragment_title_bar_house.setVisibility(View.GONE);
        		tiny_fragment_title_bar_logo_text.setVisibility(View.GONE);
        		tiny_fragment_title_bar_back.setVisibility(View.VISIBLE);
        	}
            return true;
        	}

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	Log.e("---套餐界面webview-------onPageStarted----", "------");
            super.onPageStarted(view, url, favicon);
            // The progress bar stays visible until onPageFinished hides it.
            tiny_progressbar.setVisibility(View.VISIBLE);
        }
        
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("---套餐界面webview-------onPageFinished----", "------");
            tiny_progressbar.setVisibility(View.GONE);
        }
    }
	
	public class TinyWebViewOnKeyDown implements View.OnKeyListener{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			// Only the key-down of Back is handled. It is consumed only when the WebView has
			// history; otherwise false lets the activity handle Back.
			if((event.getAction() == KeyEvent.ACTION_DOWN)&&(keyCode==KeyEvent.KEYCODE_BACK)){
				 if(tiny_webview.canGoBack()){
				   onClick(tiny_fragment_title_bar_back);
				   flag = true;
				 }
			}
			return flag;
		}
	}
}
