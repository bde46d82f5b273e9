package com.drameria.dabeifu;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import stub.ContentServer;
import stub.MediaStoreProvider;

/** The host's part that the start and the tests share: the stand-ins on this machine, and time for the app to run. */
public final class Host {

	static ContentServer server;

	/** Starts the content server (once) and the media store on these folders; songs get media info for the shadow. */
	public static void start(File content, File music) throws IOException {
		if (server == null) {
			server = ContentServer.start(content);
		}
		MediaStoreProvider.setMusicDir(music);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(185000, 0));
	}

	public static void start() throws IOException {
		start(new File("stubs/content"), new File("stubs/music"));
	}

	/** Lets the UI thread and the app's own threads run for about that many milliseconds. */
	public static void runFor(long millis) throws InterruptedException {
		for (long i = 0; i < millis; i += 100) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}
}
