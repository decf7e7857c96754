/*
 * Shows one product page in a full-screen WebView with JavaScript enabled and GBK as the default
 * text encoding. Links open inside the same WebView, and a progress bar is visible from the start
 * to the end of each page load. The Back key first steps back through the WebView history. When
 * there is no history left, it falls through to the activity's default handling.
 */
package activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.example.tinystewardone.R;

public class GreenListDetailActivity extends Activity {
    private WebView green_list_detail_webview;
    private ProgressBar green_list_detail_progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, otherwise the feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.green_list_detail);

        initView();

    }

    public void initView() {
        green_list_detail_progressbar = (ProgressBar)findViewById(R.id.green_list_detail_progressbar);
        green_list_detail_webview = (WebView) findViewById(R.id.green_list_detail_webview);
        // 支持JavaScript
        green_list_detail_webview.getSettings().setJavaScriptEnabled(true);
        green_list_detail_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 打开插件接口支持
        green_list_detail_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 支持gbk编码
        green_list_detail_webview.getSettings().setDefaultTextEncodingName("gbk");
        // 调用webview加载网页，重新该webview的处理URL的方法
        green_list_detail_webview.setWebViewClient(new GreenListDetailWebViewClient() );
        green_list_detail_webview.setOnKeyListener(new GreenListDetailWebViewOnKeyDown());
        // 加载网页
        green_list_detail_webview.loadUrl("http://v.shop.example/index.php/product/view/id/1041/app/vgjapp987654321.html");
    }
    /**
     * 处理URL的方法
     */
    private class  GreenListDetailWebViewClient  extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView and returns true, so the navigation is not
            // handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar stays visible until onPageFinished hides it. It is shown again for every new
            // page, including ones reached through links.
            green_list_detail_progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            green_list_detail_progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * 点击返回键，退回上一网页
     */
    public class GreenListDetailWebViewOnKeyDown implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isBack = false;
            // Only ACTION_DOWN is acted on, so the matching ACTION_UP always returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (green_list_detail_webview.canGoBack()) {
                        green_list_detail_webview.goBack();
                        isBack = true;
                    }
                }
            }
            // True only when the WebView went back a page. Otherwise the key reaches the activity,
            // which closes the screen.
            return isBack;
        }
    }
}
