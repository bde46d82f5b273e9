/*
 * Click listener that only finishes the SettingActivity it was given, returning to the screen
 * beneath it.
 */
package com.drameria.dabeifu;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {
    final SettingActivity activity;
    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
