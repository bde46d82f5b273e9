/*
 * AdCallback whose two methods both ignore their events; the stored owner is never read.
 */
package com.drameria.ad;

/**
 * 默认广告事件接口实现类
 * 
 */
final class EmptyAdCallback implements AdCallback {
    /**
     * {@link WanghaoJUHEView}实例引用，声明为final 初始化之后不可再变。
     */
    final WanghaoJUHEView owner;

    /**
     * @param view
     *            广告视图组件实例
     */
    EmptyAdCallback(WanghaoJUHEView view) {
        owner = view;
    }

    @Override
    public final void onAdLoadFailed(String reason) {

    }

    @Override
    public final void onAdLoaded() {

    }

}
