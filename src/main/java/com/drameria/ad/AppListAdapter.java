/*
 * Feeds the list activity's shared appList into a ListView, one row per AdInfo, and reads the list
 * live on every call, so rows follow whatever other code writes into it. getView reuses rows
 * through an AppViewHolder stored as the view tag. It takes icons from the activity's
 * soft-reference imageCache or starts an ImageDownloadThread for them, and turns each item's
 * getWidth() state into the look of the action button. Each bound row gets a new
 * DownloadButtonListener, which changes the same item and then refreshes this adapter through the
 * activity's adManager.
 */
package com.drameria.ad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.SoftReference;

public final class AppListAdapter extends BaseAdapter {
    final WanghaoAdAppListActivity activity;
    private Activity context;
    private LayoutInflater inflater;
    ListView listView;

    public AppListAdapter(WanghaoAdAppListActivity activity, Activity context, ListView listView) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    @Override
    public final int getCount() {
        return this.activity.appList.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.appList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the row's root layout parameters from the XML are
            // not applied.
            convertView = this.inflater.inflate(R.layout.app_list_item, null);
            holder = new AppViewHolder(this.activity);
            holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            holder.title = (TextView) convertView.findViewById(R.id.app_title);
            holder.version = (TextView) convertView.findViewById(R.id.app_version);
            holder.size = (TextView) convertView.findViewById(R.id.app_size);
            holder.actionButton = (Button) convertView.findViewById(R.id.download_button);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups
            // below.
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        int count = this.activity.appList.size();
        // The bounds check covers a list that changed size after getCount; an out-of-range row is
        // returned with whatever contents it already had.
        if (position >= 0 && position < count) {
            AdInfo app = (AdInfo) this.activity.appList.get(position);
            // The icon view is tagged with the item's getContent() value, the same key used for
            // imageCache and passed to the download thread.
            holder.icon.setTag(app.getContent());
            // A cache hit needs both the key and a referent the garbage collector has not cleared
            // yet; a cleared SoftReference counts as a miss and leads to a fresh download.
            if (this.activity.imageCache.containsKey(app.getContent())
                    && ((SoftReference) this.activity.imageCache.get(app.getContent())).get() != null) {
                Drawable drawable = (Drawable) ((SoftReference) this.activity.imageCache.get(app.getContent())).get();
                holder.icon.setImageDrawable(drawable);
            } else {
                // The default icon shows until a download finishes, and every bind that misses the
                // cache starts its own thread, including repeated binds of one item while
                // scrolling.
                holder.icon.setImageResource(R.drawable.icon);
                AppIconImageHandler handler = new AppIconImageHandler(this);
                (new ImageDownloadThread(this.activity.adView, app.getContent(), handler)).start();
            }

            try {
                holder.title.setText(app.getAdId());
                holder.version.setText(app.getTitle());
                // The raw getCount() text is shown first ("null" when absent), then replaced by
                // the formatted size when it is a non-blank number such as "2048"; non-numeric
                // text throws here and the raw text stays.
                holder.size.setText("" + app.getCount());
                if (app.getCount() != null
                        && !app.getCount().trim().equals("")) {
                    holder.size.setText(WanghaoAdAppListActivity.FormetFileSize(Long.parseLong(app
                                    .getCount().trim())));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getWidth() picks the button state: 0 download, 1 progress bar at getHeight() with a
            // disabled blank button, 2 install, 3 paused, 4 waiting. Every case sets each
            // attribute because a recycled row may still look like a different state.
            switch (app.getWidth()) {
                case 0:
                    holder.actionButton.setText("下载");
                    holder.actionButton.setEnabled(true);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.actionButton.setTextColor(Color.BLACK);
                    holder.actionButton.setBackgroundResource(R.drawable.download_bg_b);
                    break;
                case 1:
                    holder.actionButton.setText("");
                    holder.actionButton.setEnabled(false);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(app.getHeight());
                    holder.actionButton.setTextColor(Color.BLACK);
                    holder.actionButton.setText("");
                    holder.actionButton.setBackgroundResource(R.drawable.download_bg_b);
                    break;
                case 2:
                    holder.actionButton.setEnabled(true);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.actionButton.setText("安装");
                    holder.actionButton.setTextColor(Color.WHITE);
                    holder.actionButton.setBackgroundResource(R.drawable.download_bg);
                    break;
                case 3:
                    holder.actionButton.setText("暂停中");
                    holder.actionButton.setEnabled(true);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.actionButton.setTextColor(Color.BLACK);
                    holder.actionButton.setBackgroundResource(R.drawable.download_bg_b);
                    break;
                case 4:
                    holder.actionButton.setText("等待..");
                    holder.actionButton.setEnabled(false);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.actionButton.setTextColor(Color.BLACK);
                    holder.actionButton.setBackgroundResource(R.drawable.download_bg_b);
                    break;
                default:
                    // Any other value only prints a message and leaves the button as the recycled
                    // row had it.
                    System.out.println("有其他非法状态==》" + app.getWidth());
            }

            // A new listener per bind captures this item, holder and position, replacing the one
            // the recycled row had before.
            holder.actionButton.setOnClickListener(new DownloadButtonListener(this.activity, app, this.context, holder, position));
        }

        return convertView;
    }
}
