/*
 * Runnable that builds a new AppListAdapter over the activity's appList, installs it in the list
 * view and hides the loading layout; it reaches the activity only through the AppListLoader it
 * holds.
 */
package com.drameria.ad;

import android.view.View;

final class AppListUpdateTask implements Runnable {
    final AppListLoader loader;

    AppListUpdateTask(AppListLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        if (this.loader.activity.appList != null) {
            // The adapter is also stored as adManager, which click and status-update code use for
            // notifyDataSetChanged.
            this.loader.activity.adManager = new AppListAdapter(this.loader.activity, this.loader.activity, this.loader.activity.listView);
            this.loader.activity.listView.setAdapter(this.loader.activity.adManager);
        }

        // The loading layout is hidden even when appList is null and no adapter was set.
        this.loader.activity.loadingLayout.setVisibility(View.GONE);
    }
}
