/*
 * Shows a scrollable map of image tiles, and tapping a tile opens a dialog whose buttons each
 * start StrawberryActivity with a fixed camera_number string. A local broadcast switches the
 * fragment into web mode: it hides the map and title widgets, shows a back arrow and loads the
 * broadcast's URL into the WebView. The field pageDepth tracks pages in that web session: the
 * broadcast sets it to 1, each intercepted link adds one and the back arrow subtracts one. When
 * the back arrow runs out of pages, map mode returns and StrawberryActivity starts again with the
 * last broadcast's camera_number. Becoming visible again also restores map mode.
 */
package fragment;

import activity.StrawberryActivity;

import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.tinystewardone.R;

import dialog.CaomeiDialog;
import dialog.CaomeiDialogNew;
import dialog.GreenShackFiveDialog;
import dialog.GreenShackFiveDialogNew;
import dialog.GreenShackOneNew;
import dialog.GreenShackSevenDialog;
import dialog.GreenShackSevenDialogNew;
import dialog.GreenShackSixDialog;
import dialog.GreenShackSixDialogNew;
import dialog.GreenShackThreeNew;
import dialog.GreenShackTwoNew;

import myview.HVScrollView;

/**
 * Acts as the single click listener for every view wired in onActivityCreated, and onClick tells
 * them apart by view id.
 */
public class VideoFragment extends Fragment implements View.OnClickListener {
    /**
     * Shown from onPageStarted and hidden from onPageFinished, so it follows only the WebView's
     * load state.
     */
    private ProgressBar video_fragment_progressbar;
    /**
     * Back arrow used in web mode: the broadcast makes it visible and every return to map mode
     * hides it again.
     */
    private ImageView myself_fragment_title_bar_back;
    /**
     * One of the three map-mode title widgets, with the logo back image and the house, that are
     * hidden together in web mode and shown together again on return.
     */
    private TextView video_fragment_title_bar_logo_text;
    /**
     * Last camera id delivered by the broadcast; the back arrow passes it to StrawberryActivity
     * when leaving web mode. It is null until the first broadcast arrives.
     */
    private String camera_number;
    /**
     * URL from the same broadcast; it is used for that single loadUrl call and the log line.
     */
    private String gridview_url;
    private CaomeiDialog caomeiDialog;
    private ImageView video_fragment_title_bar_logo_back;
    /**
     * Tapping it finishes the host activity instead of switching modes.
     */
    private ImageView video_fragment_title_bar_house;
    /**
     * Map tiles. In onClick each one opens its own dialog, and each dialog maps its buttons to a
     * distinct set of camera ids.
     */
    private ImageView map_caomei;
    private ImageView map_one;
    private ImageView map_two;
    private ImageView map_three;
    private ImageView map_seven;
    private ImageView map_six;
    private GreenShackSevenDialog greenShackSevenDialog;
    private GreenShackSixDialog greenShackSixDialog;
    private GreenShackFiveDialog greenShackFiveDialog;
    private ImageView map_five;
    /**
     * Holds the map. It is made visible in map mode and set to GONE whenever the WebView is shown,
     * so the two are always toggled opposite each other by the shown code.
     */
    private HVScrollView hv_scrollview;
    /**
     * WebView for web mode; the broadcast fills it and the back arrow and back key step through
     * its history.
     */
    private WebView viedofragment_green;
    /**
     * Pages the user has stepped into during the current web session, counting the broadcast's
     * page as 1. Example: a broadcast sets 1, tapping two links makes it 3, and two back-arrow
     * taps with history available bring it back to 1.
     */
    private int pageDepth = 1;
    /**
     * Written only by showDialog, which sizes and centers a dialog through this field and the
     * window field.
     */
    private WindowManager.LayoutParams params;
    private Window window;

