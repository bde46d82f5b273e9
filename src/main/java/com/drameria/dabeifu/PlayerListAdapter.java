/*
 * Lists TestMediaPlayer.menuTitles, one TextView per row. Counts and items read the array
 * directly, so it must be set before the list asks for them; item ids equal positions. Rows are
 * recycled through a TitleViewHolder stored as the view's tag, which saves the findViewById call
 * on reuse.
 */
package com.drameria.dabeifu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class PlayerListAdapter extends BaseAdapter {
    final TestMediaPlayer player;
    private LayoutInflater inflater;


    public PlayerListAdapter(TestMediaPlayer player, Context context) {
        this.player = player;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.player.menuTitles.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.player.menuTitles[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        if (convertView == null) {
            // With a null parent, the row is inflated without layout params from the list and is
            // not attached.
            convertView = inflater.inflate(R.layout.player_list_item, null);
            holder = new TitleViewHolder(player, (byte) 0);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_item);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }
        // Text is set on every bind because a recycled row may still carry another title.
        holder.titleView.setText(this.player.menuTitles[position]);


        //添加第一个菜单点击背景
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.current_menu_item);
        }
        return convertView;
    }

}
