package com.garlaren.ipdsdk.ad;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * News page ad. It does not extend IBid, and getFragment lets the host place the page inside its
 * own layout.
 */
public interface IPDNewsAd {

  /**
   * 获取广告的posId
   *
   * @return 广告的posId
   */
  String getPosId();

  /**
   * 添加当前页面参数
   *
   * @param activity    当前页面
   */
  void showAd(Activity activity);

  /**
   * 添加当前页面参数
   *
   * @param activity    当前页面
   * @param containerId 用于设置信息流的容器
   */
  void showAd(FragmentActivity activity, int containerId);

  /**
   * @param activity        当前页面
   * @param containerId     用于设置信息流的容器
   * @param childFragmentManager 子碎片view管理
   */
  void showAd(FragmentActivity activity, int containerId, FragmentManager childFragmentManager);


  /**
   * 获取资讯页面的Fragment
   **/
  Fragment getFragment();

  /**
   * 生命周期管理，与宿主activity配合
   */
  void onResume();

  /**
   * 生命周期管理，与宿主activity配合
   */
  void onPause();

  /**
   * 生命周期管理，与宿主activity配合
   */
  void onDestroy();

  /**
   * 后退键
   *
   * @return 是否已处理后退
   */
  boolean onBackPressed();

  /**
   * 激励视频奖励等状态回调
   *
   * @param rewardListener 激励点监听回调
   */
  void setRewardListener(IPDRewardListener rewardListener);

  /**
   * @param showListener 显示监听
   */
  void setShowListener(ShowListener showListener);

  interface ShowListener {

    /**
     * 资讯显示回调
     */
    void onNewsAdShow();

    /**
     * @param title 标题信息
     */
    void onNewsAdTitleChanged(String title);

    /**
     * 资讯显示渲染错误
     */
    void onNewsAdShowError(int code, String msg, String ext);
  }
}