    /**
     * Inflates the layout, stores every widget in fields and configures the WebView. Listeners are
     * attached later in onActivityCreated, which the framework calls after this method, so the
     * fields are already set by then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to container itself;
        // attaching it here as well would give the view a parent before the framework adds it.
        View video_fragment = inflater.inflate(R.layout.video_fragment, container, false);

        /**
         * 进度条
         */
        video_fragment_progressbar = (ProgressBar) video_fragment.findViewById(R.id.video_fragment_progressbar);
        /**
         * 返回键
         */
        myself_fragment_title_bar_back = (ImageView) video_fragment.findViewById(R.id.myself_fragment_title_bar_back);
        /**
         * 文本
         */
        video_fragment_title_bar_logo_text = (TextView) video_fragment.findViewById(R.id.video_fragment_title_bar_logo_text);
        /**
         * 滑动的ScrollView
         */
        hv_scrollview = (HVScrollView) video_fragment.findViewById(R.id.hv_scrollview);
        /**
         * 绿色大棚的webview
         */
        viedofragment_green = (WebView) video_fragment.findViewById(R.id.viedofragment_green);
        // Pages loaded from the broadcast URL and from links inside them may run JavaScript.
        viedofragment_green.getSettings().setJavaScriptEnabled(true);
        // Lets pages in this WebView use plugins.
        viedofragment_green.getSettings().setPluginState(WebSettings.PluginState.ON);
        viedofragment_green.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Pages that do not declare a charset are decoded as GBK.
        viedofragment_green.getSettings().setDefaultTextEncodingName("gbk");
        // Without a custom client, link taps can be handed to another app. This client keeps them
        // in the WebView, counts them in pageDepth and drives the progress bar.
        viedofragment_green.setWebViewClient(new VideoFragmentWebViewClient());
        // Handles the hardware back key while the WebView has focus by stepping back through its
        // history.
        viedofragment_green.setOnKeyListener(new VideoFragmentWebViewOnKeyDown());

