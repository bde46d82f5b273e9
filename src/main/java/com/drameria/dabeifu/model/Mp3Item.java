/*
 * Serializable holder of a name, URL and integer type; the playback services read it from the
 * "mp3" intent extra and hand its URL to MediaPlayer.setDataSource.
 */
package com.drameria.dabeifu.model;

import java.io.Serializable;

public final class Mp3Item implements Serializable {
	private String name;
	private String url;
	private int type;
	public final int getType() {
		return type;
	}
	public final void setType(int type) {
		this.type = type;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getName() {
		return name;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final String getUrl() {
		return url;
	}

	
}
