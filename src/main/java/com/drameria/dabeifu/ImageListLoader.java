/*
 * Background thread that downloads an HTML page and pulls image addresses out of its img tags into
 * the player's picture list. It then posts one of two UI-thread tasks: ImageListDisplayTask when
 * at least one address was kept, PlaceholderImageAdder otherwise. The list is replaced on this
 * thread and read later on the UI thread.
 */
package com.drameria.dabeifu;

import com.drameria.cache.AppConfig;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 加载图片列表
 */
final class ImageListLoader extends Thread {
    final TestMediaPlayer player;

    ImageListLoader(TestMediaPlayer activity) {
        this.player = activity;
    }

    @Override
    public final void run() {
        try {
            String url = "http://203.0.113.2:8080/androidserver/api/data_detail.do?op=3&id=122234&url_type=3";
            String htmlContent = player.textFetcher
                    .fetchText(url);

            try {
                // A fresh list on each run, so addresses from an earlier run are dropped rather
                // than duplicated.
                player.pictureUrls = new ArrayList<String>();

                // 使用正则表达式获取数据中所有的图片的URL
                String regex = "(<[img|IMG][^>]*src\\=('|\")?(([^\\s]*)(jpg|gif|png|bmp|jpeg|JPG|GIF|PNG|BMP|JPEG|\"))('|\")?[^>]*/?\\s*>)";
                Pattern pt = Pattern.compile(regex);
                Matcher matcher = pt.matcher(htmlContent);
                while (matcher.find()) {
                    // Group 4 is the non-whitespace run captured after src=, trimmed before use.
                    String pictureUrl = matcher.group(4).trim();

                    // Relative paths get the configured base URL prepended; values already
                    // starting with file: are kept as they are.
                    if (!pictureUrl.startsWith("file:")) {
                        pictureUrl = AppConfig.getBaseUrl() + pictureUrl;
                    }

                    if (pictureUrl.indexOf("fangda.png") == -1) {
                        player.pictureUrls.add(pictureUrl);
                    }

                }

                // 如果读取成功则添加图片轮换视图，否则添加默认图片
                if (null != player.pictureUrls && player.pictureUrls.size() > 0) {
                    player.runOnUiThread(new ImageListDisplayTask(this));
                } else {
                    player.runOnUiThread(new PlaceholderImageAdder(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
