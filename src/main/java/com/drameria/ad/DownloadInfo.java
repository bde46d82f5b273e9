/*
 * Per-download record extending AdInfo with its owning service, DownloadTask, status-bar
 * notification, progress and retry count.
 */
package com.drameria.ad;

import android.app.Notification;

/**
 * 下载广告信息
 */
final class DownloadInfo extends AdInfo{
	final WanghaoAdDownloadService service ;
	DownloadTask downloadTask ;
	Notification notification ;//状态栏notify
	int progress ;
	int retryCount ;
	
	DownloadInfo(final WanghaoAdDownloadService service) {
		super();
		this.service = service;
	}
}
