// Stand-in for the outside ad SDK com.google.android.gms.ads: the reward a user earned.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
