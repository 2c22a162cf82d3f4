package com.garlaren.ipdsdk.ad;

import android.view.ViewGroup;

import com.garlaren.ipdsdk.api.IBid;

/**
 * Banner ad handle. It extends IBid, so it has the bidding members from that interface as well as
 * the display methods below.
 */
public interface IPDBannerAd extends IBid {

  /**
   * 获取广告对应的id
   *
   * @return posId
   */
  String getPosId();

  /**
   * 显示bannerAd
   *
   * @param viewGroup 广告容器
   */
  void showBannerAd(ViewGroup viewGroup);

  /**
   * 展示bannerAd
   *
   * @param viewGroup 广告容器
   * @param layoutParams 广告宽高
   */
  void showBannerAd(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams);

  /** 用户手动销毁广告 */
  void destroy();

  /**
   * 设置广告事件监听
   *
   * @param listener 事件监听器
   */
  void setInteractionListener(InteractionListener listener);

  /**
   * Events for one banner. A failed show is reported here with an int code, a message and an extra
   * string.
   */
  interface InteractionListener {

    /** banner条展示 */
    void onBannerAdShow();

    /** banner关闭 */
    void onBannerAdClose();

    /** banner条被点击 */
    void onBannerAdClick();

    /**
     * banner条展示失败
     *
     * @param code 失败错误码
     * @param msg 错误信息
     * @param ext 扩展数据
     */
    void onBannerAdShowError(int code, String msg, String ext);
  }
}
