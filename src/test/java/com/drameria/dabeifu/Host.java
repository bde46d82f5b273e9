/*
 * Prepares the environment the Robolectric tests share and gives the app time to run. start serves
 * a content folder over a local server, points the media store provider at a music folder, mounts
 * external storage and sets up the MediaPlayer shadow. runFor then interleaves real sleeps with
 * main looper time, so both the UI thread and background threads make progress.
 */
package com.drameria.dabeifu;

import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import stub.ContentServer;
import stub.MediaStoreProvider;

/** The host's part that the start and the tests share: the stand-ins on this machine, and time for the app to run. */
public final class Host {

	static ContentServer server;

	/**
	 * Starts the content server (once) and the media store on these folders, mounts the external storage, and gives
	 * songs media info for the MediaPlayer shadow.
	 */
	public static void start(File content, File music) throws IOException {
		// The server is static and started once per test JVM; later calls reuse it while the rest
		// is redone each time.
		if (server == null) {
			server = ContentServer.start(content);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaStoreProvider.setMusicDir(music);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// Every source reports a 185000 ms duration with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 0));
		// The shadow can't start a player that has no media info (a device's player would go to its error state):
		// each new player gets an empty one until it is given a song.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("")));
	}

	public static void start() throws IOException {
		start(new File("stubs/content"), new File("stubs/music"));
	}

	/** Lets the UI thread and the app's own threads run for about that many milliseconds. */
	public static void runFor(long millis) throws InterruptedException {
		// Steps of 100 ms: runFor(1500) takes 15 steps, runFor(250) takes 3, about 300 ms, and
		// zero or less does nothing.
		for (long i = 0; i < millis; i += 100) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}
}
