package com.drameria.ad;

/**
 * 广告视图事件回调
 * 
 */
public interface AdCallback {

    /**
     * 广告获取失败
     * 
     * @param reason
     *            错误原因
     */
    void onAdLoadFailed(String reason);

    /**
     * 广告加载成功
     */
    void onAdLoaded();
}
