/*
 * Background thread that merges a download task map into the list activity's appList. Items found
 * in the map take its state and progress; items missing from it and not in state 2 are reset to
 * state 0 with progress 0. After each item it posts an UpdateNotifyTask so the adapter refreshes
 * on the UI thread.
 */
package com.drameria.ad;

final class StatusUpdateThread extends Thread {
    final DownloadReceiver receiver;
    final SerializableMap task;

    StatusUpdateThread(DownloadReceiver receiver, SerializableMap task) {
        this.receiver = receiver;
        this.task = task;
    }

    @Override
    public final void run() {
        for (int index = 0; index < this.receiver.activity.appList.size(); ++index) {
            AdInfo app = (AdInfo) this.receiver.activity.appList.get(index);
            if (this.task.map.containsKey(app.getAdId())) {
                // A map entry whose own getAdId() differs from its key is skipped, leaving that
                // item as it was.
                if (((AdInfo) this.task.map.get(app.getAdId())).getAdId()
                        .equals(app.getAdId())) {
                    ((AdInfo) this.receiver.activity.appList.get(index))
                            .setHeight(((AdInfo) this.task.map
                                    .get(app.getAdId())).getHeight());
                    ((AdInfo) this.receiver.activity.appList.get(index))
                            .setWidth(((AdInfo) this.task.map.get(app.getAdId()))
                                    .getWidth());
                }
            } else if (((AdInfo) this.receiver.activity.appList.get(index))
                    .getWidth() != 2) {
                // Not in the running tasks and not finished: reset to the initial state
                ((AdInfo) this.receiver.activity.appList.get(index)).setHeight(0);
                ((AdInfo) this.receiver.activity.appList.get(index)).setWidth(0);
            }

            // A refresh is posted once per item, so a list of 10 items queues 10
            // notifyDataSetChanged calls.
            this.receiver.activity.runOnUiThread(new UpdateNotifyTask(this));
        }

    }
}
