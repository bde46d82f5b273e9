/*
 * Asks GetAppService to download the tapped app. The position selects a relative path, which is
 * joined to a fixed server origin. It also selects the title, sent both as the display name and,
 * with ".apk" appended, as the file name; for example, a title A gives A.apk.
 */
package com.drameria.dabeifu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drameria.dabeifu.service.GetAppService;

final class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this.activity, GetAppService.class);
        String url = (new StringBuilder()).append("http://203.0.113.10").append(activity.appUrlArray[position]).toString();
        intent.putExtra("url", url);
        String showName = activity.shareTitleArray[position];
        intent.putExtra("showname", showName);
        String downloadName = (new StringBuilder()).append(activity.shareTitleArray[position]).append(".apk").toString();
        intent.putExtra("download_name", downloadName);
        activity.startService(intent);
    }
}
