// Stand-in for the camera platform SDK's group id (the vendor's native SDK is not to be had).
package com.kedacom.platform2mc.struct;

public class GroupID {
    private String szID;

    public void setSzID(String szID) {
        this.szID = szID;
    }

    public String getSzID() {
        return szID;
    }
}
