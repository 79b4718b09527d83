package com.excelliance.lbsdk;

/** Stand-in for the Lebian SDK's update query callback. */
public interface IQueryUpdateCallback {
    void onUpdateResult(int status);
}
