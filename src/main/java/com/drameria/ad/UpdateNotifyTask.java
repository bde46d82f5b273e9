/*
 * Runnable for the UI thread that calls notifyDataSetChanged on the list activity's adapter,
 * reached through the posting thread's receiver.
 */
package com.drameria.ad;

final class UpdateNotifyTask implements Runnable {
    final StatusUpdateThread thread;

    UpdateNotifyTask(StatusUpdateThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        this.thread.receiver.activity.adManager.notifyDataSetChanged();
    }
}
