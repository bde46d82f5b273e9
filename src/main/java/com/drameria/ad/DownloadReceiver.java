/*
 * Handles download status broadcasts for the app list: each intent's SerializableMap "task" goes
 * to a new StatusUpdateThread, but only when the map is present and appList has been loaded;
 * otherwise a message is printed and the broadcast is dropped.
 */
package com.drameria.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadReceiver extends BroadcastReceiver
{
	final WanghaoAdAppListActivity activity;
	
	DownloadReceiver(WanghaoAdAppListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
    public final void onReceive(Context context, Intent intent) 
    {
        SerializableMap task = (SerializableMap)intent.getSerializableExtra("task");
        
        if(task!=null&&task.map!=null&&activity.appList!=null)
        {
            new StatusUpdateThread(this, task).start();
        }else{
            System.out.println("下载管理：map===null");
        }
    }
}
