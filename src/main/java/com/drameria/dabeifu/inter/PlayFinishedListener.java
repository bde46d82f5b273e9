/*
 * Declares a callback taking an MP3 file path string and an integer type.
 */
package com.drameria.dabeifu.inter;

public interface PlayFinishedListener {
	public void finished(String mp3FilePath, int type);
}
