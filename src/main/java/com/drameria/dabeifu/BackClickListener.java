/*
 * Click handler that closes the settings screen by finishing the SettingActivity it was built
 * with.
 */
package com.drameria.dabeifu;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    BackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
