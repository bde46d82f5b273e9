package com.drameria.ad;

final class AppListLoader extends Thread {
    final WanghaoAdAppListActivity activity;

    AppListLoader(WanghaoAdAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String xml = this.activity.adView.getAdListXml();
            if (xml == null || xml.trim().equals("")) {
                xml = WanghaoAdView.getAdListFromNetwork().toString();
            }

            this.activity.appList = WanghaoAdView.parseAdList(xml);
            this.activity.runOnUiThread(new AppListUpdateTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
