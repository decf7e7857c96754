// Stand-in for the camera platform SDK's stream parameters (the vendor's native SDK is not to be had).
package com.kedacom.platform2mc.struct;

public class StreamParam {
    public String m_szManufactor;
    public String m_szServerIp;
}
