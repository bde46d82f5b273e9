/*
 * Click handler for a row's action button that decides what to do from the button's current label.
 * It passes the chosen operation to the download service as an Intent carrying the AdInfo under
 * "data" and an integer "op_type". The labels are the ones AppListAdapter sets for each state, so
 * the two classes must use the same strings. It writes the waiting state into the shared appList
 * itself before the service does anything.
 */
package com.drameria.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

public final class DownloadButtonListener implements View.OnClickListener {
    final WanghaoAdAppListActivity activity;
    private AdInfo app;
    private Activity context;
    AppViewHolder holder;
    private int position;

    public DownloadButtonListener(WanghaoAdAppListActivity activity, AdInfo app, Activity context, AppViewHolder holder, int position) {
        this.activity = activity;
        this.app = app;
        this.context = context;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // Download or paused: the row switches at once to waiting, with the button disabled and
        // state 4 stored in appList, so a rebind keeps that look and a second tap does nothing.
        // Labels matched by no branch, such as waiting or the blank label shown during progress,
        // ignore the click.
        if (this.holder.actionButton.getText().toString().trim().equals("下载")
                || this.holder.actionButton.getText().toString().trim().equals("暂停中")) {
            this.holder.actionButton.setText("等待..");
            this.holder.actionButton.setEnabled(false);
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.actionButton.setTextColor(Color.BLACK);
            ((AdInfo) this.activity.appList.get(this.position))
                    .setWidth(4);
            this.holder.actionButton.setBackgroundResource(R.drawable.download_bg_b);
            // The refresh rebinds visible rows from appList, which now holds state 4 for this
            // item.
            this.activity.adManager.notifyDataSetChanged();
            // Items with a non-empty getLinkUrl() go to the service with op_type 0; others are
            // opened directly through the static openAd.
            if (this.app.getLinkUrl() != null
                    && !this.app.getLinkUrl().equals("")) {
                intent = new Intent();
                intent.setClass(this.context, WanghaoAdDownloadService.class);
                intent.putExtra("data", this.app);
                intent.putExtra("op_type", 0);
                this.context.startService(intent);
            } else {
                WanghaoAdView.openAd(this.context, this.app);
            }
        } else if (this.holder.actionButton.getText().equals("取消")) {
            intent = new Intent();
            intent.setClass(this.context, WanghaoAdDownloadService.class);
            intent.putExtra("data", this.app);
            intent.putExtra("op_type", 1);
            this.context.startService(intent);
        } else if (this.holder.actionButton.getText().toString().trim().equals("安装")) {
            intent = new Intent();
            intent.setClass(this.context, WanghaoAdDownloadService.class);
            intent.putExtra("data", this.app);
            intent.putExtra("op_type", 4);
            this.context.startService(intent);
        } else if (this.holder.actionButton.getText().toString().trim().equals("启动")) {
            intent = new Intent();
            intent.setClass(this.context, WanghaoAdDownloadService.class);
            intent.putExtra("data", this.app);
            intent.putExtra("op_type", 5);
            this.context.startService(intent);
        }

    }
}
