/*
 * Opens WanghaoAdDetailActivity for a tapped row, passing that row's item as the "data" extra and
 * "fromAppList" as true.
 */
package com.drameria.ad;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
	final WanghaoAdAppListActivity activity;
	
	ItemClickListener(WanghaoAdAppListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position,long id) 
    {
        // Taps are ignored while appList is still null, before loading finishes, or when the
        // position lies beyond the end of the list.
        if(activity.appList!=null&&activity.appList.size()>position)
        {
            Intent intent = new Intent();
            intent.setClass(activity, WanghaoAdDetailActivity.class);
            intent.putExtra("data", (Serializable)activity.appList.get(position));
            intent.putExtra("fromAppList", true);
            activity.startActivity(intent);
        }
    }
}
