// Stand-in for the camera platform SDK's list of devices to subscribe to (the vendor's native SDK is not to be had).
package com.kedacom.platform2mc.struct;

public class SubsDevices {
    public DeviceID[] vctDevID = new DeviceID[1];
    public int bySubsDevNum;
}
