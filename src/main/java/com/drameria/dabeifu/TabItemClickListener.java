/*
 * Handles taps on the tab grid: it highlights the tapped cell, clears the others, and switches the
 * shared track list between local music (position 0, play mode 2) and the online playlist
 * (position 1, play mode 0). Other positions only change the highlight, and a tap on the already
 * selected tab does nothing.
 */
package com.drameria.dabeifu;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标签页面的点击事件监听
 */
final class TabItemClickListener implements AdapterView.OnItemClickListener {
    final TestMediaPlayer player;

    TabItemClickListener( final TestMediaPlayer activity) {
        this.player = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        // The previous selection moves into clickPosition before the new one is stored, so the
        // test below compares old with new; tapping the same tab twice leaves everything
        // unchanged.
        player.clickPosition = player.lastClickPosition;
        player.lastClickPosition = position;
        if (player.clickPosition != player.lastClickPosition) {

            RelativeLayout re = (RelativeLayout) player.menuGridView
                    .getChildAt(position);
            re.setBackgroundColor(Color.WHITE);
            re.setBackgroundResource(R.drawable.listview_selector_itembg);
            TextView ttt = (TextView) view.findViewById(R.id.title_item);
            ttt.setTextColor(Color.WHITE);

            // Every other cell loses its background; text stays white for all cells.
            for (int i = 0; i < player.menuTitles.length; i++) {
                if (i == position) {
                } else {
                    RelativeLayout re2 = (RelativeLayout) player.menuGridView
                            .getChildAt(i);

                    re2.setBackgroundDrawable(null);
                    TextView ttt22 = (TextView) re2
                            .findViewById(R.id.title_item);
                    ttt22.setTextColor(Color.WHITE);
                }
            }

            switch (position) {
            case 0:
                // 点击本地音乐切换列表
                TestMediaPlayer.curentMusicIndex = -1;
                TestMediaPlayer.mMusicList.clear();
                if (null != player.musicListAdapter) {
                    player.musicListAdapter.notifyDataSetChanged();
                }
                player.playMode = 2;
                player.musicList(2);

                break;
            case 1:
                 // 点击播放列表切换列表
                 TestMediaPlayer.curentMusicIndex = -1;
                 TestMediaPlayer.mMusicList.clear();
                 if (null != player.musicListAdapter) {
                     player.musicListAdapter.notifyDataSetChanged();
                 }
                 player.playMode = 0;
                 player.musicList(0);
                break;
            default:
                break;
            }
        }
    }
}
