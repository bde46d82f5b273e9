/*
 * The static initializer checks that external storage is mounted, then creates a .baihui folder
 * under its root with an icon folder inside it. When storage is not mounted, appDir stays "" and
 * getIconDir returns the relative "icon/".
 */
package com.drameria.cache;

import android.os.Environment;

import java.io.File;

/**
 * 这个类用来保存所有的保存本地文件路径。起到集中管理的作用
 */
public final class StorageDirs {

	private static boolean mounted = false;

	private static String sdRoot = "";

	private static String appDir = "";

	private static String iconDir = "";

	private static Helper helper = null;

	// 检测sd card是否可用
	static {
		mounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (mounted) {
			sdRoot = Environment.getExternalStorageDirectory() + "/";
			appDir = sdRoot + ".baihui" + File.separator;
			File msgDir = new File(sdRoot + ".baihui");
			if (!msgDir.exists()) {
				msgDir.mkdir();
			}
			// Must follow the appDir assignment, since getIconDir reads appDir. mkdir makes only
			// one level, which is why the parent folder is created first.
			File iconFile = new File(getIconDir());
			if (!iconFile.exists()) {
				iconFile.mkdir();
			}

		}

		helper = new Helper();
	}

	public static String getIconDir() {
		return appDir + "icon" + File.separator;
	}
}
