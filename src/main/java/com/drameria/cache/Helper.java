/*
 * An empty class with a public no-argument constructor; HttpTextFetcher and StorageDirs create
 * instances of it.
 */
package com.drameria.cache;

/**
 * 目前没有内容的辅助类
 */
public final class Helper {

	public Helper() {
	}

}
