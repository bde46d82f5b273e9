/*
 * Handles taps on the two-item bottom menu grid. It highlights the tapped cell and resets the
 * other cell. It then switches the music source by clearing the shared list and current index and
 * starting the loader for local songs (mode 2, item 0) or online songs (mode 0, item 1). A tap on
 * the cell that is already selected changes nothing.
 */
package com.drameria.dabeifu;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MenuItemClickListener implements OnItemClickListener{

	private final TestMediaPlayer m_activity;
	
	MenuItemClickListener(TestMediaPlayer activity){
		m_activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both position fields start at 0, so a first tap on item 0 counts as a repeat and is
		// ignored. This matches the grid adapter, which highlights item 0 from the start.
		m_activity.lastClickPosition = m_activity.clickPosition;
		m_activity.clickPosition = position;
		//还原上次选中的记录
		if(m_activity.lastClickPosition != m_activity.clickPosition){
			RelativeLayout frameLayout = (RelativeLayout)m_activity.menuGridView.getChildAt(position);
			frameLayout.setBackgroundColor(Color.WHITE);
			frameLayout.setBackgroundResource(R.drawable.music_btn_bg);
			TextView choosedTextView = (TextView) view.findViewById(R.id.bottom_menu_name);
			choosedTextView.setTextColor(Color.WHITE);
			for(int i=0; i<m_activity.menuTitles.length; i++){
				if(i != position){
					frameLayout = (RelativeLayout)m_activity.menuGridView.getChildAt(i);
					frameLayout.setBackgroundDrawable(null);
					TextView textView = (TextView) frameLayout.findViewById(R.id.bottom_menu_name);
					textView.setTextColor(Color.WHITE);
				}
			}
			switch (m_activity.clickPosition) {
			case 0:
				TestMediaPlayer.curentMusicIndex = -1;
				// The list is emptied and redrawn before the reload starts. Setting
				// curentMusicIndex to -1 stops playMusic(0) from playing an index into the old
				// list.
				TestMediaPlayer.mMusicList.clear();
				if(m_activity.musicListAdapter != null){
					m_activity.musicListAdapter.notifyDataSetChanged();
				}
				m_activity.playMode = 2;
				m_activity.musicList(2);
				break;
			case 1:
				//每次选择都需要重新加载数据
				TestMediaPlayer.curentMusicIndex = -1;
				// Every switch to online mode reloads the list from scratch, even if it was loaded
				// before.
				TestMediaPlayer.mMusicList.clear();
				if(m_activity.musicListAdapter != null){
					m_activity.musicListAdapter.notifyDataSetChanged();
				}
				m_activity.playMode = 0;
				m_activity.musicList(0);
				break;
			}
		}
		
		
	}
	
}
