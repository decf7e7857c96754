/*
 * Shows the signed-in user's account page in a WebView, built from the user id stored in shared
 * preferences. The title bar switches between a logo state and a back-button state as the user
 * moves between pages. Tapped links go through the inner WebViewClient, which loads them in place
 * and raises pageDepth. The title-bar back button and the hardware Back key both go through
 * onClick, which steps the WebView back and lowers pageDepth. The logout button opens a
 * confirmation dialog. Confirming it destroys the WebView, removes the stored id, sends the logout
 * address both through a hidden second WebView and a background GET, and finishes the host
 * activity.
 */
package fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.tinystewardone.R;

import io.vov.vitamio.utils.Log;

import java.io.File;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import utils.WebServer;

public class MyselfFragment extends Fragment implements View.OnClickListener {
	private ImageView myself_fragment_title_bar_logo_img;
	private TextView myself_fragment_title_bar_logo_text;
	private WebView  myself_webview;
	private ImageView myself_fragment_title_bar_back;
	private ProgressBar myself_progressbar;
	private TextView self_fragment_title_bar_login_out;
	private WebView out_test;
	private WindowManager.LayoutParams params;
	/**
	 * Holds the id read at logout time; it is a field so the background thread started from the
	 * dialog can read it.
	 */
	String uid;
    private String userName; 
	private String url_head="http://v.shop.example/index.php/";
	private String url_last="/app/YOUR_APP_ID.html";
	String url_down="/app/YOUR_APP_ID.html";
    String url_up="http://v.shop.example/index.php/uc/index/uid/";
    /**
     * Logout address prefix; the dialog appends "uid/", the id and ".html", so id "42" gives this
     * prefix plus "uid/42.html".
     */
    String url="http://v.shop.example/ios.php/uc/logout/";
	private SharedPreferences sp;
	/**
	 * Counts pages opened in the WebView, starting at 1 for the first page. Each intercepted link
	 * adds 1 and each back step subtracts 1. When it returns to 1, the title bar goes back to the
	 * logo state.
	 */
	private int pageDepth = 1;
	/**
	 * Shared client passed to WebServer.newRequestByGet for the logout request.
	 */
	HttpClient httpClient = new DefaultHttpClient();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View myself_fragment = inflater.inflate(R.layout.myself_fragment, container, false);
		myself_fragment_title_bar_logo_img = (ImageView) myself_fragment.findViewById(R.id.myself_fragment_title_bar_logo_img);
		myself_fragment_title_bar_logo_text = (TextView) myself_fragment.findViewById(R.id.myself_fragment_title_bar_logo_text);
		myself_fragment_title_bar_back = (ImageView) myself_fragment.findViewById(R.id.myself_fragment_title_bar_back);
		self_fragment_title_bar_login_out = (TextView) myself_fragment.findViewById(R.id.self_fragment_title_bar_login_out);
		myself_webview = (WebView) myself_fragment.findViewById(R.id.myself_webview);
		myself_webview.getSettings().setJavaScriptEnabled(true);
		myself_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		myself_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		myself_webview.getSettings().setDefaultTextEncodingName("gbk");
		myself_webview.setWebViewClient(new MyselfWebViewClient());
		myself_webview.setOnKeyListener(new MyselfWebViewOnKeyDown());
		// Key "id" in the "TinySteward" preferences holds the signed-in user's id and reads as ""
		// when absent.
		sp = this.getActivity().getSharedPreferences("TinySteward", Context.MODE_PRIVATE);
		String id = sp.getString("id", "");
		
		// This local url shadows the logout field of the same name. url_up ends with "uid/" and
		// url_down starts with "/", so id "42" yields ".../uid/42/app/..." and an empty id yields
		// ".../uid//app/...".
		String url=url_up+id+url_down;
		myself_webview.loadUrl(url);
		
