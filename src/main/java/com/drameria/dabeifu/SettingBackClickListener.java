package com.drameria.dabeifu;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {
    final SettingActivity activity;
    SettingBackClickListener(SettingActivity settingactivity) {
        this.activity = settingactivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
