/*
 * Shows the user's shopping cart in a WebView whose address carries the user id stored in shared
 * preferences. Tapped links load in place through the inner WebViewClient, raising pageDepth and
 * swapping the logo for a back button. The back button and the hardware Back key both go through
 * onClick, which steps back and restores the logo once the depth returns to 1. The house button
 * finishes the host activity.
 */
package fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tinystewardone.R;

import io.vov.vitamio.utils.Log;

public class ShoppingFragment extends Fragment implements View.OnClickListener {
	private ImageView shopping_fragment_title_bar_house;
	private ImageView shopping_fragment_title_bar_logo_img;
	private TextView  shopping_fragment_title_bar_logo_text;
	private ImageView shopping_fragment_title_bar_back;
	private WebView shopping_webview;
	private RelativeLayout shopping_title_bar;
	private ProgressBar shopping_progressbar;
	/**
	 * Page count inside the WebView, starting at 1. Intercepted links raise it and back steps
	 * lower it; at 1 the logo state returns.
	 */
	private int pageDepth = 1;
	SharedPreferences sp;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View shopping_fragment = inflater.inflate(R.layout.shopping_fragment, container, false);
		shopping_fragment_title_bar_logo_img = (ImageView) shopping_fragment.findViewById(R.id.shopping_fragment_title_bar_logo_img);
		shopping_fragment_title_bar_logo_text= (TextView) shopping_fragment.findViewById(R.id.shopping_fragment_title_bar_logo_text);
		shopping_title_bar = (RelativeLayout) shopping_fragment.findViewById(R.id.shopping_title_bar);
		shopping_fragment_title_bar_back  = (ImageView) shopping_fragment.findViewById(R.id.shopping_fragment_title_bar_back);
		shopping_fragment_title_bar_house = (ImageView) shopping_fragment.findViewById(R.id.shopping_fragment_title_bar_house);
		shopping_webview = (WebView) shopping_fragment.findViewById(R.id.shopping_webview);
		shopping_webview.getSettings().setJavaScriptEnabled(true);
		shopping_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
	    shopping_webview.getSettings().setPluginState(WebSettings.PluginState.ON);   
		shopping_webview.getSettings().setDefaultTextEncodingName("gbk");
		shopping_webview.setWebViewClient(new ShoppingWebViewClient());	
		shopping_webview.setOnKeyListener(new ShoppingWebViewOnKeyDown());
		
		// The id is read once, when the view is created, so a later change to the stored id does
		// not reload the cart.
		sp = this.getActivity().getSharedPreferences("TinySteward", Context.MODE_PRIVATE);
		String uid = sp.getString("id", "");
		
		// For example, id "42" gives ".../cart/index/42/app/..."; an empty id gives
		// ".../cart/index//app/...".
		String url="http://v.shop.example/index.php/cart/index/"+uid+"/app/YOUR_APP_ID.html";
        shopping_webview.loadUrl(url);
		Log.e("---shopping:------"+url+"---", "---"+url+"---");
		shopping_progressbar = (ProgressBar) shopping_fragment.findViewById(R.id.shopping_progressbar);
		return shopping_fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached after onCreateView has found the views.
		shopping_fragment_title_bar_back.setOnClickListener(this);
		shopping_fragment_title_bar_house.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopping_fragment_title_bar_back:
			// Going back lowers the depth, and only depth 1 restores the logo and text. The house
			// button is never hidden by this class, so it is not touched here.
			if(shopping_webview.canGoBack()){
				shopping_webview.goBack();
				pageDepth--;
				if(pageDepth == 1){
					shopping_fragment_title_bar_back.setVisibility(View.GONE);
					shopping_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
					shopping_fragment_title_bar_logo_img.setVisibility(View.VISIBLE);
				}
			}else{
				shopping_fragment_title_bar_back.setVisibility(View.GONE);
				shopping_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
				shopping_fragment_title_bar_logo_img.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.shopping_fragment_title_bar_house:
			// Finishing the activity closes the whole screen, not just this fragment's pages.
			this.getActivity().finish();
			break;
		}
	}
	
	/**
	 * Keeps link navigation inside the cart WebView and drives the progress bar.
	 */
	private class ShoppingWebViewClient extends WebViewClient{
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// Loading here and returning true keeps the link in this WebView. Each intercepted
        	// link counts as one deeper page and shows the back button.
        	view.loadUrl(url);
        	pageDepth+=1;
        	Log.e("---购物车界面webview------shouldOverrideUrlLoading---", "------");
    		Log.e("---购物车界面webview---------"+pageDepth+"----", "------");
        	shopping_fragment_title_bar_back.setVisibility(View.VISIBLE);
        	shopping_fragment_title_bar_logo_img.setVisibility(View.GONE);
        	shopping_fragment_title_bar_logo_text.setVisibility(View.GONE);
			return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar stays visible until onPageFinished hides it.
            shopping_progressbar.setVisibility(View.VISIBLE);
        }
        
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            shopping_progressbar.setVisibility(View.GONE);

        }
    }
 
	public class ShoppingWebViewOnKeyDown implements View.OnKeyListener{

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			// Only the key-down of Back is handled. It is consumed only when the WebView has
			// history; otherwise false lets the activity handle Back.
			if((event.getAction() == KeyEvent.ACTION_DOWN)&&(keyCode==KeyEvent.KEYCODE_BACK)){
				if(shopping_webview.canGoBack()){
					onClick(shopping_fragment_title_bar_back);
					flag = true;
				}
			}
			return flag;
		}
		
	}
}
