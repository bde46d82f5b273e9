package com.drameria.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadReceiver extends BroadcastReceiver
{
	final WanghaoAdAppListActivity activity;
	
	DownloadReceiver(WanghaoAdAppListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) 
    {
        // The "task" extra maps app names to their current download state.
        final WanghaoAdMyMapEntity sempag = (WanghaoAdMyMapEntity)intent.getSerializableExtra("task");
        
        if(sempag!=null&&sempag.map!=null&&activity.appList!=null)
        {
            // The list is walked off the main thread. Each adapter refresh is posted to the UI
            // thread.
            new Thread(){
                public void run() {
                    for(int i=0;i<activity.appList.size();i++)
                    {
                        AdAppEntity app = (AdAppEntity)activity.appList.get(i);

                        if(sempag.map.containsKey(app.getName()))
                        {
                            // Matched by name, so two apps sharing a name get the same state.
                            if(sempag.map.get(app.getName()).getName().equals(app.getName()))
                            {
                                ((AdAppEntity)activity.appList.get(i)).setDownloadProgress(sempag.map.get(app.getName()).getDownloadProgress());
                                ((AdAppEntity)activity.appList.get(i)).setDownloadStatus(sempag.map.get(app.getName()).getDownloadStatus());
                            }
                        }else{
                            // Apps missing from the map drop back to not downloaded with zero
                            // progress. Status 2 is kept so finished downloads still show "安装".
                            if(((AdAppEntity)activity.appList.get(i)).getDownloadStatus()!=2)
                            {
                            	((AdAppEntity)activity.appList.get(i)).setDownloadProgress(0);//进度归零
                            	((AdAppEntity)activity.appList.get(i)).setDownloadStatus(0);//回复到未下载状态
                            }
                        }

                        // Posts one refresh per list item.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            	activity.appAdapter.notifyDataSetChanged();
                            }
                        });

                    }

                };
            }.start();
        }else{
            System.out.println("下载管理：map===null");
        }
    }
}
