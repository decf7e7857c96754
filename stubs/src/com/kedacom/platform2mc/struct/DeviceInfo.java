// Stand-in for the camera platform SDK's device record (the vendor's native SDK is not to be had).
package com.kedacom.platform2mc.struct;

public class DeviceInfo {
    public String deviceID;
    public String szDevSrcAlias;
}
