/*
 * Background thread that fetches one HTML page and collects image addresses from its img tags into
 * the activity's pictureUrls list. It then switches to the UI thread: showAdPictures runs when any
 * address was found, and otherwise a single placeholder image is added to the flipper. Failures
 * are only printed.
 */
package com.drameria.dabeifu;

import android.widget.ImageView;

import com.drameria.cache.AppConfig;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* 异步加载广告图片
 */
final class LoadAdImagesThread extends  Thread{
	
	private final TestMediaPlayer player;
	
	LoadAdImagesThread(TestMediaPlayer player){
		this.player = player;
	}
	
	@Override
	public void run() {
		try {
			//音乐广告地址
			String giftUrl = "http://203.0.113.10:8080/androidserver/api/data_detail.do?op=3&id=122234&url_type=3";
			String html = player.textFetcher.fetchText(giftUrl);
			try {
				// The list is replaced rather than cleared, so the UI-thread step sees only the
				// results of this run.
				player.pictureUrls = new ArrayList();
				Pattern mPattern = Pattern.compile("(<[img|IMG][^>]*src\\=('|\")?(([^\\s]*)(jpg|gif|png|bmp|jpeg|JPG|GIF|PNG|BMP|JPEG|\"))('|\")?[^>]*/?\\s*>)");
				Matcher matcher = mPattern.matcher(html);
				while (matcher.find()) {
					// Group 4 of the pattern is taken as the address. Every address that doesn't
					// start with file: gets AppConfig's base URL in front, and addresses
					// containing fangda.png are dropped.
					String pictureUrl = matcher.group(4).trim();
					if(!pictureUrl.startsWith("file:")){
						pictureUrl = AppConfig.getBaseUrl() + pictureUrl;
					}
					if(pictureUrl.indexOf("fangda.png") == -1){
						player.pictureUrls.add(pictureUrl);
					}

				}
				
				// The check runs after the whole page is scanned, so one UI-thread step handles
				// every address found.
				if(player.pictureUrls != null && player.pictureUrls.size() > 0){
					player.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								player.showAdPictures();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					player.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ImageView imageView = new ImageView(player);
							imageView.setImageResource(R.drawable.nodata);
							player.viewFlipper.addView(imageView);
						}
					});

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
