/*
 * Shows one camera's live picture and runs a queue for pan‑tilt‑zoom control. Loading, queue
 * joining and queue polling each run off the main thread, and each sends its raw reply to the
 * handler under its own message code: 30 for the camera record, 10 for joining the queue and 20
 * for each poll. The handler picks one of two players: the video SDK drawing into a SurfaceView
 * (getCamera → loginVideo → getDev → startVideo), or an XWalkView loading the stream URL. The
 * choice depends on the camera number prefix and the OS version. The visibility of video_control
 * is the control flag read by onTouch, and a two‑minute CountDownTimer closes the screen. Because
 * onStop finishes the activity, leaving the screen leads to onDestroy, which stops playback, logs
 * out, cancels the timers and asks the server to drop the queue entry.
 */
package activity;

import adapter.CameraGreenListAdapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tinystewardone.R;
import com.kedacom.platform2mc.ntv.IPhoenixSDK_Android;
import com.kedacom.platform2mc.struct.DevChn;
import com.kedacom.platform2mc.struct.DeviceGroupInfo;
import com.kedacom.platform2mc.struct.DeviceID;
import com.kedacom.platform2mc.struct.DeviceInfo;
import com.kedacom.platform2mc.struct.GroupID;
import com.kedacom.platform2mc.struct.PtzCmd;
import com.kedacom.platform2mc.struct.StreamParam;
import com.kedacom.platform2mc.struct.SubsDevices;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import myview.MyGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.videoengine.ViERenderer;
import org.xwalk.core.XWalkView;

import utils.WebServer;

/**
 * The MediaPlayer listener interfaces are implemented with empty callbacks. Touch and click events
 * from the title bar and the PTZ buttons are routed to this activity.
 */
