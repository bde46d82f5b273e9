/*
 * Moves from Splash to TestMediaPlayer; finishing the splash after starting the next screen keeps
 * it off the back stack.
 */
package com.drameria.dabeifu;

import android.content.Intent;

final class NavigateRunnable implements Runnable {
    final Splash activity;

    NavigateRunnable(Splash splash) {
        this.activity = splash;
    }

    public final void run() {
        // 跳转至主页
        Intent intent = new Intent(activity, TestMediaPlayer.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
