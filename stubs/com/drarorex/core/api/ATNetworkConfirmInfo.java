package com.drarorex.core.api;

/** Stand-in for the ad SDK's network confirm info (the ad SDK is not part of this project). */
public class ATNetworkConfirmInfo {
}
