package com.drameria.cache;

public final class AppConfig {

	private static boolean debugEnabled = false;

	private static boolean testMode = false;

	private static boolean logEnabled = false;

	private static boolean networkEnabled = true;

	private static boolean cacheEnabled = false;

	private static String userName = "";

	private static String userToken = "";

	/**
	 * No trailing slash: BitmapLoader joins it directly to the relative path, so that path must
	 * start with "/"; for example "/pic/a.png" becomes this address followed by "/pic/a.png".
	 */
	private static String baseUrl = "http://203.0.113.10:8080";

	private static String actionSuffix = ".do";

	private static String serverPath = "androidserver";

	private static String defaultPath = "";

	private static String userManagerPath = "api/user_manager";

	private static String subTopicPath = "api/subtopicdata_manager";

	private static String topicPath = "api/topic_manager";

	private static String dataDetailPath = "api/data_detail";

	private static String commentsPath = "api/comments_manager";

	private static String activityPath = "api/activity_manager";

	private static String dataCountPath = "api/data_count";

	private static String jifenCountPath = "api/jifencount_manager";

	private static String jifenExchangePath = "api/jifenduihuan_manager";

	private static String userLoginPath = "api/user_login";

	private static String configPath = "api/get_config";

	private static String downloadPath = "api/download";

	private static String shortActionPath = "s.do";

	/**
	 * 获取网络请求路径
	 */
	public static  String getBaseUrl() {
		return baseUrl;
	}

}
