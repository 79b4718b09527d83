package com.sigmob.windad.rewardedVideo;

/** Stand-in for the Sigmob ad SDK's reward info (the ad SDK is not part of this project). */
public class WindRewardInfo {
}
