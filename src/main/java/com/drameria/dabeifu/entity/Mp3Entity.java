/*
 * Serializable bean holding an MP3's name, integer type and URL with plain getters and setters;
 * nothing is validated, so any string may be null and any int is accepted.
 */
package com.drameria.dabeifu.entity;

import java.io.Serializable;

public class Mp3Entity implements Serializable {
	/**
	 * A fixed serialization version, so serialized instances stay readable while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String mp3Name;
	private int mp3Type;
	private String mp3Url;
	public String getMp3Name() {
		return mp3Name;
	}
	public int getMp3Type() {
		return mp3Type;
	}
	public String getMp3Url() {
		return mp3Url;
	}
	public void setMp3Name(String mp3Name) {
		this.mp3Name = mp3Name;
	}
	public void setMp3Type(int mp3Type) {
		this.mp3Type = mp3Type;
	}
	public void setMp3Url(String mp3Url) {
		this.mp3Url = mp3Url;
	}
	
}
