// Stand-in for the camera platform's SDK (a vendor's native SDK driving a video platform and its cameras):
// not rebuilt. It keeps a small platform of its own, answers from what it is asked, and logs each call
// through android.util.Log, so that a run shows what the platform was told.
package com.kedacom.platform2mc.ntv;

import android.util.Log;
import android.view.SurfaceView;

import com.kedacom.platform2mc.struct.DevChn;
import com.kedacom.platform2mc.struct.DeviceGroupInfo;
import com.kedacom.platform2mc.struct.DeviceInfo;
import com.kedacom.platform2mc.struct.GroupID;
import com.kedacom.platform2mc.struct.PtzCmd;
import com.kedacom.platform2mc.struct.StreamParam;
import com.kedacom.platform2mc.struct.SubsDevices;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class IPhoenixSDK_Android {
    private static final String TAG = "PlatformSDK";
    private static final int ERR_NOT_LOGGED_IN = 1;
    private static final int ERR_BAD_ARGUMENT = 2;
    private static final int ERR_UNKNOWN = 3;
    private static final int ERR_NO_PLAY_SLOT = 4;
    /** The root group "" holds one child group, which holds the platform's recorders. */
    private static final String CHILD_GROUP = "group-farm";
    private static final String[][] DEVICES = {{"nvr-1", "NVR 1"}, {"nvr-2", "NVR 2"}};

    private boolean loggedIn;
    private int nextTask = 1;
    private final Map<Integer, Iterator<String[]>> tasks = new HashMap<Integer, Iterator<String[]>>();
    private final boolean[] playing = new boolean[4];

    public void ModualSelect(int platform, int a, int b) {
        Log.i(TAG, "ModualSelect " + platform + " " + a + " " + b);
    }

    public void Init() {
        Log.i(TAG, "Init");
    }

    public void SetMainCtx() {
        Log.i(TAG, "SetMainCtx");
    }

    public boolean LogIn(String user, String password, String address, String clientType, int[] errorCode) {
        loggedIn = notEmpty(user) && notEmpty(password) && notEmpty(address);
        errorCode[0] = loggedIn ? 0 : ERR_BAD_ARGUMENT;
        Log.i(TAG, "LogIn user " + user + " at " + address + " as " + clientType + ": " + loggedIn);
        return loggedIn;
    }

    public boolean Logout() {
        boolean was = loggedIn;
        loggedIn = false;
        Arrays.fill(playing, false);
        Log.i(TAG, "Logout: " + was);
        return was;
    }

    public int GetGroupByGroup(GroupID group, int[] errorCode) {
        String id = group.getSzID();
        Log.i(TAG, "GetGroupByGroup '" + id + "'");
        if ("".equals(id)) {
            return task(new String[][] {{CHILD_GROUP, "农场"}}, errorCode);
        }
        if (CHILD_GROUP.equals(id) && loggedIn) { // a group without subgroups answers 0, as the root does for devices
            errorCode[0] = 0;
            return 0;
        }
        return unknown(errorCode);
    }

    public boolean GetGroupNext(int task, DeviceGroupInfo info, int[] errorCode) {
        String[] next = next(task, errorCode);
        if (next != null) {
            info.groupID = next[0];
            info.szGroupName = next[1];
        }
        return next != null;
    }

    public int GetDeviceByGroup(GroupID group, int[] errorCode) {
        String id = group.getSzID();
        Log.i(TAG, "GetDeviceByGroup '" + id + "'");
        if ("".equals(id) && loggedIn) {
            errorCode[0] = 0;
            return 0;
        }
        return CHILD_GROUP.equals(id) ? task(DEVICES, errorCode) : unknown(errorCode);
    }

    public boolean GetDeviceNext(int task, DeviceInfo info, int[] errorCode) {
        String[] next = next(task, errorCode);
        if (next != null) {
            info.deviceID = next[0];
            info.szDevSrcAlias = next[1];
            Log.i(TAG, "GetDeviceNext " + info.deviceID + " " + info.szDevSrcAlias);
        }
        return next != null;
    }

    public boolean SetSubscriptDeviceStatus(SubsDevices devices, int type, int[] errorCode) {
        Log.i(TAG, "SetSubscriptDeviceStatus " + devices.vctDevID[0].szID + " type " + type);
        return status(loggedIn, errorCode);
    }

    public void SetHighDefinitionValue(int value) {
        Log.i(TAG, "SetHighDefinitionValue " + value);
    }

    public void SetFeatureCode(String code) {
        Log.i(TAG, "SetFeatureCode " + code);
    }

    public int StartRealPlay(DevChn chn, StreamParam param, SurfaceView view, int[] errorCode) {
        Log.i(TAG, "StartRealPlay device " + chn.deviceID + " channel " + chn.nChn + " source " + chn.nSrc
                + " from " + param.m_szServerIp);
        if (!status(loggedIn && notEmpty(chn.deviceID), errorCode)) {
            return -1;
        }
        for (int playId = 0; playId < playing.length; playId++) {
            if (!playing[playId]) {
                playing[playId] = true;
                return playId;
            }
        }
        errorCode[0] = ERR_NO_PLAY_SLOT;
        return -1;
    }

    public void SetAudioEnable(int playId) {
        Log.i(TAG, "SetAudioEnable " + playId);
    }

    public boolean SetPtzControl(DevChn chn, PtzCmd cmd, int[] errorCode) {
        Log.i(TAG, "SetPtzControl device " + chn.deviceID + " channel " + chn.nChn + " command " + cmd.m_emPtzCmd
                + " range " + cmd.m_wPtzRange + " hold " + cmd.m_dwHoldTimer);
        return status(loggedIn, errorCode);
    }

    public boolean StopRealPlay(int playId, int[] errorCode) {
        boolean was = playId >= 0 && playId < playing.length && playing[playId];
        if (was) {
            playing[playId] = false;
        }
        Log.i(TAG, "StopRealPlay " + playId + ": " + was);
        return status(was, errorCode);
    }

    private int task(String[][] items, int[] errorCode) {
        if (!status(loggedIn, errorCode)) {
            return -1;
        }
        tasks.put(nextTask, Arrays.asList(items).iterator());
        return nextTask++;
    }

    private String[] next(int task, int[] errorCode) {
        Iterator<String[]> it = tasks.get(task);
        if (it == null) {
            errorCode[0] = ERR_UNKNOWN;
            return null;
        }
        errorCode[0] = 0;
        if (it.hasNext()) {
            return it.next();
        }
        tasks.remove(task);
        return null;
    }

    private int unknown(int[] errorCode) {
        errorCode[0] = loggedIn ? ERR_UNKNOWN : ERR_NOT_LOGGED_IN;
        return -1;
    }

    private static boolean status(boolean ok, int[] errorCode) {
        errorCode[0] = ok ? 0 : ERR_NOT_LOGGED_IN;
        return ok;
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
