package com.excelliance.lbsdk;

/** Stand-in for the Lebian SDK's download proportion callback. */
public interface IDownloadProportionCallback {
    void onDownloadProportion(int proportion);
}
