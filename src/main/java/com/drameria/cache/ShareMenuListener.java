/*
 * Handles clicks in the menu built by DialogHelper.showShareMenu, dismissing the dialog first on
 * every click. Position 0 either reports the file as already present or starts DownMp3Service with
 * the url, the display name and a download name. Position 1 shares a recommendation text through a
 * chooser.
 */
package com.drameria.cache;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.drameria.dabeifu.R;
import com.drameria.dabeifu.service.DownMp3Service;

final class ShareMenuListener implements AdapterView.OnItemClickListener {
	final ExitDialog dialog;
	final String type;
	final String url;
	final Activity activity;
	final String showName;

	ShareMenuListener(ExitDialog dialog, String type, String url,
			Activity activity, String showName) {
		this.dialog = dialog;
		this.type = type;
		this.url = url;
		this.activity = activity;
		this.showName = showName;
	}

	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int position,
			long arg3) {
		dialog.dismiss();

		switch (position) {
		case 0:
			if (type != null && type.trim().equals("local")
					|| !url.contains("http://")) {
				Toast.makeText(activity, showName + "已经存在，路径：" + url,
						Toast.LENGTH_LONG).show();
				break;
			}

			Intent intent = new Intent();
			intent.setClass(activity, DownMp3Service.class);
			intent.putExtra("url", url);
			intent.putExtra("showname", showName);

			// Takes the text after the last dot, so ".../a.mp3" gives "mp3"; with no dot,
			// lastIndexOf is -1 and the whole url becomes the suffix.
			String suffix = url.substring(
					url.lastIndexOf(".") + 1,
					url.length());

			intent.putExtra("download_name", showName + "."
					+ suffix);

			activity.startService(intent);
			Toast.makeText(activity, showName + ",开始下载...", Toast.LENGTH_SHORT)
					.show();

			break;
		case 1:
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, showName);
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							showName
									+ "真的非常好听，推荐给您听听吧。"
									+ activity.getString(R.string.download_url));
			activity.startActivity(Intent.createChooser(sendIntent, showName));

			break;
		}
	}

}
