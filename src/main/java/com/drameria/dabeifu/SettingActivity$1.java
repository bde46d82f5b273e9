package com.drameria.dabeifu;

import android.view.View;

class SettingActivity$1 implements View.OnClickListener {
    final SettingActivity this$0;
    SettingActivity$1(SettingActivity settingactivity) {
        this.this$0 = settingactivity;
    }

    @Override
    public void onClick(View view) {
        this.this$0.finish();
    }
}
