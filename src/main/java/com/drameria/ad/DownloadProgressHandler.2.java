package com.drameria.ad;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.util.Iterator;

final class DownloadProgressHandler extends Handler {
    final WanghaoAdDownloadService service;

    DownloadProgressHandler(WanghaoAdDownloadService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        Iterator iterator = this.service.taskMap.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            DownloadInfo info = (DownloadInfo) this.service.taskMap.get(key);
            this.service.taskInfoMap.put(info.getAdId(), info);
            int percentDone = (int) ((double) info.downloadTask.downloadedLength / ((double) info.downloadTask.totalLength * 1.0D) * 100.0D);
            info.notification.contentView.setProgressBar(
                    R.id.app_download_progress, 100, percentDone, false);
            info.notification.contentView.setTextViewText(
                    R.id.app_download_status, "已下载" + (percentDone == 100 ? 99 : percentDone) + "%");
            this.service.notificationManager.notify(info.retryCount,
                    info.notification);
            info.percent = percentDone;
            PendingIntent pendingIntent;
            Notification doneNotification;
            Intent installIntent;
            // state 2: download finished, state 3: download failed
            if (percentDone != 100 || info.state != 2) {
                if (info.state == 3 && info.failCount >= 5) {
                    Toast.makeText(this.service, info.appName + "下载失败!", 1).show();
                    iterator.remove();
                    info.setWidth(3);
                    this.service.refreshDownloadQueue();
                } else {
                    int currentState = info.state;
                }
            } else {
                doneNotification = new Notification(
                        android.R.drawable.stat_sys_download_done,
                        info.appName + "下载完成", System.currentTimeMillis());
                doneNotification.flags = 2;
                doneNotification.flags = 16;
                installIntent = new Intent("android.intent.action.VIEW");
                installIntent.setFlags(268435456);
                installIntent.setDataAndType(Uri.fromFile(new File(info.getFilePath())),
                        "application/vnd.android.package-archive");
                pendingIntent = PendingIntent
                        .getActivity(this.service, 0, installIntent, 0);
                doneNotification.setLatestEventInfo(this.service, info.appName
                        + "  下载完成，点击安装", (CharSequence) null, pendingIntent);
                this.service.notificationManager.notify(info.progress, doneNotification);
                this.service.notificationManager.cancel(info.retryCount);
                installIntent = new Intent("android.intent.action.VIEW");
                installIntent.setFlags(268435456);
                installIntent.setDataAndType(Uri.fromFile(new File(info.getFilePath())),
                        "application/vnd.android.package-archive");
                this.service.startActivity(installIntent);
                iterator.remove();
                info.setWidth(2);
                this.service.refreshDownloadQueue();
            }
        }

        this.service.broadcastTasks();
    }
}
