package com.drameria.dabeifu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drameria.dabeifu.service.GetAppService;

class SettingActivity$2 implements AdapterView.OnItemClickListener {
    final SettingActivity this$0;
    SettingActivity$2(SettingActivity settingactivity) {
        this.this$0 = settingactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this.this$0, GetAppService.class);
        String url = "http://203.0.113.10" + this.this$0.appUrlArray[position];
        intent.putExtra("url", url);
        String showName = this.this$0.shareTitleArray[position];
        intent.putExtra("showname", showName);
        String downloadName = this.this$0.shareTitleArray[position] + ".apk";
        intent.putExtra("download_name", downloadName);
        this.this$0.startService(intent);
    }
}
