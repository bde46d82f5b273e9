package com.drameria.ad;

import android.os.Message;

import java.util.TimerTask;

final class DownloadTimerTask extends TimerTask {
    final WanghaoAdDownloadService service;

    DownloadTimerTask(WanghaoAdDownloadService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        Message message = new Message();
        this.service.downloadProgressHandler.sendMessage(message);
        this.service.broadcastTasks();
    }
}
