/*
 * Background thread that queries the device media store for music entries in descending _ID order.
 * It appends each one to the shared static mMusicList as an Mp3Item of type 2. Then, on the UI
 * thread, it binds a new MusicListAdapter to the list view and hides the loading spinner.
 */
package com.drameria.dabeifu;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;

import com.drameria.dabeifu.model.Mp3Item;

/** 播放列表数据加载和显示*/
final class LoadLocalMusicThread extends Thread{
	
	private final TestMediaPlayer player;
	
	LoadLocalMusicThread(TestMediaPlayer player){
		this.player = player;
	}
	
	@Override
	public void run() {
		try {
			//android默认使用Sqlite数据库  
			//Music表为系统定义音频文件的数据表   
			//一般android系统都提供音乐文件格式支持，因此可以直接检索系统数据库，也可以自己写程序检索  
			//android API可以是可以定位不同格式的文件，选择什么方式由自己决定  
			String[] columns = { MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DISPLAY_NAME,
					MediaStore.Audio.Media.DURATION };		
			// The selection keeps rows whose IS_MUSIC flag is nonzero, and managedQuery ties the
			// cursor to this activity's lifecycle.
			Cursor cursor = player.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			        columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,MediaStore.Audio.Media._ID+" desc");
				while(cursor.moveToNext()){		
					Mp3Item mp3Item = new Mp3Item();
					// Column indexes follow the columns array: index 2 is TITLE and index 3 is
					// DATA, the file path that becomes the item URL.
					mp3Item.setName(cursor.getString(2));
					mp3Item.setType(2);
					mp3Item.setUrl(cursor.getString(3));
					TestMediaPlayer.mMusicList.add(mp3Item); 
					// The size check runs after each add, so a list cleared beforehand (as
					// onCreate and MenuItemClickListener do) stops at 101 entries.
					if(TestMediaPlayer.mMusicList.size() > 100){
						break;
					}
				}
				//播放列表显示
				player.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// An empty result keeps whatever adapter was set before, and the spinner
						// is hidden in both cases.
						if(TestMediaPlayer.mMusicList != null
								&& TestMediaPlayer.mMusicList.size() > 0){
							player.musicListAdapter = player.new MusicListAdapter(player, player.musicListView, TestMediaPlayer.mMusicList);
							player.musicListView.setAdapter(player.musicListAdapter);
						}
						player.loadMusicListProgressBar.setVisibility(View.GONE);
					}
				});
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
