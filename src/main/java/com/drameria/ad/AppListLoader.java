/*
 * Loads the ad list on a background thread: it uses the ad view's XML, or the network when that is
 * null or blank, parses it into the activity's appList, and posts AppListUpdateTask to the UI
 * thread on success and on failure alike.
 */
package com.drameria.ad;

final class AppListLoader extends Thread
{
	final WanghaoAdAppListActivity activity;
	
	AppListLoader(WanghaoAdAppListActivity activity)
	{
		this.activity=activity;
	}
	
	@Override
    public final void run() 
    {
    	try
    	{
    		String ad_list = activity.adView.getAdListXml();
    		
    		if(ad_list==null||ad_list.trim().equals(""))
    		{
    			ad_list = WanghaoAdView.getAdListFromNetwork().toString();
    		}
    		
    		activity.appList = WanghaoAdView.parseAdList(ad_list);
    		
    		activity.runOnUiThread(new AppListUpdateTask(this));
    	}catch(Exception e)
    	{
    		// A failure before the post leaves appList unassigned; the loading layout still goes.
    		e.printStackTrace();		
    		activity.runOnUiThread(new AppListUpdateTask(this));
    	}
    }
}
