// Stand-in for the camera platform SDK's device id (the vendor's native SDK is not to be had).
package com.kedacom.platform2mc.struct;

public class DeviceID {
    public String szID;
}
