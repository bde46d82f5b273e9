/*
 * Broadcast receiver for the detail activity that looks up this activity's ad in the "task" map
 * carried by each broadcast and switches between the progress and completed layouts. The map is
 * keyed by getAdId(); a broadcast without that key changes nothing.
 */
package com.drameria.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class DetailDownloadReceiver extends BroadcastReceiver {
    final WanghaoAdDetailActivity activity;

    DetailDownloadReceiver(WanghaoAdDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SerializableMap task = (SerializableMap) intent
                .getSerializableExtra("task");
        if (task != null && task.map != null) {
            if (task.map.containsKey(this.activity.adInfo.getAdId())) {
                // A state of 2 shows the completed layout and copies the 2 into the activity's own
                // adInfo; any other state shows the progress layout with the bar set to
                // getHeight().
                if (((AdInfo) task.map.get(this.activity.adInfo.getAdId())).getWidth() == 2) {
                    this.activity.progressLayout.setVisibility(View.GONE);
                    this.activity.completeLayout.setVisibility(View.VISIBLE);
                    this.activity.statusIcon.setImageResource(R.drawable.completed);
                    this.activity.adInfo.setWidth(2);
                } else {
                    this.activity.progressLayout.setVisibility(View.VISIBLE);
                    this.activity.completeLayout.setVisibility(View.GONE);
                    this.activity.progressBar.setProgress(((AdInfo) task.map
                            .get(this.activity.adInfo.getAdId())).getHeight());
                }

                return;
            }
        } else {
            // A broadcast with no task or no map only prints a message.
            System.out.println("下载进度");
        }

    }
}
