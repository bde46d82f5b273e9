/*
 * Handles clicks in the menu built by DialogHelper.showSettingsMenu, dismissing the dialog on
 * every click. Position 0 starts SettingActivity, 1 offers the share_text string to a share
 * chooser, and 2 calls openOfferWall with the activity. Other positions only dismiss.
 */
package com.drameria.cache;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drameria.ad.WanghaoAdView;
import com.drameria.dabeifu.R;
import com.drameria.dabeifu.SettingActivity;

final class SettingsMenuListener implements AdapterView.OnItemClickListener {
	final ExitDialog dialog;
	final Activity activity;

	SettingsMenuListener(ExitDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int position,
			long arg3) {
		dialog.dismiss();

		switch (position) {
		case 0:
			Intent intentSetting = new Intent();
			intentSetting.setClass(activity, SettingActivity.class);
			activity.startActivity(intentSetting);

			break;
		case 1:
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// A plain-text ACTION_SEND, wrapped in a chooser so the user picks the receiving app.
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "天籁佛音");
			sendIntent.putExtra(
					Intent.EXTRA_TEXT,
					activity.getString(R.string.share_text));
			activity.startActivity(Intent.createChooser(sendIntent, "天籁佛音"));

			break;
		case 2:
			WanghaoAdView.openOfferWall(activity);
			break;
		}
	}

}
