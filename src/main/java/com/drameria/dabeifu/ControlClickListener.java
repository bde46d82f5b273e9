/*
 * Routes clicks from three buttons of a test_musicplayer screen to its playerHelper: pause
 * playback, load or resume one fixed stream, or release the player.
 */
package com.drameria.dabeifu;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {
  final test_musicplayer activity;

  ControlClickListener(test_musicplayer musicplayer) {
    this.activity = musicplayer;
  }

  public final void onClick(View v) {
    // Buttons are matched by identity, so a click from any other view falls through and does
    // nothing.
    if (v == this.activity.pauseButton)
    {
      this.activity.playerHelper.pause();
    }
    else if (v == this.activity.playButton)
    {
      this.activity.playerHelper.play("http://192.168.1.109:8080/androidserver/attached/file/fojiao_mp3/nanwudayuandizhangwang.mp3");
    }
    else if (v == this.activity.stopButton)
    {
      this.activity.playerHelper.release();
    }
  }
}
