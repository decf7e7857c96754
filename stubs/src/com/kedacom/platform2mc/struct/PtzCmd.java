// Stand-in for the camera platform SDK's pan/tilt/zoom command (the vendor's native SDK is not to be had).
package com.kedacom.platform2mc.struct;

public class PtzCmd {
    public int m_emPtzCmd;
    public int m_dwHoldTimer;
    public int m_wPtzRange;
    public int m_byLevel;
}
