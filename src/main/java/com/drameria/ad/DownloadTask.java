/*
 * Thread that fetches info.linkUrl with an HTTP GET into a ".temp" file beside
 * info.getCachePath(), and renames it to the cache path only once the whole body has been read.
 * Progress is tracked in downloadedBytes against contentLength, and cancel clears the running flag
 * that the copy loop checks between 4096-byte reads. info.width holds the state: 4 once
 * constructed, 1 when run starts, 2 on success, and 3 on a non-200 reply or an exception. Both
 * failure paths also add one to info.style.
 */
package com.drameria.ad;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载任务类
 */
final class DownloadTask extends Thread{
	final WanghaoAdDownloadService service ;
	DownloadInfo info ;//下载广告信息
	int downloadedBytes = 0;
	int contentLength ;
	File tempFile = null ;
	
	public DownloadTask(WanghaoAdDownloadService service, DownloadInfo info) {
		super();
		this.service = service;
		this.info = info;
		this.tempFile = new File(info.getCachePath()+".temp");
		info.width = 4 ;//下载状态
		this.running = true;
	}
	
	boolean running = true;
	public final void cancel(){
		this.running = false ;
	}
	public final void run() {
		super.run();
		info.width = 1;
		URL url;
		HttpURLConnection con = null;
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		try {
			url = new URL(info.linkUrl);
			con = (HttpURLConnection)url.openConnection();
			con.setRequestMethod("GET");
			con.setConnectTimeout(30*1000) ;
			if(con.getResponseCode()==200){
				contentLength= con.getContentLength();
				System.out.println("获得下载文件大小=====》"+contentLength);
				// false truncates any leftover temp file from an earlier attempt, so every attempt
				// writes from byte 0.
				out = new BufferedOutputStream(new FileOutputStream(tempFile, false));
				in = new BufferedInputStream(con.getInputStream());
				byte[]buffer = new byte[4096] ;
				int count = 0 ;
				// After cancel the loop stops at the next chunk boundary.
				while(running && (count=in.read(buffer))!=-1){
					out.write(buffer, 0, count);
					downloadedBytes+=count;
				}
				// This return still passes through finally, so the streams and connection are
				// closed; width stays 1 and only the temp file remains.
				if(!running)
					return;//已取消：不把未下完的文件当作下载完成
				out.flush();
				System.out.println("下载成功，重命名......");
				File f = new File(info.getCachePath());
				tempFile.renameTo(f);
				info.width = 2;
			}else{
				info.style++;//下载次数+1
				info.width = 3;
				System.out.println("网络连接失败");
			}
		} catch (Exception e) {
			info.width = 3;
			info.style++;//下载次数+1
			e.printStackTrace();
		}finally{
			if(in!=null){
	            try {
	                in.close();
	            } catch (IOException e) {e.printStackTrace();}
	        }
			if(out!=null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(con!=null){
				con.disconnect() ;
			}
		}
	}
}
