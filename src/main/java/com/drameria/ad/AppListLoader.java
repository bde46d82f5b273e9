package com.drameria.ad;

import android.view.View;

class AppListLoader extends Thread
{
	final WanghaoAdAppListActivity activity;
	
	AppListLoader(WanghaoAdAppListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
    public void run() 
    {
    	try
    	{
    		// Uses cached list text first and falls back to the network only when that is null or
    		// blank.
    		String ad_list = activity.adManager.getAdListText();
    		
    		if(ad_list==null||ad_list.trim().equals(""))
    		{
    			ad_list = activity.adManager.getAdListFromNetwork().toString();
    		}
    		
    		activity.appList = WanghaoAdView.parse(ad_list);
    		
    		// The adapter and view changes must run on the UI thread.
    		activity.runOnUiThread(new Runnable() 
    		{
    			@Override
    			public void run() 
    			{
    				if(activity.appList!=null)
    				{
    					activity.appAdapter = activity.new MarketIndexListAdapterTest(activity,activity.listView, activity.appList);
    					activity.listView.setAdapter(activity.appAdapter);
    				}
    				// Hidden even when parsing returns null, leaving an empty list.
    				activity.loadingLayout.setVisibility(View.GONE);
    			}
   				
    		});
    	}catch(Exception e)
    	{
    		// A failure before the post leaves the loading layout showing and appList unassigned.
    		e.printStackTrace();		
    	}
    }
}
