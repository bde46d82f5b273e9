/*
 * Background thread that queries the device media store for music, newest id first. Each row
 * becomes an Mp3Item appended to the shared static track list, and LocalMusicAdapterUpdater is
 * then posted to show the list and hide the progress bar.
 */
package com.drameria.dabeifu;

import android.database.Cursor;
import android.provider.MediaStore;

import com.drameria.dabeifu.model.Mp3Item;

/**
 * 加载本地音乐
 */
final class LocalMusicLoader extends Thread {
    final TestMediaPlayer player;

    LocalMusicLoader(TestMediaPlayer activity) {
        this.player = activity;
    }

    @Override
    public final void run() {
        try {

            String[] projection = new String[] { MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DURATION };
            Cursor cursor = player.managedQuery(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                    MediaStore.Audio.Media._ID + " desc");

            while (cursor.moveToNext()) {
                Mp3Item mp3Item = new Mp3Item();
                // Index 2 is TITLE and index 3 is DATA, the file path, following the projection
                // order above.
                mp3Item.setName(cursor.getString(2));

                // 设置为离线下载的音乐
                mp3Item.setType(2);
                mp3Item.setUrl(cursor.getString(3));

                TestMediaPlayer.mMusicList.add(mp3Item);

                // The check runs after adding, so the list stops at 101 entries, counting any
                // already present.
                if (TestMediaPlayer.mMusicList.size() > 100) {
                    break;
                }
            }
            // 添加完加载的列表后，通知UI更新列表数据和进度条显示
            player.runOnUiThread(new LocalMusicAdapterUpdater(this));

        } catch (Exception e) {
            // If anything throws, including on a null cursor, the UI update is never posted and
            // the progress bar stays visible.
            e.printStackTrace();
        }
    }
}
