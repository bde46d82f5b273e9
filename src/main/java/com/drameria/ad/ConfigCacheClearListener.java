/*
 * Umeng online-config listener that, on each config update, empties the static
 * WanghaoJUHEView.configCache, which is shared by every instance. The received JSON and the owner
 * are not read.
 */
package com.drameria.ad;

import com.mobclick.android.UmengOnlineConfigureListener;

import org.json.JSONObject;

final class ConfigCacheClearListener implements UmengOnlineConfigureListener {

    final WanghaoJUHEView owner;

    /**
     * 构造方法
     * 
     * @param juheView
     *            {@link WanghaoJUHEView}实例
     */
    ConfigCacheClearListener(WanghaoJUHEView juheView) {
        owner = juheView;
    }

    @Override
    public final void onDataReceived(JSONObject data) {
        WanghaoJUHEView.configCache.clear();
    }
}
