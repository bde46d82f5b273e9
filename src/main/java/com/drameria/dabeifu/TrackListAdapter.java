/*
 * Shows a list of Mp3Item tracks, each row with a 1-based number, a title, and share, pause and
 * play images. Each bind creates fresh listeners that hold the row position, because holders are
 * reused across positions. Which of the pause and play images is visible follows the static
 * TestMediaPlayer.curentMusicIndex and curentMusicStatus. The viewHolder field holds the holder
 * from the most recent bind, and the click listeners change visibility through it.
 */
package com.drameria.dabeifu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drameria.dabeifu.model.Mp3Item;

import java.util.List;

final class TrackListAdapter extends BaseAdapter {
    /**
     * Used by ShareClickListener as the context for the share menu.
     */
    Activity activity;
    private LayoutInflater inflater;
    ItemViewHolder viewHolder;
    private ListView listView = null;
    /**
     * Raw list expected to hold Mp3Item; getCount and getItem read it directly.
     */
    private List tracks;

    final TestMediaPlayer player;

    public TrackListAdapter(TestMediaPlayer player, Activity activity, ListView listView, List tracks) {
        this.player = player;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listView = listView;
        this.tracks = tracks;
    }

    @Override
    public final int getCount() {
        return this.tracks.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.tracks.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView != null) {
                viewHolder = (ItemViewHolder) convertView.getTag();
            } else {
                // The row is inflated without a parent; its five views are looked up once and kept
                // in the tag.
                convertView = inflater.inflate(R.layout.track_list_item, null);
                viewHolder = new ItemViewHolder(player, (byte) 0);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.track_name_id);
                viewHolder.indexView = (TextView) convertView.findViewById(R.id.track_name_preid);
                viewHolder.shareButton = (ImageView) convertView.findViewById(R.id.share_id);
                viewHolder.stopButton = (ImageView) convertView.findViewById(R.id.pause_id);
                viewHolder.playButton = (ImageView) convertView.findViewById(R.id.play_id);
                convertView.setTag(viewHolder);
            }

            // A position beyond the list leaves the row as it was inflated or recycled.
            if (this.tracks != null && this.tracks.size() > position) {
                Mp3Item item = (Mp3Item) this.tracks.get(position);
                // Position 0 shows "1、".
                viewHolder.indexView.setText((position + 1) + "、");
                viewHolder.titleView.setText(item.getName());
                viewHolder.shareButton.setOnClickListener(new ShareClickListener(this, item));
                // The pause_id image gets PlayClickListener, and the play_id image gets
                // PauseClickListener.
                viewHolder.stopButton.setOnClickListener(new PlayClickListener(this, position));
                viewHolder.playButton.setOnClickListener(new PauseClickListener(this, position));

                // On the current row, status 2 shows pause_id and hides play_id, and any other
                // status shows play_id. Every other row shows pause_id, which also resets recycled
                // rows.
                if (position == TestMediaPlayer.curentMusicIndex) {
                    if (TestMediaPlayer.curentMusicStatus != 2) {
                        viewHolder.stopButton.setVisibility(View.GONE);
                        viewHolder.playButton.setVisibility(View.VISIBLE);
                    }
                    if (TestMediaPlayer.curentMusicStatus == 2) {
                        viewHolder.stopButton.setVisibility(View.VISIBLE);
                        viewHolder.playButton.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.stopButton.setVisibility(View.VISIBLE);
                    viewHolder.playButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Any exception is printed, and the row is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }


}
