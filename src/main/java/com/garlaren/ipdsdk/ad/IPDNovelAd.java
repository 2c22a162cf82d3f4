package com.garlaren.ipdsdk.ad;

import android.view.View;

/**
 * Novel reading ad. The host places the View returned by getView itself, and this type does not
 * extend IBid.
 */
public interface IPDNovelAd {

  /**
   * 获取广告的posId
   *
   * @return posId
   */
  String getPosId();


  /**
   * 获取广告 View
   *
   * @return 广告 view
   */
  View getView();


  void onDestroy();


  /**
   * 设置广告事件监听
   *
   * @param listener 事件监听器
   */
  void setInteractionListener(InteractionListener listener);


  /**
   * Plain data holder passed to enterReader and quitReader. Its fields are public and mutable.
   */
  class NovelInfo {

    public String novelName;

    public String chapterName;

    public long readerDuration;
  }


  /**
   * onFeedShow and onFeedQuit carry counts as long values, while feedDuration reports its time as
   * a float.
   */
  interface InteractionListener {

    /**
     * 广告展示
     */
    void onAdImpression();

    /**
     * 广告点击
     */
    void onAdClick();

    /**
     * Feed 广告流展示
     *
     * @param visibleCount 可见数量
     */
    void onFeedShow(long visibleCount);

    /**
     * 退出阅读页面
     *
     * @param novelInfo 阅读信息
     */
    void quitReader(NovelInfo novelInfo);

    /**
     * 退出 Feed 广告区
     */
    void onFeedQuit(long invisibleCount);

    /**
     * 进入阅读页面
     */
    void enterReader(NovelInfo novelInfo);

    /**
     * 阅读时间
     */
    void onReadTime(long time);

    /**
     * 广告流停留时长
     */
    void feedDuration(float stayDuration);
  }
}
