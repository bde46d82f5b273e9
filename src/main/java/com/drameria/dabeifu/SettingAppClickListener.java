/*
 * On a tap in the settings app list, starts GetAppService for the chosen app. The row position
 * indexes appUrlArray for a path appended to a fixed host prefix, and shareTitleArray for the
 * shown name and the file name.
 */
package com.drameria.dabeifu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drameria.dabeifu.service.GetAppService;

class SettingAppClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;
    SettingAppClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this.activity, GetAppService.class);
        // Both arrays need an entry at position, or the tap throws ArrayIndexOutOfBoundsException.
        String url = "http://203.0.113.10" + this.activity.appUrlArray[position];
        intent.putExtra("url", url);
        String showName = this.activity.shareTitleArray[position];
        intent.putExtra("showname", showName);
        // A title "Foo" gives download_name "Foo.apk".
        String downloadName = this.activity.shareTitleArray[position] + ".apk";
        intent.putExtra("download_name", downloadName);
        this.activity.startService(intent);
    }
}