		Log.e("---我的界面id:---"+url+id, "---"+id+"---");
		myself_progressbar = (ProgressBar) myself_fragment.findViewById(R.id.myself_progressbar);
		// This second WebView is used only by the logout dialog, to load the logout address.
		out_test = (WebView) myself_fragment.findViewById(R.id.out_test);
		return myself_fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Listeners are attached here because onCreateView has already run and found these views.
		myself_fragment_title_bar_back.setOnClickListener(this);
		self_fragment_title_bar_login_out.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myself_fragment_title_bar_back:
			// With history, the WebView goes back one page and the depth drops. The logo state is
			// restored only when the depth reaches 1. For example, after two links the depth is 3;
			// one back gives 2 and keeps the back button, and another back gives 1 and shows the
			// logo and logout button again.
			if(myself_webview.canGoBack()){
				myself_webview.goBack();
				pageDepth--;
				if(pageDepth == 1){
					myself_fragment_title_bar_back.setVisibility(View.GONE);
					myself_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
					myself_fragment_title_bar_logo_img.setVisibility(View.VISIBLE);
					self_fragment_title_bar_login_out.setVisibility(View.VISIBLE);
				}
			}else{
				myself_fragment_title_bar_back.setVisibility(View.GONE);
				myself_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
				myself_fragment_title_bar_logo_img.setVisibility(View.VISIBLE);
				self_fragment_title_bar_login_out.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.self_fragment_title_bar_login_out:
			getDestroyDialog();
				break;
		default:
			break;
		}
	}
	/**
	 * Walks dir recursively and counts successful deletions of each child whose lastModified()
	 * value is below numDays. A null dir or a non-directory returns 0.
	 */
	private int clearCacheFolder(File dir, long numDays) {
		 int deletedFiles = 0;
		if (dir!= null && dir.isDirectory()) {
	         try {
	              for (File child:dir.listFiles()) {
	                   //first delete subdirectories recursively
	                  if (child.isDirectory()) {
	                      deletedFiles += clearCacheFolder(child, numDays);
	                  }

	                  //then delete the files and subdirectories in this dir
	                 //only empty directories can be deleted, so subdirs have been done first
	                   if (child.lastModified() < numDays) {
	                      if (child.delete()) {
	                          deletedFiles++;
	                      }
	                 }
	              }
	        }
	         catch(Exception e) {
	              e.printStackTrace();
	        }
		}
		 return deletedFiles;
	}
	/**
	 * Builds and shows the logout confirmation; only the positive button changes any state.
	 */
	public void getDestroyDialog(){
		new AlertDialog.Builder(this.getActivity())
		.setTitle("提示")
		.setMessage("您确定退出登录吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// The page WebView is destroyed and its field set to null, so no code here may use
				// myself_webview after this point.
				myself_webview.destroy();
				myself_webview = null;
				
				SharedPreferences.Editor editor = sp.edit();
				
				// The id must be read before the remove is committed; read afterwards it would be
				// empty and the logout address would lack it.
				uid = sp.getString("id", "");
			   
			    editor.remove("id");
			    editor.commit();
			    
				// The hidden WebView loads the logout address, so its cookies and session take
				// part in the request.
				out_test.loadUrl(url+"uid/"+uid+".html");
				// The GET runs on a separate thread because Android rejects network calls on the
				// main thread; its response is only logged.
				new Thread(){
					public void run() {
						Log.e("---我的界面uid------"+uid+"---", "---"+uid+"---");
					 String longout_response = WebServer.newRequestByGet(url+"uid/"+uid+".html", httpClient);
					 Log.e("---退111出---", "---"+uid+"---");
						Log.e("---退出:---"+longout_response, "---"+longout_response+"---");
				
					}
				}.start();
			    
			    // The activity is finished right away without waiting for the background request
			    // to return.
			    getActivity().finish();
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
	 * Keeps link navigation inside this fragment's WebView and keeps the progress bar and title
	 * bar in step with it.
	 */
	private class MyselfWebViewClient extends WebViewClient{
        @Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// Loading the URL here and returning true keeps the link in this WebView instead of an
        	// external browser. Each intercepted link adds one level and hides the logo and logout
        	// controls in favour of the back button.
        	view.loadUrl(url);
        	pageDepth+=1;
        	Log.e("---我的界面webview------shouldOverrideUrlLoading---", "------");
    		Log.e("---我的界面webview---------"+pageDepth+"----", "------");
    		
    		self_fragment_title_bar_login_out.setVisibility(View.GONE);
            myself_fragment_title_bar_logo_text.setVisibility(View.GONE);
            myself_fragment_title_bar_logo_img.setVisibility(View.GONE);
            myself_fragment_title_bar_back.setVisibility(View.VISIBLE);
			return true;
        	}
        public void onLoadResource(WebView view, String url) {
 		   
             super.onLoadResource(view, url);
             Log.e("---我的界面webview------onLoadResource---", "------");
             
         }
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar is visible from the start of each page load until onPageFinished
            // hides it.
            myself_progressbar.setVisibility(View.VISIBLE);
        }
        
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            myself_progressbar.setVisibility(View.GONE);

        }
    }
	public class MyselfWebViewOnKeyDown implements View.OnKeyListener{

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean flag = false;
			// Only the key-down of Back is handled, so one press is not acted on twice. If there
			// is history, the press goes through onClick and returns true to consume it. Otherwise
			// it returns false and the activity handles Back as usual.
			if((event.getAction() == KeyEvent.ACTION_DOWN)&&(keyCode==KeyEvent.KEYCODE_BACK)){
				if(myself_webview.canGoBack()){
				   onClick(myself_fragment_title_bar_back);
				   flag = true;
				}
			}
			return flag;
		}
		
	}
	
}
