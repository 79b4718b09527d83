package com.drarorex.splashad.api;

/** Stand-in for the ad SDK's splash listener (the ad SDK is not part of this project). */
public interface TYSplashExListener {
}
