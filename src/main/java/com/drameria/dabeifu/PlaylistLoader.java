/*
 * Background thread that loads the playlist XML, preferring a cached copy on disk and downloading
 * and caching it only when the cache is empty. The parsed items replace the shared track list only
 * in play mode 0, then PlaylistUiUpdater is posted. Afterwards a cache older than 24 hours is
 * downloaded again, which affects the next load, not the list just shown.
 */
package com.drameria.dabeifu;

import android.text.TextUtils;

import com.drameria.ad.WanghaoAdView;
import com.drameria.dabeifu.model.Mp3Item;
import com.drameria.cache.Mp3Parser;

import java.io.File;
import java.util.List;

/**
 * 在线获取广播列表
 */
final class PlaylistLoader extends Thread {
    final TestMediaPlayer player;

    PlaylistLoader(TestMediaPlayer activity) {
        this.player = activity;
    }

    @Override
    public final void run() {
        try {
            String path = WanghaoAdView.downloadDir + "tianlaifoyin.xml";
            StringBuffer xml = WanghaoAdView.readFile(path, "utf-8");
            String xmlStr = xml.toString();
            // 先尝试读取本地的数据
            if (TextUtils.isEmpty(xmlStr)) {
                String url = "http://203.0.113.1/androidserver/mp3/tianlaifoyin.xml";
                xmlStr = player.textFetcher.fetchText(url);
                if (!TextUtils.isEmpty(xmlStr)) {
                    StringBuffer sb = new StringBuffer(xmlStr);
                    WanghaoAdView.writeFile(path, sb, "utf-8");// 写入文件
                }
            }
            if (null != xmlStr && !xmlStr.trim().equals("")) {

                List<Mp3Item> playList2 = Mp3Parser.parseMp3List(xmlStr);
                // If the user switched to the local-music tab (mode 2) while this thread ran, the
                // parsed list is discarded instead of overwriting the local tracks.
                if (player.playMode == 0) {
                    TestMediaPlayer.mMusicList = playList2;
                }
            }
            
            player.runOnUiThread(new PlaylistUiUpdater(this));
            
            // 如果本地有数据判断本次数据是否过期，超过24小时刷新一次
            File localFile = new File(path);
            if (localFile.exists()) {
                long lastTime = localFile.lastModified();
                // 24 * 60 * 60 * 1000 = 86,400,000 ms; a file written moments earlier by the first
                // fetch is fresh, so it is not fetched twice.
                if ((System.currentTimeMillis() - lastTime) > 24 * 60 * 60 * 1000) {
                    String url = "http://203.0.113.1/androidserver/mp3/tianlaifoyin.xml";
                    String xmlStr2 = player.textFetcher.fetchText(url);
                    // 更新本地缓存
                    if (!TextUtils.isEmpty(xmlStr2)) {
                        StringBuffer sb = new StringBuffer(xmlStr2);
                        WanghaoAdView.writeFile(path, sb, "utf-8");// 写入文件
                    }
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
