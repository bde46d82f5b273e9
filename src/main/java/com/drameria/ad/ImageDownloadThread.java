package com.drameria.ad;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 图片下载线程,请求网络图片进行缓存
 *
 */
public final class ImageDownloadThread extends Thread {
	/**
	 * {@link WanghaoAdView}实例引用
	 */
	final WanghaoAdView owner;
	
	/**
	 * 图标网络路径
	 */
	private String url;
	
	/**
	 * 消息处理器
	 */
	private Handler handler;
	
	//扩展名，默认为空
	private String ext = "";
	
	String localPath;
	
	public ImageDownloadThread(WanghaoAdView view, String imageUrl, Handler imageHandler) {
		super();
		owner = view;
		url = imageUrl;
		handler = imageHandler;
		// imageUrl must not be null. The extension is everything from the last dot of the last path
		// segment, without the query, so ".../a.png?v=1" gives ".png". With no dot there it stays
		// empty.
		String path = imageUrl.split("[?#]")[0];
		if(path.lastIndexOf(".") > path.lastIndexOf("/")) {
			ext = path.substring(path.lastIndexOf("."));
		}
		// The cache file name is getMd5Value of the full URL plus the extension, so one URL maps
		// to one file.
		localPath = WanghaoAdView.CACHE_BASE_DIR + WanghaoAdView.getMd5Value(imageUrl) + ext;
	}
	
	@Override
	public final void run() {
		Drawable drawable = null;
		try {
			File fd = new File(localPath);
			if(fd.exists()) {
				// The cached file is used first, and it stays in use when it is stale and there is
				// no network.
				drawable = Drawable.createFromPath(localPath);
				//判断图片缓存是否超过一天,如果过期从远程重新加载
				if(System.currentTimeMillis() - fd.lastModified() > 86400000L && WanghaoAdView.isNetActive(this.owner.context)) {
					//重新下载图片
					drawable = owner.loadImageFromNetwork(url, localPath);
				}
			} else {
				if(WanghaoAdView.isNetActive(this.owner.context)) {
					//重新下载图片
					drawable = owner.loadImageFromNetwork(url, localPath);
				} else {
					if(owner.listener != null) {
						owner.listener.onAdLoadFailed("请求错误：没有网络.......");
					}
				}
			}
			
			// Only a non-null drawable is posted. A null load sends nothing to the handler.
			if(drawable != null) {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = new Object[]{url, drawable};
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(owner.listener != null) {
				owner.listener.onAdLoadFailed("请求错误：" + e.getMessage());
			}
		}
		
	}
	
}
