package com.drameria.dabeifu;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    BackClickListener(SettingActivity settingactivity) {
        this.activity = settingactivity;
    }

    public final void onClick(View v) {
        this.activity.finish();
    }
}
