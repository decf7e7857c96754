// Stand-in for the camera platform SDK's device group (the vendor's native SDK is not to be had).
package com.kedacom.platform2mc.struct;

public class DeviceGroupInfo {
    public String groupID;
    public String szGroupName;
}
