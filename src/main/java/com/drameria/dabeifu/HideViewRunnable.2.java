package com.drameria.dabeifu;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final MainActivity activity;

    HideViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.controlLayout.setVisibility(View.GONE);
    }
}
