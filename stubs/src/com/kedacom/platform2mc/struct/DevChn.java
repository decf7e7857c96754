// Stand-in for the camera platform SDK's channel of a device (the vendor's native SDK is not to be had).
package com.kedacom.platform2mc.struct;

public class DevChn {
    public String deviceID;
    public String domainID;
    public short nChn;
    public short nSrc;
}
