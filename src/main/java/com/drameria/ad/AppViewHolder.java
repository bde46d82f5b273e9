/*
 * Caches the child views of one list row so AppListAdapter can rebind a recycled row without
 * repeated findViewById calls; DownloadButtonListener reads and changes these same views on a
 * click.
 */
package com.drameria.ad;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class AppViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView version;
    public TextView size;
    public Button actionButton;
    public ProgressBar progressBar;
    final WanghaoAdAppListActivity activity;

    protected AppViewHolder(WanghaoAdAppListActivity activity) {
        this.activity = activity;
    }
}
