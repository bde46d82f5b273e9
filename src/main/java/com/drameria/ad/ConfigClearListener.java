/*
 * Umeng online-config listener that empties this owner's adCache on each config update and ignores
 * the JSON. ConfigCacheClearListener clears the static configCache instead.
 */
package com.drameria.ad;

import com.mobclick.android.UmengOnlineConfigureListener;

import org.json.JSONObject;

final class ConfigClearListener implements UmengOnlineConfigureListener {

    final WanghaoJUHEView owner;

    /**
     * 构造方法
     * 
     * @param juheView
     *            {@link WanghaoJUHEView}实例
     */
    ConfigClearListener(WanghaoJUHEView juheView) {
        owner = juheView;
    }

    @Override
    public final void onDataReceived(JSONObject data) {
        owner.adCache.clear();
    }
}
