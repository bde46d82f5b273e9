/*
 * Serializable holder for one ad's fields, filled either by setters or by the ten-argument
 * constructor and read back through getters.
 */
package com.drameria.ad;

import java.io.Serializable;

/**
 * 广告类,对应广告数据的封装
 *
 */
class AdInfo implements Serializable{
	//广告ID
	protected String adId;
	//广告标题
	protected String title;
	//广告内容
	protected String content;
	//广告跳转链接（如果有）
	protected String linkUrl;
	//广告类型
	protected int type = 0;
	//广告位置
	protected int position = 0;
	//广告持续时长
	protected int duration = 0;
	//跳转链接URL
	protected String targetUrl;
	// 扩展字段
	protected String extra;
	// 点击URL
	protected String clickUrl;
	// 广告显示次数
	protected String count = "0";
	// 缓存路径
	protected String cachePath;
	
	protected String imageUrl;
	
	protected String iconUrl;
	
	protected int style;
	
	protected int width;
	protected int height;
	
	/**
	 * Leaves every field at its declared default: count is "0", the int fields are 0, and the
	 * other strings are null.
	 */
	public AdInfo() {
		super();
	}
	
	/**
	 * Does not set position, targetUrl, extra, clickUrl, cachePath, imageUrl or iconUrl. Position
	 * keeps 0 and the others stay null until their setters run. Example: new AdInfo("7", "t", "c",
	 * null, 1, 5, "3", 320, 50, 1) leaves getImageUrl() null.
	 */
	public AdInfo(String adId, String title, String content, String linkUrl, int type, int duration, String count,
			int width, int height, int style) {
		this.adId = adId;
		this.title = title;
		this.content = content;
		this.linkUrl = linkUrl;
		this.type = type;
		this.duration = duration;
		// count is a String, so a null count replaces the "0" default with null.
		this.count = count;
		this.width = width;
		this.height = height;
		this.style = style;
	}

	public final String getCachePath() {
		return cachePath;
	}

	public final void setCachePath(String cachePath) {
		this.cachePath = cachePath;
	}

	/**
	 * Position and clickUrl can be written but have no getter in this class. Duration, style and
	 * type have getters but are set only through the constructor.
	 */
	public final void setPosition(int position) {
		this.position = position;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final String getTargetUrl() {
		return targetUrl;
	}

	public final void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final int getDuration() {
		return duration;
	}

	public final void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public final String getCount() {
		return count;
	}

	public final void setCount(String count) {
		this.count = count;
	}

	public final int getWidth() {
		return width;
	}

	public final void setAdId(String adId) {
		this.adId = adId;
	}

	public final int getHeight() {
		return height;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getStyle() {
		return style;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getType() {
		return type;
	}

	public final void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public final String getAdId() {
		return adId;
	}

	public final String getTitle() {
		return title;
	}

	public final String getContent() {
		return content;
	}

	public final String getLinkUrl() {
		return linkUrl;
	}
	
}
