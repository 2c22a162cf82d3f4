// Stand-in for the outside ad SDK cn.sealh.wapsdk: told when a web reward page fails or pays its reward.
package cn.sealh.wapsdk.listener;

public interface WapRewardListener {
    void onError(int code, String msg);

    void onSuccess();
}