        /**
         * 返回键
         */
        video_fragment_title_bar_logo_back = (ImageView) video_fragment.findViewById(R.id.video_fragment_title_bar_logo_back);
        /**
         * 家
         */
        video_fragment_title_bar_house = (ImageView) video_fragment.findViewById(R.id.video_fragment_title_bar_house);
        /**
         * 草莓
         */
        map_caomei = (ImageView) video_fragment.findViewById(R.id.map_caomei);
        /**
         * 一号大棚
         */
        map_one = (ImageView) video_fragment.findViewById(R.id.map_one);
        /**
         * 二号大棚
         */
        map_two = (ImageView) video_fragment.findViewById(R.id.map_two);
        /**
         * 三号大棚
         */
        map_three = (ImageView) video_fragment.findViewById(R.id.map_three);
        /**
         * 七号大棚
         */
        map_seven = (ImageView) video_fragment.findViewById(R.id.map_seven);
        /**
         * 六号大棚
         */
        map_six = (ImageView) video_fragment.findViewById(R.id.map_six);
        /**
         * 五号大棚
         */
        map_five = (ImageView) video_fragment.findViewById(R.id.map_five);
        // The returned view becomes the fragment's root. After this point, only the broadcast,
        // onHiddenChanged and onClick change whether its children show the map or the web page.
        return video_fragment;
    }

    /**
     * Created as a field initializer, so the instance exists before onCreate registers it and is
     * the same object that onDestroy unregisters. Unregistering a different instance would leave
     * this one registered.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the action added in onCreate is expected here; the check stops the receiver
            // from acting on other actions if the filter gains more.
            if (intent.getAction().equals("摄像头菜品列表")) {
                // Both extras are read with getStringExtra, so a missing extra becomes null, and a
                // null camera_number is what the later relaunch will pass on.
                camera_number = intent.getStringExtra("camera_number");
                Log.e("--------camera_number-------", "---" + camera_number + "---");
                gridview_url = intent.getStringExtra("gridview_url");
                Log.e("gridview_url", "---" + gridview_url + "---");
                // Switches to web mode by hiding the map and the three map-mode title widgets,
                // then showing the back arrow and the WebView.
                hv_scrollview.setVisibility(View.GONE);
                video_fragment_title_bar_house.setVisibility(View.GONE);
                video_fragment_title_bar_logo_text.setVisibility(View.GONE);
                video_fragment_title_bar_logo_back.setVisibility(View.GONE);
                myself_fragment_title_bar_back.setVisibility(View.VISIBLE);
                viedofragment_green.setVisibility(View.VISIBLE);
                // The load starts after the views are swapped, so onPageStarted shows the progress
                // bar while the WebView is already visible.
                viedofragment_green.loadUrl(gridview_url);
                // Reset to 1 on each broadcast, even when the WebView still holds history from an
                // earlier session. The back arrow depends on this count to tell how many of those
                // pages belong to the current session.
                pageDepth = 1;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter holds the single action this fragment reacts to.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("摄像头菜品列表");
        // Registered in onCreate and unregistered in onDestroy, so the receiver stays active
        // across view recreation and while the fragment is hidden. LocalBroadcastManager keeps
        // delivery inside this app's process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity is still non-null in onDestroy, which runs before the fragment detaches, so
        // this reaches the same LocalBroadcastManager the receiver was registered with.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 当fragment显示或者隐藏时会回调该函数
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on show and hide transactions, not on the first add. Becoming visible puts the
        // screen back into map mode and undoes any web mode left from before it was hidden; hiding
        // changes nothing.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // isShown is true only when the view and all its ancestors are visible and attached,
            // so each check follows what is on screen and not just the view's own flag.
            // setVisibility is called only when isShown disagrees with the target state.
            if (viedofragment_green.isShown()) {
                viedofragment_green.setVisibility(View.GONE);
            }
            if (!hv_scrollview.isShown()) {
                hv_scrollview.setVisibility(View.VISIBLE);
            }
            if (myself_fragment_title_bar_back.isShown()) {
                myself_fragment_title_bar_back.setVisibility(View.GONE);
            }
            if (!video_fragment_title_bar_logo_back.isShown()) {
                video_fragment_title_bar_logo_back.setVisibility(View.VISIBLE);
            }
            if (!video_fragment_title_bar_logo_text.isShown()) {
                video_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
            }
            if (!video_fragment_title_bar_house.isShown()) {
                video_fragment_title_bar_house.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Attaches this fragment as click listener to ten views. This is done here because
     * onCreateView has already filled the fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 返回键
         */
        myself_fragment_title_bar_back.setOnClickListener(this);
        video_fragment_title_bar_logo_back.setOnClickListener(this);
        video_fragment_title_bar_house.setOnClickListener(this);
        map_caomei.setOnClickListener(this);
        map_seven.setOnClickListener(this);
        map_six.setOnClickListener(this);
        map_five.setOnClickListener(this);
        map_one.setOnClickListener(this);
        map_two.setOnClickListener(this);
        map_three.setOnClickListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id without a case falls through the switch and
        // nothing happens.
        switch (v.getId()) {
            // Back arrow in web mode. It steps back one WebView page when history allows, and it
            // leaves web mode when the count reaches zero or no history is left.
            case R.id.myself_fragment_title_bar_back:
                // canGoBack looks at the WebView's whole history, which can include pages from
                // earlier broadcast sessions, so it may be true even when pageDepth is 1.
                if (viedofragment_green.canGoBack()) {
                    viedofragment_green.goBack();
                    // Counts the step back at once. goBack only starts the navigation, so the
                    // count changes before the previous page has loaded.
                    pageDepth--;
                    // Example: a second broadcast arrives while the first session's page is still
                    // in history, so pageDepth is 1 and canGoBack is true. One tap goes back,
                    // pageDepth becomes 0, and this branch hides the WebView and restores the map.
                    if (pageDepth == 0) {
                        myself_fragment_title_bar_back.setVisibility(View.GONE);
                        viedofragment_green.setVisibility(View.GONE);
                        video_fragment_title_bar_logo_back.setVisibility(View.VISIBLE);
                        video_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
                        video_fragment_title_bar_house.setVisibility(View.VISIBLE);
                        hv_scrollview.setVisibility(View.VISIBLE);
                        /**
                         * 重新加载界面
                         */
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("camera_number", camera_number);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), StrawberryActivity.class);
                        startActivity(intent);
                        // Restored to its starting value, the same value the next broadcast would
                        // set.
                        pageDepth = 1;
                    }
                } else {
                    /**
                     * 重新加载界面
                     */
                    Intent intent = new Intent();
                    // No WebView history at all, so the relaunch happens first and the map is
                    // restored after it. pageDepth keeps its current value until the next
                    // broadcast resets it.
                    Bundle bundle = new Bundle();
                    bundle.putString("camera_number", camera_number);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), StrawberryActivity.class);
                    startActivity(intent);
                    // Same view swap as in the branch above: the web-mode widgets are hidden and
                    // the map-mode widgets are shown.
                    myself_fragment_title_bar_back.setVisibility(View.GONE);
                    viedofragment_green.setVisibility(View.GONE);
                    video_fragment_title_bar_logo_back.setVisibility(View.VISIBLE);
                    video_fragment_title_bar_logo_text.setVisibility(View.VISIBLE);
                    video_fragment_title_bar_house.setVisibility(View.VISIBLE);
                    hv_scrollview.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.video_fragment_title_bar_house:
                // Closes the whole host activity, not only this fragment's web mode.
                getActivity().finish();
                break;
            // Each tap on a map tile builds a new dialog with its own style and listener. The
            // listener turns a button id into a hard-coded camera_number and starts
            // StrawberryActivity with it.
            case R.id.map_caomei:
                // Buttons one, two and three map to b18, b19 and b20. Across the tiles, b1 to b17
                // come from tiles five, six and seven and a1 to a18 from tiles one, two and three.
                Dialog caomei_dialog = new CaomeiDialogNew(getActivity(), R.style.CaomeiDialog, new CaomeiDialogNew.CaomeiDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.caomei_dialog_three:
                                // Each case builds a fresh Intent whose only extra, camera_number,
                                // is set through a Bundle, so no value from an earlier tap carries
                                // over.
                                Intent intent_caomei_three = new Intent();
                                Bundle bundle_caomei_three = new Bundle();
                                bundle_caomei_three.putString("camera_number", "b20");
                                intent_caomei_three.putExtras(bundle_caomei_three);
                                intent_caomei_three.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_caomei_three);
                                break;
                            case R.id.caomei_dialog_two:
                                Intent intent_caomei_two = new Intent();
                                Bundle bundle_caomei_two = new Bundle();
                                bundle_caomei_two.putString("camera_number", "b19");
                                intent_caomei_two.putExtras(bundle_caomei_two);
                                intent_caomei_two.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_caomei_two);
                                break;
                            case R.id.caomei_dialog_one:
                                Intent intent_caomei_one = new Intent();
                                Bundle bundle_caomei_one = new Bundle();
                                bundle_caomei_one.putString("camera_number", "b18");
                                intent_caomei_one.putExtras(bundle_caomei_one);
                                intent_caomei_one.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_caomei_one);
                                break;
                        }
                    }
                });
                // Shown with show() directly, so the sizing and centering in showDialog are not
                // applied to it.
                caomei_dialog.show();
                break;
            case R.id.map_one:
                // Tile one: buttons one to five map in order to a1 through a5.
                Dialog greenShackOneDialogNew = new GreenShackOneNew(getActivity(), R.style.GreenShackOneDialog, new GreenShackOneNew.GreenShackOneNewDialogListener() {
                    @Override
                    public void onClick(View view) {
                        // The cases are not listed in button order, but a switch matches by id, so
                        // their order has no effect.
                        switch (view.getId()) {
                            case R.id.green_shack_one_dialog_three:
                                Intent intent_one_green_shack_three = new Intent();
                                Bundle bundle_one_green_shack_three = new Bundle();
                                bundle_one_green_shack_three.putString("camera_number", "a3");
                                intent_one_green_shack_three.putExtras(bundle_one_green_shack_three);
                                intent_one_green_shack_three.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_one_green_shack_three);
                                break;
                            case R.id.green_shack_one_dialog_two:
                                Intent intent_one_green_shack_two = new Intent();
                                Bundle bundle_one_green_shack_two = new Bundle();
                                bundle_one_green_shack_two.putString("camera_number", "a2");
                                intent_one_green_shack_two.putExtras(bundle_one_green_shack_two);
                                intent_one_green_shack_two.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_one_green_shack_two);
                                break;
                            case R.id.green_shack_one_dialog_one:
                                Intent intent_one_green_shack_one = new Intent();
                                Bundle bundle_one_green_shack_one = new Bundle();
                                bundle_one_green_shack_one.putString("camera_number", "a1");
                                intent_one_green_shack_one.putExtras(bundle_one_green_shack_one);
                                intent_one_green_shack_one.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_one_green_shack_one);
                                break;
                            case R.id.green_shack_one_dialog_five:
                                Intent intent_one_green_shack_five = new Intent();
                                Bundle bundle_one_green_shack_five = new Bundle();
                                bundle_one_green_shack_five.putString("camera_number", "a5");
                                intent_one_green_shack_five.putExtras(bundle_one_green_shack_five);
                                intent_one_green_shack_five.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_one_green_shack_five);
                                break;
                            case R.id.green_shack_one_dialog_four:
                                Intent intent_one_green_shack_four = new Intent();
                                Bundle bundle_one_green_shack_four = new Bundle();
                                bundle_one_green_shack_four.putString("camera_number", "a4");
                                intent_one_green_shack_four.putExtras(bundle_one_green_shack_four);
                                intent_one_green_shack_four.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_one_green_shack_four);
                                break;
                        }
                    }
                });
                greenShackOneDialogNew.show();
                break;
            case R.id.map_two:
                // Tile two continues the a-series: buttons one to six give a6 to a11, so button n
                // sends a(5 + n). For example, button four sends a9.
                Dialog greenShackTwoDialogNew = new GreenShackTwoNew(getActivity(), R.style.GreenShackTwoDialog, new GreenShackTwoNew.GreenShackTwoNewDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.green_shack_two_dialog_three:
                                Intent intent_two_green_shack_three = new Intent();
                                Bundle bundle_two_green_shack_three = new Bundle();
                                bundle_two_green_shack_three.putString("camera_number", "a8");
                                intent_two_green_shack_three.putExtras(bundle_two_green_shack_three);
                                intent_two_green_shack_three.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_two_green_shack_three);
                                break;
                            case R.id.green_shack_two_dialog_two:
                                Intent intent_two_green_shack_two = new Intent();
                                Bundle bundle_two_green_shack_two = new Bundle();
                                bundle_two_green_shack_two.putString("camera_number", "a7");
                                intent_two_green_shack_two.putExtras(bundle_two_green_shack_two);
                                intent_two_green_shack_two.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_two_green_shack_two);
                                break;
                            case R.id.green_shack_two_dialog_one:
                                Intent intent_two_green_shack_one = new Intent();
                                Bundle bundle_two_green_shack_one = new Bundle();
                                bundle_two_green_shack_one.putString("camera_number", "a6");
                                intent_two_green_shack_one.putExtras(bundle_two_green_shack_one);
                                intent_two_green_shack_one.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_two_green_shack_one);
                                break;
                            case R.id.green_shack_two_dialog_six:
                                Intent intent_two_green_shack_six = new Intent();
                                Bundle bundle_two_green_shack_six = new Bundle();
                                bundle_two_green_shack_six.putString("camera_number", "a11");
                                intent_two_green_shack_six.putExtras(bundle_two_green_shack_six);
                                intent_two_green_shack_six.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_two_green_shack_six);
                                break;
                            case R.id.green_shack_two_dialog_five:
                                Intent intent_two_green_shack_five = new Intent();
                                Bundle bundle_two_green_shack_five = new Bundle();
                                bundle_two_green_shack_five.putString("camera_number", "a10");
                                intent_two_green_shack_five.putExtras(bundle_two_green_shack_five);
                                intent_two_green_shack_five.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_two_green_shack_five);
                                break;
                            case R.id.green_shack_two_dialog_four:
                                Intent intent_two_green_shack_four = new Intent();
                                Bundle bundle_two_green_shack_four = new Bundle();
                                bundle_two_green_shack_four.putString("camera_number", "a9");
                                intent_two_green_shack_four.putExtras(bundle_two_green_shack_four);
                                intent_two_green_shack_four.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_two_green_shack_four);
                                break;
                        }
                    }
                });
                greenShackTwoDialogNew.show();
                break;
            case R.id.map_three:
                // Tile three: buttons one to seven give a12 to a18, with button n sending a(11 +
                // n). For example, button five sends a16.
                Dialog greenshackThreeDialogNew = new GreenShackThreeNew(getActivity(), R.style.GreenShackThreeDialog, new GreenShackThreeNew.GreenShackThreeNewDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.green_shack_three_dialog_three:
                                Intent intent_three_green_shack_three = new Intent();
                                Bundle bundle_three_green_shack_three = new Bundle();
                                bundle_three_green_shack_three.putString("camera_number", "a14");
                                intent_three_green_shack_three.putExtras(bundle_three_green_shack_three);
                                intent_three_green_shack_three.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_three_green_shack_three);
                                break;
                            case R.id.green_shack_three_dialog_two:
                                Intent intent_three_green_shack_two = new Intent();
                                Bundle bundle_three_green_shack_two = new Bundle();
                                bundle_three_green_shack_two.putString("camera_number", "a13");
                                intent_three_green_shack_two.putExtras(bundle_three_green_shack_two);
                                intent_three_green_shack_two.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_three_green_shack_two);
                                break;
                            case R.id.green_shack_three_dialog_one:
                                Intent intent_three_green_shack_one = new Intent();
                                Bundle bundle_three_green_shack_one = new Bundle();
                                bundle_three_green_shack_one.putString("camera_number", "a12");
                                intent_three_green_shack_one.putExtras(bundle_three_green_shack_one);
                                intent_three_green_shack_one.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_three_green_shack_one);
                                break;
                            case R.id.green_shack_three_dialog_seven:
                                Intent intent_three_green_shack_seven = new Intent();
                                Bundle bundle_three_green_shack_seven = new Bundle();
                                bundle_three_green_shack_seven.putString("camera_number", "a18");
                                intent_three_green_shack_seven.putExtras(bundle_three_green_shack_seven);
                                intent_three_green_shack_seven.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_three_green_shack_seven);
                                break;
                            case R.id.green_shack_three_dialog_six:
                                Intent intent_three_green_shack_six = new Intent();
                                Bundle bundle_three_green_shack_six = new Bundle();
                                bundle_three_green_shack_six.putString("camera_number", "a17");
                                intent_three_green_shack_six.putExtras(bundle_three_green_shack_six);
                                intent_three_green_shack_six.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_three_green_shack_six);
                                break;
                            case R.id.green_shack_three_dialog_five:
                                Intent intent_three_green_shack_five = new Intent();
                                Bundle bundle_three_green_shack_five = new Bundle();
                                bundle_three_green_shack_five.putString("camera_number", "a16");
                                intent_three_green_shack_five.putExtras(bundle_three_green_shack_five);
                                intent_three_green_shack_five.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_three_green_shack_five);
                                break;
                            case R.id.green_shack_three_dialog_four:
                                Intent intent_three_green_shack_four = new Intent();
                                Bundle bundle_three_green_shack_four = new Bundle();
                                bundle_three_green_shack_four.putString("camera_number", "a15");
                                intent_three_green_shack_four.putExtras(bundle_three_green_shack_four);
                                intent_three_green_shack_four.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_three_green_shack_four);
                                break;
                        }
                    }
                });
                greenshackThreeDialogNew.show();
                break;
            case R.id.map_seven:
                // Tile seven uses the b-series: buttons one to six give b12 to b17, so button n
                // sends b(11 + n). For example, button three sends b14.
                Dialog greenShackSevenDialogNew = new GreenShackSevenDialogNew(getActivity(), R.style.GreenShackSevenDialog, new GreenShackSevenDialogNew.GreenShackSevenDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.green_shack_seven_dialog_six:
                                Intent intent_seven_green_shack_six = new Intent();
                                Bundle bundle_seven_green_shack_six = new Bundle();
                                bundle_seven_green_shack_six.putString("camera_number", "b17");
                                intent_seven_green_shack_six.putExtras(bundle_seven_green_shack_six);
                                intent_seven_green_shack_six.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_seven_green_shack_six);
                                break;
                            case R.id.green_shack_seven_dialog_five:
                                Intent intent_seven_green_shack_five = new Intent();
                                Bundle bundle_seven_green_shack_five = new Bundle();
                                bundle_seven_green_shack_five.putString("camera_number", "b16");
                                intent_seven_green_shack_five.putExtras(bundle_seven_green_shack_five);
                                intent_seven_green_shack_five.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_seven_green_shack_five);
                                break;
                            case R.id.green_shack_seven_dialog_four:
                                Intent intent_seven_green_shack_four = new Intent();
                                Bundle bundle_seven_green_shack_four = new Bundle();
                                bundle_seven_green_shack_four.putString("camera_number", "b15");
                                intent_seven_green_shack_four.putExtras(bundle_seven_green_shack_four);
                                intent_seven_green_shack_four.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_seven_green_shack_four);
                                break;
                            case R.id.green_shack_seven_dialog_three:
                                Intent intent_seven_green_shack_three = new Intent();
                                Bundle bundle_seven_green_shack_three = new Bundle();
                                bundle_seven_green_shack_three.putString("camera_number", "b14");
                                intent_seven_green_shack_three.putExtras(bundle_seven_green_shack_three);
                                intent_seven_green_shack_three.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_seven_green_shack_three);
                                break;
                            case R.id.green_shack_seven_dialog_two:
                                Intent intent_seven_green_shack_two = new Intent();
                                Bundle bundle_seven_green_shack_two = new Bundle();
                                bundle_seven_green_shack_two.putString("camera_number", "b13");
                                intent_seven_green_shack_two.putExtras(bundle_seven_green_shack_two);
                                intent_seven_green_shack_two.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_seven_green_shack_two);
                                break;
                            case R.id.green_shack_seven_dialog_one:
                                Intent intent_seven_green_shack_one = new Intent();
                                Bundle bundle_seven_green_shack_one = new Bundle();
                                bundle_seven_green_shack_one.putString("camera_number", "b12");
                                intent_seven_green_shack_one.putExtras(bundle_seven_green_shack_one);
                                intent_seven_green_shack_one.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_seven_green_shack_one);
                                break;
                        }
                    }
                });
                greenShackSevenDialogNew.show();
                break;
            case R.id.map_six:
                // Tile six: buttons one to six give b6 to b11, with button n sending b(5 + n). For
                // example, button two sends b7.
                Dialog greenShackSixDialogNew = new GreenShackSixDialogNew(getActivity(), R.style.GreenShackSixDialog, new GreenShackSixDialogNew.GreenShackSixDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.green_shack_six_dialog_six:
                                Intent intent_six_green_shack_six = new Intent();
                                Bundle bundle_six_green_shack_six = new Bundle();
                                bundle_six_green_shack_six.putString("camera_number", "b11");
                                intent_six_green_shack_six.putExtras(bundle_six_green_shack_six);
                                intent_six_green_shack_six.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_six_green_shack_six);
                                break;
                            case R.id.green_shack_six_dialog_five:
                                Intent intent_six_green_shack_five = new Intent();
                                Bundle bundle_six_green_shack_five = new Bundle();
                                bundle_six_green_shack_five.putString("camera_number", "b10");
                                intent_six_green_shack_five.putExtras(bundle_six_green_shack_five);
                                intent_six_green_shack_five.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_six_green_shack_five);
                                break;
                            case R.id.green_shack_six_dialog_four:
                                Intent intent_six_green_shack_four = new Intent();
                                Bundle bundle_six_green_shack_four = new Bundle();
                                bundle_six_green_shack_four.putString("camera_number", "b9");
                                intent_six_green_shack_four.putExtras(bundle_six_green_shack_four);
                                intent_six_green_shack_four.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_six_green_shack_four);
                                break;
                            case R.id.green_shack_six_dialog_three:
                                Intent intent_six_green_shack_three = new Intent();
                                Bundle bundle_six_green_shack_three = new Bundle();
                                bundle_six_green_shack_three.putString("camera_number", "b8");
                                intent_six_green_shack_three.putExtras(bundle_six_green_shack_three);
                                intent_six_green_shack_three.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_six_green_shack_three);
                                break;
                            case R.id.green_shack_six_dialog_two:
                                Intent intent_six_green_shack_two = new Intent();
                                Bundle bundle_six_green_shack_two = new Bundle();
                                bundle_six_green_shack_two.putString("camera_number", "b7");
                                intent_six_green_shack_two.putExtras(bundle_six_green_shack_two);
                                intent_six_green_shack_two.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_six_green_shack_two);
                                break;
                            case R.id.green_shack_six_dialog_one:
                                Intent intent_six_green_shack_one = new Intent();
                                Bundle bundle_six_green_shack_one = new Bundle();
                                bundle_six_green_shack_one.putString("camera_number", "b6");
                                intent_six_green_shack_one.putExtras(bundle_six_green_shack_one);
                                intent_six_green_shack_one.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_six_green_shack_one);
                                break;
                        }
                    }
                });
                greenShackSixDialogNew.show();
                break;
            case R.id.map_five:
                // Tile five: buttons one to five give b1 to b5, with button n sending bn. This is
                // the start of the b-series that tiles six and seven continue.
                Dialog greenShackFiveDialogNew = new GreenShackFiveDialogNew(getActivity(), R.style.GreenShackFiveDialog, new GreenShackFiveDialogNew.GreenShackFiveDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.green_shack_five_dialog_five:
                                Intent intent_five_green_shack_five = new Intent();
                                Bundle bundle_five_green_shack_five = new Bundle();
                                bundle_five_green_shack_five.putString("camera_number", "b5");
                                intent_five_green_shack_five.putExtras(bundle_five_green_shack_five);
                                intent_five_green_shack_five.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_five_green_shack_five);
                                break;
                            case R.id.green_shack_five_dialog_four:
                                Intent intent_five_green_shack_four = new Intent();
                                Bundle bundle_five_green_shack_four = new Bundle();
                                bundle_five_green_shack_four.putString("camera_number", "b4");
                                intent_five_green_shack_four.putExtras(bundle_five_green_shack_four);
                                intent_five_green_shack_four.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_five_green_shack_four);
                                break;
                            case R.id.green_shack_five_dialog_three:
                                Intent intent_five_green_shack_three = new Intent();
                                Bundle bundle_five_green_shack_three = new Bundle();
                                bundle_five_green_shack_three.putString("camera_number", "b3");
                                intent_five_green_shack_three.putExtras(bundle_five_green_shack_three);
                                intent_five_green_shack_three.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_five_green_shack_three);
                                break;
                            case R.id.green_shack_five_dialog_two:
                                Intent intent_five_green_shack_two = new Intent();
                                Bundle bundle_five_green_shack_two = new Bundle();
                                bundle_five_green_shack_two.putString("camera_number", "b2");
                                intent_five_green_shack_two.putExtras(bundle_five_green_shack_two);
                                intent_five_green_shack_two.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_five_green_shack_two);
                                break;
                            case R.id.green_shack_five_dialog_one:
                                Intent intent_five_green_shack_one = new Intent();
                                Bundle bundle_five_green_shack_one = new Bundle();
                                bundle_five_green_shack_one.putString("camera_number", "b1");
                                intent_five_green_shack_one.putExtras(bundle_five_green_shack_one);
                                intent_five_green_shack_one.setClass(getActivity(), StrawberryActivity.class);
                                startActivity(intent_five_green_shack_one);
                                break;
                        }
                    }
                });
                greenShackFiveDialogNew.show();
                break;
        }
    }

    /**
     * 弹出框的显示函数
     *
     * @param dialog 对应的Dialog
     */
    public void showDialog(Dialog dialog, int width, int height) {
        // Sets the dialog window's width and height from the arguments, either in pixels or as a
        // LayoutParams constant such as MATCH_PARENT. This happens before show() so the first
        // layout already uses them, and params and window keep the last dialog's objects.
        params = dialog.getWindow().getAttributes();
        params.width = width;
        params.height = height;
        dialog.getWindow().setAttributes(params);
        window = dialog.getWindow();
        // Centers the window on both axes, replacing the gravity the dialog's window had before.
        window.setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 内部类
     * 网络拦截，重定向
     */
    private class VideoFragmentWebViewClient extends WebViewClient {
        /**
         * Loads each intercepted URL itself and returns true, so the WebView does not hand the
         * link to another app, and each such load counts as one page deeper. A loadUrl call from
         * code does not pass through this callback, so the broadcast's first page is the 1 set by
         * the receiver and not counted here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            pageDepth++;
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Runs for each page start, including the broadcast's loadUrl, intercepted links and
            // goBack.
            video_fragment_progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Pairs with onPageStarted, hiding the bar once the page has loaded.
            video_fragment_progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * 内部类
     * 拦截返回键，网页可回退时返回上个页面
     */
    public class VideoFragmentWebViewOnKeyDown implements View.OnKeyListener {
        /**
         * Set on the WebView, so it sees keys only while the WebView has focus.
         */
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Starts false, so any other key, or back with no history, returns false and is passed
            // on for normal handling.
            boolean isBack = false;
            // Only the down event of the back key is handled, so one press steps back one page;
            // the up event returns false.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // canGoBack covers the whole history, including pages from earlier sessions.
                // pageDepth is not changed on this path; only the back arrow in onClick decreases
                // it.
                if (viedofragment_green.canGoBack()) {
                    viedofragment_green.goBack();//返回上个页面
                    // Returning true consumes the press, so the activity does not also handle back
                    // for the same key.
                    isBack = true;
                }
            }
            return isBack;
        }
    }

    /**
     * 当把Fragment从Activity中删除，添加到后台栈中，fragment变得不可见时，会来到这个方法
     * 释放对话框引用
     */
    @Override
    public void onDestroyView() {
        // super runs first, and then the four dialog fields are cleared; each check only skips
        // assigning null to a field that already holds null.
        super.onDestroyView();
        if (caomeiDialog != null) {
            caomeiDialog = null;
        }
        if (greenShackSixDialog != null) {
            greenShackSixDialog = null;
        }
        if (greenShackSevenDialog != null) {
            greenShackSevenDialog = null;
        }
        if (greenShackFiveDialog != null) {
            greenShackFiveDialog = null;
        }
    }
}
