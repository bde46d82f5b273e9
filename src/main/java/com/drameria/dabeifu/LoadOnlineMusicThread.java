/*
 * Background thread that loads the online song list from an XML file cached on disk, and downloads
 * and caches the XML when the cached text is empty. It parses the XML into Mp3Items and installs
 * them as the shared mMusicList, but only while the activity is still in online mode. The UI
 * thread then binds the list, or shows a toast chosen by network state. Afterwards a cache file
 * older than one day is refetched and rewritten; this affects only later loads.
 */
package com.drameria.dabeifu;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drameria.ad.WanghaoAdView;
import com.drameria.cache.Mp3Parser;
import com.drameria.dabeifu.model.Mp3Item;

import java.io.File;
import java.util.List;

/**
 * 音乐播放加载
 *  */

 final class LoadOnlineMusicThread extends Thread{
	
	private final TestMediaPlayer player;
	
	LoadOnlineMusicThread(TestMediaPlayer player){
		this.player = player;
	}
	
	@Override
	public void run() {
		try {
            String filePath = WanghaoAdView.downloadDir + "tianlaifoyin.xml";
		    String xmlStr = (WanghaoAdView.readFile(filePath, "utf-8")).toString();
            // Only empty cached text triggers a download here. A stale cache is still used now and
            // is refreshed at the end of run.
            if(TextUtils.isEmpty(xmlStr)){
            	String giftUrl = "http://203.0.113.20/androidserver/mp3/tianlaifoyin.xml";
                xmlStr = player.textFetcher.fetchText(giftUrl);
                if(!TextUtils.isEmpty(xmlStr)){
                    WanghaoAdView.writeFile(filePath, new StringBuffer(xmlStr), "utf-8");
                }
            }

            if(xmlStr != null && !xmlStr.trim().equals("")){
            	List<Mp3Item> onlineMp3Entities = Mp3Parser.parseMp3List(xmlStr);
            	// The parsed list is installed only while playMode is still 0 (online). If the
            	// user has switched to local mode in the meantime, the list is discarded.
            	if(player.playMode == 0){
            		//在线歌曲
            		TestMediaPlayer.mMusicList = onlineMp3Entities;
				}
            }
			//播放列表显示
			player.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(TestMediaPlayer.mMusicList != null
							&& TestMediaPlayer.mMusicList.size() > 0){
						player.musicListAdapter = player.new MusicListAdapter(player, player.musicListView, TestMediaPlayer.mMusicList);
						player.musicListView.setAdapter(player.musicListAdapter);
					}else{
						// With an empty list, the toast separates two cases: a load failure while
						// connected, and having no connection at all.
						if(WanghaoAdView.isNetActive(player)){
							//显示网络加载失败
							Toast.makeText(player, "对不起，数据加载失败，请重试...",
                                    Toast.LENGTH_LONG).show();
						}else{
							//显示网络未连接
							Toast.makeText(player, "对不起，网络未连接，请先连接网络...",
									Toast.LENGTH_LONG).show();
						}

					}
					player.loadMusicListProgressBar.setVisibility(View.GONE);
				}
			});
            File xmlFile = new File(filePath);
            // 24 * 60 * 60 * 1000 ms is one day. The refetched text is only written to the file,
            // so the list shown now doesn't change.
            if(xmlFile.exists()&&(System.currentTimeMillis()-xmlFile.lastModified()>24 * 60 * 60 * 1000l)){
                String giftUrl = "http://203.0.113.20/androidserver/mp3/tianlaifoyin.xml";
                String html = player.textFetcher.fetchText(giftUrl);
                if(!TextUtils.isEmpty(html)){
                    WanghaoAdView.writeFile(filePath, new StringBuffer(html), "utf-8");
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