public class StrawberryActivity extends Activity implements
        View.OnClickListener, View.OnTouchListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Container that holds either the XWalkView or the SDK SurfaceView; the handler removes one
     * and adds the other when it switches playback mode.
     */
    FrameLayout main;
    /**
     * Full width and 400 pixels tall; every addView of mSurfaceView into main uses these params.
     */
    ActionBar.LayoutParams laParamsSurfaceView;
    private boolean my_control;
    /**
     * Parsed from the first three characters of the OS release, e.g. "4.4.2" gives "4.4" and 4.4,
     * or "10" gives 10.0, and compared with xwalk_min_version.
     */
    float phone_version;
    String phone_factory, phone_release, phone_release_sub;
    /**
     * Device ID that getCamera passes to loginVideo for every camera number b1 to b20.
     */
    String caipeng = "89f22acf5a4e4670b8690dcff28f708c@abcom";
    /**
     * Device ID that getCamera passes to loginVideo for every camera number a1 to a18.
     */
    String caiyuan = "d2faf6823b9946c9bdd9bb00cc7fea48@abcom";

    private SharedPreferences sp;
    /**
     * User id read from preferences, or an empty string when none is stored; an empty id means the
     * login dialog is shown instead of queueing, and the id is embedded in every queue URL.
     */
    String id;
    /**
     * Shows the queue position text built from each message‑20 reply.
     */
    private TextView strawberry_paidui_text;

    /**
     * Credentials and server address come from the camera record in message 30; loginVideo logs in
     * with them and startVideo uses ip as the stream server.
     */
    private String camera_username;
    private String camera_password;
    private String ip;
    /**
     * Stream URL taken from "cameraurl" in message 30 and loaded into the XWalkView; the local of
     * the same name inside getMUC does not write this field.
     */
    private String path_m3u8;
    /**
     * Play handle from StartRealPlay, accepted only in the range 0 to 3; onDestroy and a repeated
     * startVideo use it to stop the stream.
     */
    private int mPlayID;
    /**
     * Devices whose parsed OS version is at least this value play non‑"a" cameras in the
     * XWalkView; older ones use the SDK surface.
     */
    private final float xwalk_min_version = 4.3f;

    private ScrollView camera_scroll;
    private ImageView video_start_title_bar_text, video_start_title_bar_house;
    private RelativeLayout video_control;
    private ImageView video_control_up, video_control_down,
            video_control_left, video_control_right, video_control_lin_big,
            video_control_lin_small;
    /**
     * Filled on the getMUC thread with one map per camera thumbnail (name, bitmap, url), then read
     * by the adapter and by the grid click handler by position.
     */
    List<HashMap<String, Object>> camera_list_green = new ArrayList<HashMap<String, Object>>();
    private CameraGreenListAdapter cameraGreenListAdapter;
    private MyGridView gridview;
    Bitmap video_green_bitmap;
    /**
     * Base address that each item's "pic" value is appended to before its thumbnail bitmap is
     * downloaded.
     */
    String picture_url = "http://video.example/data/";

    // 声明SDK操作类
    public IPhoenixSDK_Android mCuSdk;
    // SDK平台定义,用于Login
    int Platform = 2;
    /**
     * Receives every device listed by getDev; the list is used only for logging here.
     */
    private List<DeviceInfo> DeviceInfoList = new ArrayList<DeviceInfo>();
    /**
     * Seeded by initView with a single root entry; getDev appends subgroups while it iterates, so
     * newly found groups are expanded in the same pass.
     */
    private List<DeviceGroupInfo> DeviceGroupList = new ArrayList<DeviceGroupInfo>();
    /**
     * Set by loginVideo; getDev and startVideo return early without it.
     */
    private boolean m_LoginSucc = false;
    /**
     * True after a successful StartRealPlay, so the next startVideo stops the old stream before
     * opening a new one.
     */
    private boolean IsPlaying = false;
    private SurfaceView mSurfaceView;
    /**
     * Reused for all four arrow commands; the zoom buttons build a fresh PtzCmd each time.
     */
    PtzCmd mPtzCmd_user = new PtzCmd();
    // Error Code
    int[] errorCode = new int[1];
    boolean result = false;
    boolean IsGetGroupInfo = true;
    /**
     * Channel descriptor filled by startVideo; every SetPtzControl in onTouch sends it, so PTZ
     * commands go to the channel that was last started.
     */
    DevChn mDevChn = new DevChn();
    /**
     * Stream options filled in startVideo before each StartRealPlay.
     */
    StreamParam mStreamParam = new StreamParam();
    private ProgressBar pb;
    private XWalkView xwalk_view;
    private TextView video_control_text;
    private ProgressBar video_progressbar_time;
    /**
     * Camera number from the launching intent; a first character of "a" forces SDK playback, and
     * the value is embedded in every server request.
     */
    String camera_number;
    /**
     * Dialog texts: the first is shown for a camera with status "0" or a cameraurl of ".m3u8", the
     * second when the play handle is out of range or the camera record fails to parse, and the
     * third when LogIn fails.
     */
    String str_error_one = "该摄像头正在维护保养中，请选择其它摄像头查看";
    String str_error_two = "此摄像头存在异常，请重新选择摄像头观看！";
    String str_error_three = "网络信号差，远程失败，稍后再试";
    private boolean direct_seeding = false;
    /**
     * yutime is the estimated wait in seconds and rennum the number of people ahead; both the
     * handler and the polling task write them.
     */
    int yutime, rennum;
    /**
     * refreshtime arrives as a string in the queue‑join reply and is parsed into seconds; the
     * timers use int_refreshtime * 1000, so "5" gives a 5000 ms period.
     */
    String refreshtime;
    int int_refreshtime;
    /**
     * The "cnumber" value from the camera record, which getCamera maps to a channel index and
     * device ID.
     */
    String web_camera_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must run before setContentView, or Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.viedo_test);
        // The SDK object must exist before initView, which selects the module and initialises it.
        mCuSdk = new IPhoenixSDK_Android();
        initView();
    }


    @Override
    protected void onStop() {
        // Finishing on stop means a backgrounded screen is not resumed; onDestroy then releases
        // the stream and the queue place.
        super.onStop();
        finish();
    }

    /**
     * Wires views and listeners, creates the render surface, initialises the SDK, reads the camera
     * number and user id, and calls getMUC last. It comes last because the reply handling depends
     * on all of the rest.
     */
    public void initView() {
        strawberry_paidui_text = (TextView) findViewById(R.id.strawberry_paidui_text);
        phone_factory = android.os.Build.BRAND;
        phone_release = Build.VERSION.RELEASE;
        // Math.min keeps substring in range for short releases such as "9", which stays "9" and
        // parses to 9.0.
        phone_release_sub = phone_release.substring(0, Math.min(3, phone_release.length()));
        phone_version = Float.parseFloat(phone_release_sub);
        xwalk_view = (XWalkView) findViewById(R.id.xwalk_view);
        camera_scroll = (ScrollView) findViewById(R.id.camera_scroll);
        // Drawable alpha runs from 0 to 255, so 120 makes the scroll background roughly half
        // transparent; video_control below uses 180.
        camera_scroll.getBackground().setAlpha(120);
        scrollToBottom(camera_scroll);
        video_start_title_bar_text = (ImageView) findViewById(R.id.video_start_title_bar_text);
        video_start_title_bar_text.setOnClickListener(this);
        video_start_title_bar_house = (ImageView) findViewById(R.id.video_start_title_bar_house);
        video_start_title_bar_house.setOnClickListener(this);
        video_control = (RelativeLayout) findViewById(R.id.video_control);
        video_control.getBackground().setAlpha(180);
        video_control_up = (ImageView) findViewById(R.id.video_control_up);
        video_control_up.setOnTouchListener(this);
        video_control_down = (ImageView) findViewById(R.id.video_control_down);
        video_control_down.setOnTouchListener(this);
        video_control_left = (ImageView) findViewById(R.id.video_control_left);
        video_control_left.setOnTouchListener(this);
        video_control_right = (ImageView) findViewById(R.id.video_control_right);
        video_control_right.setOnTouchListener(this);
        video_control_lin_big = (ImageView) findViewById(R.id.video_control_lin_big);
        video_control_lin_big.setOnTouchListener(this);
        video_control_lin_small = (ImageView) findViewById(R.id.video_control_lin_small);
        video_control_lin_small.setOnTouchListener(this);
        gridview = (MyGridView) findViewById(R.id.gridview);

        // The surface is created once here and attached to main only when SDK playback is chosen.
        mSurfaceView = ViERenderer.CreateRenderer(
                getApplicationContext(), true);
        main = (FrameLayout) findViewById(R.id.main);
        laParamsSurfaceView = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, 400);
        // The SDK is configured in this order, module selection, then Init, then SetMainCtx,
        // before any LogIn call can happen.
        mCuSdk.ModualSelect(Platform, 3, 1);
        mCuSdk.Init();
        mCuSdk.SetMainCtx();
        // Seeds the group list with one entry whose ID is an empty string; getDev's traversal
        // starts from this entry.
        DeviceGroupInfo DevGroupInfo = new DeviceGroupInfo();
        DevGroupInfo.groupID = "";
        DeviceGroupList.add(DevGroupInfo);
        pb = (ProgressBar) findViewById(R.id.probar);
        video_control_text = (TextView) findViewById(R.id.video_control_text);
        video_progressbar_time = (ProgressBar) findViewById(R.id.video_progressbar_time);
        Intent intent = getIntent();
        // The launching intent must carry extras with "camera_number"; every URL and the playback
        // choice depend on it.
        camera_number = intent.getExtras().getString("camera_number");
        sp = getSharedPreferences("TinySteward", Context.MODE_PRIVATE);
        id = sp.getString("id", "");
        getMUC();
    }

    /**
     * Fetches the camera record on a background thread and collects each "plist" entry into
     * camera_list_green, downloading each thumbnail there as well. The raw reply is then posted as
     * message 30, where the handler parses the rest of the fields.
     */
    public void getMUC() {
        new Thread() {
            @Override
            public void run() {
                String path_m3u8 = WebServer
                        .requestByGet("http://video.example/ios.php/camera/camera/cnumber/"
                                + camera_number + ".html");
                Log.e("---11111getm3u8---", "---" + path_m3u8 + "---");
                // An empty reply leaves the thumbnail list untouched; the handler then shows the
                // network dialog for the same empty string.
                if (TextUtils.isEmpty(path_m3u8)) {
                    Log.e("---getm3u8是空空空空空空---",
                            "---getm3u8是空空空空空空---");
                } else {
                    // A JSONException stops the loop, keeping the items already added, and the
                    // message is still sent below.
                    try {
                        JSONObject json_path_m3u8 = new JSONObject(path_m3u8);
                        JSONArray arry = json_path_m3u8.getJSONArray("plist");
                        if (arry.length() > 0) {
                            for (int i = 0; i < arry.length(); i++) {
                                JSONObject green_obj = (JSONObject) arry.get(i);
                                String green_name = green_obj.getString("name");
                                Log.e("******", "***" + green_name + "***");
                                String pic = picture_url
                                        + green_obj.getString("pic");
                                String gridview_url = green_obj.getString("url");
                                Log.e("----gridview_url----", "---"
                                        + gridview_url + "---");
                                Log.e("888图片888", "---" + pic + "---");
                                // Each thumbnail is downloaded synchronously, so a plist of N
                                // items costs N requests before the handler hears anything.
                                video_green_bitmap = WebServer.getBitmap(pic);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("camera_list_green_item_text",
                                        green_name);
                                map.put("camera_list_green_item_img",
                                        video_green_bitmap);
                                map.put("gridview_url", gridview_url);
                                camera_list_green.add(map);
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
                // Sent in every case, including an empty or malformed reply, so the handler can
                // report the problem on the main thread.
                Message msg = Message.obtain();
                msg.obj = path_m3u8;
                msg.what = 30;
                handler.sendMessage(msg);

            }
        }.start();
    }

    /**
     * Joins the control queue for this camera and user on a background thread and posts the reply
     * as message 10. The handler calls this only when a user id is stored.
     */
    public void addQueue() {
        new Thread() {
            @Override
            public void run() {
                String queue = WebServer
                        .requestByGet("http://video.example/ios.php/ipc/checkline/cnumber/"
                                + camera_number + "/uid/" + id + ".html");
                Log.e("****用户名****", "******" + id + "*****");
                Log.e("****thread排队线程****", "******" + queue + "*****");
                Log.e("****thread排队线程****", "******登录用户初次*****");
                Message msg = Message.obtain();
                msg.what = 10;
                msg.obj = queue;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Maps the server's camera number to a channel index and device ID, then logs in and starts
     * playback synchronously on the calling thread. For example "b3" gives index 2 with caipeng,
     * and "A18" is lowercased to a18, giving 17 with caiyuan.
     */
    public void getCamera(String web_camera_number) {
        MyCameraNumber myCameraNumber = MyCameraNumber.getmyCameraNumber(web_camera_number);
        // 不认识的摄像头编号什么也不播放
        if (myCameraNumber != null) switch (myCameraNumber) {
            case b1:
                loginVideo(0, caipeng);
                break;
            case b2:
                loginVideo(1, caipeng);
                break;
            case b3:
                loginVideo(2, caipeng);
                break;
            case b4:
                loginVideo(3, caipeng);
                break;
            case b5:
                loginVideo(4, caipeng);
                break;
            case b6:
                loginVideo(5, caipeng);
                break;
            case b7:
                loginVideo(6, caipeng);
                break;
            case b8:
                loginVideo(7, caipeng);
                break;
            case b9:
                loginVideo(8, caipeng);
                break;
            case b10:
                loginVideo(9, caipeng);
                break;
            case b11:
                loginVideo(10, caipeng);
                break;
            case b12:
                loginVideo(11, caipeng);
                break;
            case b13:
                loginVideo(12, caipeng);
                break;
            case b14:
                loginVideo(13, caipeng);
                break;
            case b15:
                loginVideo(14, caipeng);
                break;
            case b16:
                loginVideo(15, caipeng);
                break;
            case b17:
                loginVideo(16, caipeng);
                break;
            case b18:
                loginVideo(17, caipeng);
                break;
            case b19:
                loginVideo(18, caipeng);
                break;
            case b20:
                loginVideo(19, caipeng);
                break;
            case a1:
                loginVideo(0, caiyuan);
                break;
            case a2:
                loginVideo(1, caiyuan);
                break;
            case a3:
                loginVideo(2, caiyuan);
                break;
            case a4:
                loginVideo(3, caiyuan);
                break;
            case a5:
                loginVideo(4, caiyuan);
                break;
            case a6:
                loginVideo(5, caiyuan);
                break;
            case a7:
                loginVideo(6, caiyuan);
                break;
            case a8:
                loginVideo(7, caiyuan);
                break;
            case a9:
                loginVideo(8, caiyuan);
                break;
            case a10:
                loginVideo(9, caiyuan);
                break;
            case a11:
                loginVideo(10, caiyuan);
                break;
            case a12:
                loginVideo(11, caiyuan);
                break;
            case a13:
                loginVideo(12, caiyuan);
                break;
            case a14:
                loginVideo(13, caiyuan);
                break;
            case a15:
                loginVideo(14, caiyuan);
                break;
            case a16:
                loginVideo(15, caiyuan);
                break;
            case a17:
                loginVideo(16, caiyuan);
                break;
            case a18:
                loginVideo(17, caiyuan);
                break;
            default:
                break;
        }
        // Hidden whether or not a camera matched, so the spinner never outlives the attempt.
        pb.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If no stream was ever started, mPlayID still holds its default of 0.
        boolean StopRe = mCuSdk.StopRealPlay(mPlayID, errorCode);
        if (StopRe) {
            Log.e("****停止****", "********停止了*******");
        }
        boolean out = mCuSdk.Logout();
        if (out) {
            Log.e("****退出****", "********退出了*******");
        }
        if (mSurfaceView != null) {
            main.removeView(mSurfaceView);
            mSurfaceView = null;
        }
        if (timer_queue != null) {
            timer_queue.cancel();
            timer_queue = null;
        }
        if (xwalk_view != null) {
            xwalk_view.destroyDrawingCache();
            main.removeView(xwalk_view);
            xwalk_view = null;
        }
        direct_seeding = true;
        // Network calls are not allowed on Android's main thread, so the queue‑leave request runs
        // on its own thread; its reply is ignored.
        new Thread() {
            public void run() {
                WebServer
                        .requestByGet("http://video.example/ios.php/ipc/delline/uid/"
                                + id + "/cnumber/" + camera_number + ".html");
            }
        }.start();

        // Fields are nulled after cancelling, matching the null checks the handler uses before
        // cancelling the same timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timerNVR_refresh != null) {
            timerNVR_refresh.cancel();
            timerNVR_refresh = null;
        }
        if (taskNVR_refresh != null) {
            taskNVR_refresh.cancel();
            taskNVR_refresh = null;
        }
    }

    /**
     * Platform is fixed at 2, so the second branch logs in with the credentials from the camera
     * record. Success continues to getDev with the same index and device ID; failure shows
     * str_error_three, whose button closes the screen.
     */
    public void loginVideo(int index, String deviceID) {
        Log.e("McuSdkAndroidDemo", "mButton_Login enter");
        if (Platform == 1) {
            m_LoginSucc = mCuSdk.LogIn("admin", camera_password,
                    "172.16.64.247", "ANDROID_PHONE", errorCode);
        } else if (Platform == 2) {

            m_LoginSucc = mCuSdk.LogIn(camera_username, camera_password, ip,
                    "ANDROID_PHONE", errorCode);
        }
        Log.d("McuSdkAndroidDemo", "LogIn result: " + m_LoginSucc
                + " errorCode: =" + errorCode[0]);
        if (m_LoginSucc) {
            getDev(index, deviceID);
        } else {
            getMaintainCameraDialog(str_error_three);
        }
    }

    /**
     * Works in two passes over DeviceGroupList. The first expands groups breadth‑first: for
     * example a root that yields G1 and G2 becomes [root, G1, G2], and because size() is re‑read
     * each turn, G1 and G2 are expanded next. The second lists each group's devices and subscribes
     * to their status. It calls startVideo each time a group's device listing ends with errorCode
     * 0, so every such group restarts the same stream.
     */
    public void getDev(int index, String deviceID) {
        Log.e("McuSdkAndroidDemo", "mButton_GetDev enter");
        if (m_LoginSucc) {
            // Local error array shadows the field, so these calls do not overwrite the shared
            // errorCode.
            int[] errorCode = new int[1];
            int GroupIdx;
            // 以下为获取组信息代码
            // 根据根节点下的子节点进行遍历
            for (GroupIdx = 0; GroupIdx < DeviceGroupList.size(); GroupIdx++) {
                GroupID temGroupId = new GroupID();
                temGroupId.setSzID(DeviceGroupList.get(GroupIdx).groupID);
                int TskID = mCuSdk.GetGroupByGroup(temGroupId, errorCode);
                Log.e("********TskID******", "********" + TskID + "*******");
                if (TskID <= 0) { // 返回值如果小于等于0则表示该节点下没有子节点或者异常，接着看下一个组
                    Log.e("McuSdkAndroidDemo",
                            "mButton_GetDev Exit with GetGroupByGroup fail errorCode:"
                                    + errorCode[0]);
                    continue;
                }
                // 判断返回值是否小于等于0 如果大于0才进行下面的操作
                boolean IsGetGroupInfo = true;
                // The loop ends whenever GetGroupNext returns false; errorCode[0] only chooses
                // between the explicit break and running out on the condition.
                while (IsGetGroupInfo) {
                    DeviceGroupInfo groupInfo = new DeviceGroupInfo();
                    IsGetGroupInfo = mCuSdk.GetGroupNext(TskID, groupInfo,
                            errorCode);
                    if (IsGetGroupInfo) {
                        // Appending here grows the list the outer for loop is walking, which is
                        // what lets subgroups be visited.
                        DeviceGroupList.add(groupInfo);
                        Log.e("McuSdkAndroidDemo",
                                "mButton_GetDev with DeviceGroupList.add groupInfo.szGroupName:="
                                        + groupInfo.szGroupName);
                    } else if (!IsGetGroupInfo && errorCode[0] == 0) {
                        Log.e("McuSdkAndroidDemo",
                                "mButton_GetDev Exit with GetGroupNext ERR");
                        break;
                    } else if (!IsGetGroupInfo && errorCode[0] != 0) {
                        Log.e("McuSdkAndroidDemo",
                                "mButton_GetDev Exit with GetGroupNext ERR");
                    }
                }
            }
            // 以下为获取设备代码
            // 根据根节点下的子节点进行遍历
            for (GroupIdx = 0; GroupIdx < DeviceGroupList.size(); GroupIdx++) {
                GroupID temGroupId = new GroupID();
                temGroupId.setSzID(DeviceGroupList.get(GroupIdx).groupID);
                // A second walk over the now‑complete group list asks for the devices in each
                // group.
                int TskID = mCuSdk.GetDeviceByGroup(temGroupId, errorCode);
                if (TskID > 0) { // 返回值如果等于0则表示该节点下没有子节点或者异常
                    // 判断返回值是否小于等于0 如果大于0则继续进行下面的交易
                    boolean IsGetDevInfo = true;
                    while (IsGetDevInfo) {
                        DeviceInfo DevicesInfo = new DeviceInfo();
                        IsGetDevInfo = mCuSdk.GetDeviceNext(TskID, DevicesInfo,
                                errorCode);
                        if (IsGetDevInfo) {
                            // 获取设备之后进行设备信息的保存
                            DeviceInfoList.add(DevicesInfo);
                            // Only slot 0 of vctDevID is filled, and bySubsDevNum is set to 0,
                            // before the three subscription calls below.
                            SubsDevices mSubsDevices = new SubsDevices();
                            DeviceID dev = new DeviceID();
                            dev.szID = DevicesInfo.deviceID;
                            mSubsDevices.vctDevID[0] = dev;
                            mSubsDevices.bySubsDevNum = 0;
                            // 订阅设备的状态包括：编码状态，解码状态，上墙状态，订阅设备的树结构和设备在线离线状态。
                            // 订阅编码状态
                            int nSubscripType = 0x1;
                            mCuSdk.SetSubscriptDeviceStatus(mSubsDevices,
                                    nSubscripType, errorCode);
                            // 订阅解码状态
                            nSubscripType = 0x4;
                            mCuSdk.SetSubscriptDeviceStatus(mSubsDevices,
                                    nSubscripType, errorCode);
                            // 订阅上墙设备状态
                            nSubscripType = 0x8;
                            mCuSdk.SetSubscriptDeviceStatus(mSubsDevices,
                                    nSubscripType, errorCode);
                            Log.e("McuSdkAndroidDemo",
                                    "mButton_GetDev with GroupName:="
                                            + DeviceGroupList.get(GroupIdx).szGroupName
                                            + "下的设备 DevName:="
                                            + DevicesInfo.szDevSrcAlias);
                        } else if (!IsGetDevInfo && errorCode[0] == 0) {
                            Log.e("McuSdkAndroidDemo",
                                    "mButton_GetDev Exit with GetDeviceNext ERR");
                            // A clean end of this group's device list starts playback of the index
                            // and device ID chosen by getCamera, then leaves the while loop for
                            // the next group.
                            startVideo(index, deviceID);
                            break;

                        } else if (!IsGetDevInfo && errorCode[0] != 0) {
                            Log.e("McuSdkAndroidDemo",
                                    "mButton_GetDev Exit with GetDeviceNext ERR");
                        }
                    }
                } else if (TskID == 0 && errorCode[0] == 0) {
                    Log.e("McuSdkAndroidDemo", "mButton_GetDev Exit 根目录下设备不获取");
                    continue;
                } else {
                    Log.e("McuSdkAndroidDemo",
                            "mButton_GetDev Exit with GetDeviceNext fail errorCode:"
                                    + errorCode[0]);
                    return;
                }
            }
            // The summary and per‑item logs below have no effect beyond logging.
            Log.e("McuSdkAndroidDemo********************", "组总个数:"
                    + DeviceGroupList.size() + "设备总个数:"
                    + DeviceInfoList.size());
            Log.e("McuSdkAndroidDemo", "************组信息打印开始***********");
            for (GroupIdx = 0; GroupIdx < DeviceGroupList.size(); GroupIdx++) {
                Log.e("McuSdkAndroidDemo",
                        "组ID" + DeviceGroupList.get(GroupIdx).groupID + "组名"
                                + DeviceGroupList.get(GroupIdx).szGroupName);
            }
            Log.e("McuSdkAndroidDemo", "************组信息打印结束***********");
            Log.e("McuSdkAndroidDemo",
                    "----------------设备信息打印开始----------------");
            for (int DevIdx = 0; DevIdx < DeviceInfoList.size(); DevIdx++) {
                Log.e("McuSdkAndroidDemo", "设备名"
                        + DeviceInfoList.get(DevIdx).szDevSrcAlias);
            }
            Log.e("McuSdkAndroidDemo",
                    "----------------设备信息打印结束-----------------");
        } else {
            Log.e("McuSdkAndroidDemo",
                    "mButton_GetDev Exit with m_LoginSucc == false");
            Toast.makeText(this, "获取设备列表失败，稍后再试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Needs a successful login, and stops any current stream before starting a new one. It fills
     * mDevChn with the device ID, a fixed domain ID, and the index as both channel and source,
     * then renders into mSurfaceView. A handle outside 0 to 3 shows str_error_two, whose button
     * closes the screen.
     */
    public void startVideo(int index, String deviceID) {
        Log.e("McuSdkAndroidDemo", "mButton_Play enter with IsPlaying:="
                + IsPlaying);
        if (!m_LoginSucc) {
            Log.e("McuSdkAndroidDemo",
                    "mButton_StartPlay Exit with m_LoginSucc == false");
            return;
        }
        if (IsPlaying) {
            int[] errorCode = new int[1];
            mCuSdk.StopRealPlay(mPlayID, errorCode);
            IsPlaying = false;
        }
        // 已在播放时先停掉旧的再重新播放
        if (!IsPlaying) {
            int[] errorCode = new int[1];
            mDevChn.deviceID = deviceID;
            mDevChn.domainID = "06e06fa5e4124f62a0d4a0c80279f59f";
            mDevChn.nChn = (short) (index);
            mDevChn.nSrc = (short) (index );
            Log.e("***11****", "*********" + index + "*********");
            Log.e("****22***", "*********" + mDevChn.nChn + "*********");
            Log.e("****33***", "*********" + mDevChn.nSrc + "*********");
            mStreamParam.m_szManufactor = "kedacom";
            mStreamParam.m_szServerIp = ip;
            // Both settings are applied again before every StartRealPlay.
            mCuSdk.SetHighDefinitionValue(1);
            mCuSdk.SetFeatureCode("MacAddress");
            mPlayID = mCuSdk.StartRealPlay(mDevChn, mStreamParam,
                    mSurfaceView, errorCode);
            // For example, a return of -1 or 4 is treated as failure, while 2 is kept as mPlayID
            // and enables audio on that handle.
            if (mPlayID < 0 || mPlayID > 3) {
                Log.d("McuSdkAndroidDemo", "mCuSdk.StartRealPlay return false ");
                getMaintainCameraDialog(str_error_two);
            } else {
                Log.d("McuSdkAndroidDemo", "mCuSdk.StartRealPlay return true ");
                mCuSdk.SetAudioEnable(mPlayID);
                IsPlaying = true;
                my_control = true;
            }
        }

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.video_control_up:
                    if (video_control.isShown()) {
                        if (TextUtils.isEmpty(id)) {
                            getLoginDialog();
                        } else {
                            Toast.makeText(
                                    StrawberryActivity.this,
                                    "您还没有权限,请耐心等待",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_up.setImageResource(R.drawable.top_down);
                        // Arrow presses put codes in the shared mPtzCmd_user (up 2, down 3, left
                        // 0, right 1), each with hold timer 3, range 4 and level 1.
                        mPtzCmd_user.m_emPtzCmd = 2;
                        mPtzCmd_user.m_dwHoldTimer = 3;
                        mPtzCmd_user.m_wPtzRange = 4;
                        mPtzCmd_user.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_user, errorCode);
                        Log.e("----上按下---", "----上按下---");
                    }
                    break;
                case R.id.video_control_down:
                    if (video_control.isShown()) {
                        if (TextUtils.isEmpty(id)) {
                            getLoginDialog();
                        } else {
                            Toast.makeText(
                                    StrawberryActivity.this,
                                    "您还没有权限,请耐心等待",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_down
                                .setImageResource(R.drawable.bottom_down);
                        Log.e("***有控制权时***", "***按下开始***");
                        mPtzCmd_user.m_emPtzCmd = 3;
                        mPtzCmd_user.m_dwHoldTimer = 3;
                        mPtzCmd_user.m_wPtzRange = 4;
                        mPtzCmd_user.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_user, errorCode);
                        Log.e("----下按下---", "----下按下---");
                    }
                    break;
                case R.id.video_control_left:
                    if (video_control.isShown()) {
                        if (TextUtils.isEmpty(id)) {
                            getLoginDialog();
                        } else {
                            Toast.makeText(
                                    StrawberryActivity.this,
                                    "您还没有权限,请耐心等待",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_left
                                .setImageResource(R.drawable.left_down);
                        Log.e("***有控制权时***", "***按下开始***");
                        mPtzCmd_user.m_emPtzCmd = 0;
                        mPtzCmd_user.m_dwHoldTimer = 3;
                        mPtzCmd_user.m_wPtzRange = 4;
                        mPtzCmd_user.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_user, errorCode);
                        Log.e("----左按下---", "----左按下---");
                    }
                    break;
                case R.id.video_control_right:
                    if (video_control.isShown()) {
                        if (TextUtils.isEmpty(id)) {
                            getLoginDialog();
                        } else {
                            Toast.makeText(
                                    StrawberryActivity.this,
                                    "您还没有权限,请耐心等待",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_right
                                .setImageResource(R.drawable.right_down);
                        mPtzCmd_user.m_emPtzCmd = 1;
                        mPtzCmd_user.m_dwHoldTimer = 3;
                        mPtzCmd_user.m_wPtzRange = 4;
                        mPtzCmd_user.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_user, errorCode);
                        Log.e("----右按下---", "----右按下---");
                    }
                    break;
                case R.id.video_control_lin_big:
                    if (video_control.isShown()) {
                        if (TextUtils.isEmpty(id)) {
                            getLoginDialog();
                        } else {
                            Toast.makeText(
                                    StrawberryActivity.this,
                                    "您还没有权限,请耐心等待",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_lin_big
                                .setImageResource(R.drawable.big_down);
                        int[] errorCode = new int[1];
                        // Zoom presses use a fresh PtzCmd and a local error array with range 3,
                        // code 9 for the big button and 10 for the small one.
                        PtzCmd mPtzCmd_add = new PtzCmd();
                        mPtzCmd_add.m_emPtzCmd = 9;
                        mPtzCmd_add.m_dwHoldTimer = 3;
                        mPtzCmd_add.m_wPtzRange = 3;
                        mPtzCmd_add.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_add, errorCode);
                        Log.e("----大按下---", "----大按下---");
                    }
                    break;
                case R.id.video_control_lin_small:
                    if (video_control.isShown()) {
                        if (TextUtils.isEmpty(id)) {
                            getLoginDialog();
                        } else {
                            Toast.makeText(
                                    StrawberryActivity.this,
                                    "您还没有权限,请耐心等待",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_lin_small
                                .setImageResource(R.drawable.small_down);
                        int[] errorCode = new int[1];
                        PtzCmd mPtzCmd_add = new PtzCmd();
                        mPtzCmd_add.m_emPtzCmd = 10;
                        mPtzCmd_add.m_dwHoldTimer = 3;
                        mPtzCmd_add.m_wPtzRange = 3;
                        mPtzCmd_add.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_add, errorCode);
                        Log.e("----小按下---", "----小按下---");
                    }
                    break;
                default:
                    break;
            }
        }
        // Release events carry no permission prompt; they only act when video_control is hidden,
        // so no command is sent for a press that was refused.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.video_control_up:
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_up.setImageResource(R.drawable.top);
                        // All four arrow releases send code 8 with range 2 on the same shared
                        // command object.
                        mPtzCmd_user.m_emPtzCmd = 8;
                        mPtzCmd_user.m_dwHoldTimer = 3;
                        mPtzCmd_user.m_wPtzRange = 2;
                        mPtzCmd_user.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_user, errorCode);
                        Log.e("----上抬起---", "----上抬起---");
                    }
                    break;
                case R.id.video_control_down:
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_down
                                .setImageResource(R.drawable.bottom);
                        mPtzCmd_user.m_emPtzCmd = 8;
                        mPtzCmd_user.m_dwHoldTimer = 3;
                        mPtzCmd_user.m_wPtzRange = 2;
                        mPtzCmd_user.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_user, errorCode);
                        Log.e("----下抬起---", "----下抬起---");
                    }
                    break;
                case R.id.video_control_left:
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_left
                                .setImageResource(R.drawable.left);
                        mPtzCmd_user.m_emPtzCmd = 8;
                        mPtzCmd_user.m_dwHoldTimer = 3;
                        mPtzCmd_user.m_wPtzRange = 2;
                        mPtzCmd_user.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_user, errorCode);
                        Log.e("----左抬起---", "----左抬起---");
                    }
                    break;
                case R.id.video_control_right:
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_right
                                .setImageResource(R.drawable.right);
                        mPtzCmd_user.m_emPtzCmd = 8;
                        mPtzCmd_user.m_dwHoldTimer = 3;
                        mPtzCmd_user.m_wPtzRange = 2;
                        mPtzCmd_user.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_user, errorCode);
                        Log.e("----右抬起---", "----右抬起---");
                    }
                    break;
                case R.id.video_control_lin_big:
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_lin_big
                                .setImageResource(R.drawable.video_control_big_new);
                        int[] errorCode = new int[1];
                        PtzCmd mPtzCmd_add = new PtzCmd();
                        // Both zoom releases send code 11 with range 2, on a new PtzCmd each time.
                        mPtzCmd_add.m_emPtzCmd = 11;
                        mPtzCmd_add.m_dwHoldTimer = 3;
                        mPtzCmd_add.m_wPtzRange = 2;
                        mPtzCmd_add.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_add, errorCode);
                        Log.e("----大抬起---", "----大抬起---");
                    }
                    break;
                case R.id.video_control_lin_small:
                    if (!video_control.isShown()) {
                        my_control = true;
                        video_control_lin_small
                                .setImageResource(R.drawable.video_control_small_new);
                        int[] errorCode = new int[1];
                        PtzCmd mPtzCmd_add = new PtzCmd();
                        mPtzCmd_add.m_emPtzCmd = 11;
                        mPtzCmd_add.m_dwHoldTimer = 3;
                        mPtzCmd_add.m_wPtzRange = 2;
                        mPtzCmd_add.m_byLevel = 1;
                        mCuSdk.SetPtzControl(mDevChn,
                                mPtzCmd_add, errorCode);
                        Log.e("----小抬起---", "----小抬起---");
                    }
                    break;
                default:
                    break;
            }
        }
        // Consuming every event, including ACTION_DOWN, is what makes Android deliver the later
        // ACTION_UP to this listener.
        return true;
    }

    /**
     * Confirming opens LoginActivity and finishes this screen, which leads to the onDestroy
     * cleanup; cancelling only closes the dialog and leaves the current state as it is.
     */
    public void getLoginDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您还没有登录，请您先登录!")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent_to_login = new Intent();
                                intent_to_login.setClass(
                                        StrawberryActivity.this,
                                        LoginActivity.class);
                                startActivity(intent_to_login);
                                finish();
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();

    }

    /**
     * The single button closes both the dialog and the activity, so every caller treats the
     * message as ending the session.
     */
    public void getMaintainCameraDialog(String str) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(str)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
    }

    /**
     * Both title bar images simply close the screen; the teardown happens in onDestroy.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_start_title_bar_text:
                finish();
                break;
            case R.id.video_start_title_bar_house:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(android.os.Message msg) {
            if (isFinishing()) { // 界面已关闭，迟到的应答不再处理
                return;
            }
            switch (msg.what) {
                // Reply to joining the queue: status "1" grants control at once, and any other
                // status means waiting in the queue.
                case 10:
                    direct_seeding = true;
                    String queue = (String) msg.obj;

                    if (!TextUtils.isEmpty(queue)) {
                        try {
                            JSONObject obj = new JSONObject(queue);
                            String status_queue = obj.getString("status");
                            yutime = obj.getInt("yutime");
                            rennum = obj.getInt("rennum");
                            refreshtime = obj.getString("refreshtime");
                            // The number in seconds becomes the period of whichever timer is
                            // scheduled below.
                            int_refreshtime = Integer.parseInt(refreshtime);
                            Log.e("---int_refreshtime---", "---"
                                    + int_refreshtime + "---");
                            Log.e("***handle已经登录第一次***", "***status_queue:***"
                                    + status_queue + "***yutime:***" + yutime
                                    + "***rennum:***" + rennum);
                            if (status_queue.equals("1")) {

                                // Hiding video_control is what onTouch reads as having control.
                                // The XWalkView is replaced by the SDK surface and playback
                                // starts, then the two‑minute countdown and the periodic status
                                // ping begin.
                                video_control.setVisibility(View.GONE);
                                if (xwalk_view != null) {
                                    main.removeView(xwalk_view);
                                }
                                main.addView(mSurfaceView, -1,
                                        laParamsSurfaceView);
                                if (video_control.isShown()) {
                                    video_control.setVisibility(View.GONE);
                                }
                                getCamera(web_camera_number);

                                timer_queue.start();
                                timerNVR_refresh.schedule(taskNVR_refresh, 0,
                                        int_refreshtime * 1000);
                                video_control_text
                                        .setText("您现在就可以操控摄像头");
                            } else {
                                Toast.makeText(StrawberryActivity.this, "排队中。。。",
                                        Toast.LENGTH_SHORT).show();

                                if (phone_release!= null ) {
                                    Log.e("---生产厂商：---", "---"+phone_factory+"---");
                                    Log.e("---手机系统版本号：---", "---"+phone_version+"---");

                                    if (camera_number.substring(0, 1).equals(
                                            "a")) {
                                        if (xwalk_view != null) {
                                            main.removeView(xwalk_view);
                                        }
                                        main.addView(mSurfaceView, -1,
                                                laParamsSurfaceView);
                                        if(!video_control.isShown()){
                                            video_control.setVisibility(View.VISIBLE);
                                        }
                                        getCamera(web_camera_number);
                                        timer.schedule(task, 0,
                                                int_refreshtime * 1000);
                                        video_control_text.setVisibility(View.GONE);
                                        video_progressbar_time
                                                .setVisibility(View.GONE);

                                    } else if (phone_version >= xwalk_min_version) {
                                        xwalk_view.load(path_m3u8, null);
                                        timer.schedule(task, 0,
                                                int_refreshtime * 1000);
                                        video_control_text
                                                .setVisibility(View.GONE);
                                        video_progressbar_time
                                                .setVisibility(View.GONE);
                                        if(!video_control.isShown()){
                                            video_control.setVisibility(View.VISIBLE);
                                        }
                                    } else {

                                        if (xwalk_view != null) {
                                            main.removeView(xwalk_view);
                                        }
                                        main.addView(mSurfaceView, -1,
                                                laParamsSurfaceView);
                                        if(!video_control.isShown()){
                                            video_control.setVisibility(View.VISIBLE);
                                        }
                                        getCamera(web_camera_number);
                                        timer.schedule(task, 0,
                                                int_refreshtime * 1000);
                                        video_control_text
                                                .setVisibility(View.GONE);
                                        video_progressbar_time
                                                .setVisibility(View.GONE);
                                    }
                                }
                                // Leaves the switch once the queued branch is done; the status "1"
                                // branch reaches the same point through the final break below.
                                break;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An empty join reply closes the screen through the dialog.
                        getMaintainCameraDialog("您的网络信号不好，获取不到服务器数据");

                    }
                    break;
                // Poll result from the task. For example rennum 3 and yutime 135 show 3 people
                // ahead and at most 2 minutes 15 seconds, since 135 / 60 is 2 and 135 % 60 is 15.
                case 20:
                    String refresh = (String) msg.obj;
                    if (TextUtils.isEmpty(refresh)) {
                        // The task sends null when its request returned nothing, and that ends
                        // here as the network dialog.
                        getMaintainCameraDialog("您的网络信号不好，获取不到服务器数据");

                    } else {

                        try {
                            JSONObject obj = new JSONObject(refresh);
                            obj.getString("status");
                            yutime = obj.getInt("yutime");
                            rennum = obj.getInt("rennum");
                            Log.e("***yutime***", String.valueOf(yutime));
                            strawberry_paidui_text.setText("正在排队中，您前面还有"
                                    + rennum + "人在排队，最多需要" + yutime/60 + "分"
                                    + yutime % 60 + "秒");

                            // When nobody is ahead, the view switches to control mode. It drops
                            // the XWalkView and any other child of main, attaches the surface,
                            // shows the countdown text and bar, hides video_control and starts SDK
                            // playback. It then stops polling, starts the status ping and starts
                            // the two‑minute countdown.
                            if (rennum == 0) {
                                if (xwalk_view != null) {
                                    xwalk_view.destroyDrawingCache();
                                    main.removeView(xwalk_view);
                                    xwalk_view=null;
                                }
                                // removeAllViews runs only when main still has a child after the
                                // XWalkView is removed.
                                View ss=main.getChildAt(0);
                                if(ss!=null){
                                    main.removeAllViews();
                                }

                                main.addView(mSurfaceView, -1,
                                        laParamsSurfaceView);
                                video_control_text
                                        .setText("您现在就可以操控摄像头");
                                video_control_text.setVisibility(View.VISIBLE);
                                video_progressbar_time
                                        .setVisibility(View.VISIBLE);
                                if (video_control.isShown()) {
                                    video_control.setVisibility(View.GONE);
                                }
                                getCamera(web_camera_number);
                                // The poll timer is cancelled and nulled here, so onDestroy's null
                                // checks skip it later.
                                if (timer != null)
                                {
                                    timer.cancel();
                                    timer = null;
                                }
                                if (task != null)
                                {
                                    task.cancel();
                                    task = null;
                                }
                                timerNVR_refresh.schedule(taskNVR_refresh, 0,
                                        int_refreshtime * 1000);
                                timer_queue.start();
                            } else {
                                // Still waiting: video_control stays visible and the estimate is
                                // shown in whole minutes, e.g. yutime 135 shows 2.
                                if(!video_control.isShown()){
                                    video_control.setVisibility(View.VISIBLE);
                                }
                                video_control_text.setText("您前面还有" + rennum
                                        + "人，大概" + yutime / 60
                                        + "分钟后可操作摄像头");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                // Camera record from getMUC. It supplies the stream URL, login data and camera
                // number, builds the thumbnail grid, and then either queues a user with an id or
                // starts viewing without one.
                case 30:
                    String result_path_m3u8 = (String) msg.obj;
                    Log.e("dddd", "---lalalalalalalalallalalalala---");
                    if (TextUtils.isEmpty(result_path_m3u8)) {
                        getMaintainCameraDialog("您的网络信号不好，获取不到服务器数据");
                    } else {
                        try {
                            JSONObject json_path_m3u8 = new JSONObject(
                                    result_path_m3u8);
                            JSONArray arry = json_path_m3u8
                                    .getJSONArray("plist");
                            path_m3u8 = json_path_m3u8.getString("cameraurl");
                            // This exact cameraurl shows str_error_one and skips everything else
                            // in the record.
                            if (path_m3u8.equals(".m3u8")) {
                                getMaintainCameraDialog(str_error_one);
                            } else {
                                ip = json_path_m3u8.getString("ip");
                                camera_username = json_path_m3u8
                                        .getString("username");
                                camera_password = json_path_m3u8
                                        .getString("password");
                                web_camera_number = json_path_m3u8
                                        .getString("cnumber");
                                Log.e("dddd", "---" + arry.length() + "---");
                                // The grid is built only when plist has items; the list it shows
                                // was filled by getMUC before this message was sent.
                                if (arry.length() > 0) {
                                    cameraGreenListAdapter = new CameraGreenListAdapter(
                                            StrawberryActivity.this,
                                            camera_list_green);
                                    gridview.setAdapter(cameraGreenListAdapter);
                                    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> parent,
                                                View view, int position,
                                                long rowId) {
                                            // Picking a thumbnail needs a stored id. With one, a
                                            // local broadcast carries the camera number and that
                                            // item's gridview_url, and the screen closes.
                                            if (TextUtils.isEmpty(id)) {
                                                getLoginDialog();
                                            } else {
                                                Intent intent_picture = new Intent();
                                                intent_picture.setAction("摄像头菜品列表");
                                                intent_picture.putExtra(
                                                        "camera_number",
                                                        camera_number);
                                                String s = (String) camera_list_green
                                                        .get(position)
                                                        .get("gridview_url");
                                                intent_picture.putExtra(
                                                        "gridview_url", s);
                                                Log.e("---%%%%%%---", "---"
                                                        + s + "---");
                                                LocalBroadcastManager.getInstance(StrawberryActivity.this).sendBroadcast(intent_picture);
                                                finish();
                                            }
                                        }

                                    });
                                }
                                // Status "0" shows the maintenance dialog instead of queueing or
                                // playing.
                                if (json_path_m3u8.getString("status").equals(
                                        "0")) {
                                    getMaintainCameraDialog(str_error_one);
                                    } else {
                                    // A user with an id joins the queue, and the reply comes back
                                    // as message 10. Without an id the camera is viewed at once,
                                    // limited only by the two‑minute countdown.
                                    if (!TextUtils.isEmpty(id)) {
                                        addQueue();

                                    } else {
                                        Log.e("****m3u8path****", "******"
                                                        + path_m3u8 + "******");
                                        if (path_m3u8 != "") {

                                            // The same playback choice as the queued path: "a"
                                            // cameras always use the SDK surface.
                                            if (camera_number.substring(0, 1).equals("a")) {
                                                if (xwalk_view != null) {
                                                    main.removeView(xwalk_view);
                                                }
                                                main.addView(mSurfaceView, -1,
                                                        laParamsSurfaceView);
                                                if(!video_control.isShown()){
                                                    video_control.setVisibility(View.VISIBLE);
                                                }
                                                getCamera(web_camera_number);
                                                timer_queue.start();
                                            }
                                            else if (phone_release != null) {
                                                Log.e("---生产厂商：---", "---"+phone_factory+"---");
                                                Log.e("---手机系统版本号：---", "---"+phone_version+"---");
                                                // OS versions of at least 4.3 load the stream URL in
                                                // the XWalkView; older ones fall back to the SDK
                                                // surface.
                                                if (phone_version >= xwalk_min_version) {
                                                    xwalk_view.load(path_m3u8, null);
                                                    timer_queue.start();
                                                    if(!video_control.isShown()){
                                                        video_control.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    if (xwalk_view != null) {
                                                        main.removeView(xwalk_view);
                                                    }
                                                    main.addView(mSurfaceView, -1,
                                                            laParamsSurfaceView);
                                                    if(!video_control.isShown()){
                                                        video_control.setVisibility(View.VISIBLE);
                                                    }
                                                    getCamera(web_camera_number);
                                                    timer_queue.start();
                                                }
                                            }

                                        }



                                    }
                                }
                            }
                        } catch (JSONException e1) {
                            // A missing key or bad JSON in the camera record shows str_error_two,
                            // and that dialog closes the screen.
                            e1.printStackTrace();
                            getMaintainCameraDialog(str_error_two);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * While the user holds control, this pings the status URL every int_refreshtime seconds with
     * the camera number first; the reply is not read. It is scheduled from message 10 with status
     * "1" or from message 20 when rennum reaches 0.
     */
    Timer timerNVR_refresh = new Timer();
    TimerTask taskNVR_refresh = new TimerTask() {
        public void run() {
            WebServer
                    .requestByGet("http://video.example/ios.php/ipc/linestatus/cnumber/"
                            + camera_number + "/uid/" + id + ".html");
            Log.e("*******NVR间隔刷新thread刷新*******", "******NVR间隔刷新执行了******");
        }
    };

    Timer timer = new Timer();
    /**
     * Queue poll that runs on the Timer thread while the user waits. It stores yutime and rennum,
     * calls the ipcline URL when rennum is 0, and then forwards the raw reply as message 20 so the
     * views are updated on the main thread.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            String queue = WebServer
                    .requestByGet("http://video.example/ios.php/ipc/linestatus/uid/"
                            + id + "/cnumber/" + camera_number + ".html");
            Log.e("*******thread刷新*******", "******执行了******");
            Log.e("****循环用户名****", "******" + id + "*****");
            // 取不到数据时（queue为null）不解析，交给handler提示网络不好
            if (queue != null) {
                try {
                    JSONObject obj = new JSONObject(queue);
                    obj.getString("status");
                    yutime = obj.getInt("yutime");
                    rennum = obj.getInt("rennum");
                    // The ipcline request is made here, before the handler sees the same reply and
                    // switches to control mode.
                    if (rennum == 0) {
                        WebServer
                                .requestByGet("http://video.example/ios.php/ipc/ipcline/uid/"
                                        + id + "/cnumber/" + camera_number + ".html");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The reply is forwarded even when null or unparsable, so the handler decides between
            // the network dialog and the queue update.
            Message msg = Message.obtain();
            msg.what = 20;
            msg.obj = queue;
            handler.sendMessage(msg);
        }
    };

    /**
     * Runs for 120000 ms with a tick every 1000 ms. For example 95000 ms left shows 1 minute 35
     * seconds, since 95 / 60 is 1 and 95 % 60 is 35.
     */
    CountDownTimer timer_queue = new CountDownTimer(2 * 60 * 1000, 1000) {
        @Override
        public void onFinish() {
            video_control_text
                    .setText("您还可以浏览0分0秒");
            video_progressbar_time.setProgress(0);
            // Reaching zero closes the screen, and onDestroy then stops the stream and leaves the
            // queue.
            finish();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            video_control_text.setText("您还可以浏览"
                    + millisUntilFinished / 1000 / 60 + "分"
                    + millisUntilFinished / 1000 % 60 + "秒");
            // Each tick lowers the bar by one unit, so the bar drains in step with the remaining
            // seconds.
            video_progressbar_time.incrementProgressBy(-1);
        }

    };

    /**
     * Holds the 38 known camera numbers, b1 to b20 and a1 to a18, which getCamera maps to channel
     * indexes 0 to 19 and 0 to 17.
     */
    public enum MyCameraNumber {
        b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12, b13, b14, b15, b16, b17, b18, b19, b20, a1, a2, a3, a4, a5, a6, a7, a8,a9, a10, a11, a12, a13, a14, a15, a16,a17,a18;

        /** 不在列表里的编号返回null */
        public static MyCameraNumber getmyCameraNumber(String web_camera_number) {
            try {
                // Lowercasing lets "B7" match b7; valueOf throws IllegalArgumentException for any
                // other name, and that is turned into null.
                return valueOf(web_camera_number.toLowerCase());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    /**
     * Posting to the calling thread's queue delays the scroll until after the current layout pass.
     * The view first jumps to y = 500 pixels and then calls smoothScrollTo to the same offset.
     */
    public void scrollToBottom(final ScrollView scroll) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scroll.scrollTo(0, 500);
                scroll.smoothScrollTo(0, 500);
            }
        });
    }

}
