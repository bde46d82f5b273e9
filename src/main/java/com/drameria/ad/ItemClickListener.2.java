package com.drameria.ad;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final WanghaoAdAppListActivity activity;

    ItemClickListener(WanghaoAdAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.activity.appList != null && this.activity.appList.size() > position) {
            Intent intent = new Intent();
            intent.setClass(this.activity, WanghaoAdDetailActivity.class);
            intent.putExtra("data", (Serializable) this.activity.appList.get(position));
            intent.putExtra("fromAppList", true);
            this.activity.startActivity(intent);
        }

    }
}
