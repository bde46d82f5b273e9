package com.drameria.cache;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 这个类通过创建多线程来执行下载任务。并且在任务完成后通知handler
 */
public final class DownloadTask {

	/**
	 * Fetches one url as 3 ranges on separate DownloadThreads, or as one range when the server
	 * sends no length. The handler gets what 1 when all ranges finish or what 2 on failure, with
	 * obj {sourceUrl, fileName}.
	 */
	String sourceUrl = null;

	String saveDir = null;

	String fileName = null;

	private int fileLength;

	private RandomAccessFile file = null;

	int downloaded;

	URL url;

	public Map threadProgress = new HashMap();

	Handler handler = null;

	public DownloadTask(final String sourceUrl, final String saveDir, final Handler handler) {
		this.sourceUrl = sourceUrl;
		this.saveDir = saveDir;
		this.handler = handler;

		try {
			// The MD5 name lets BitmapHandler find the file under the same name.
			fileName = Md5Util.md5(sourceUrl);
		} catch (final Exception e) {
			fileName = Md5Util.md5(sourceUrl);
			e.printStackTrace();
		}
	}

	public DownloadTask(final String sourceUrl, final String saveDir, String fileName, final Handler handler) {
		this.sourceUrl = sourceUrl;
		this.saveDir = saveDir;
		this.handler = handler;
		this.fileName = fileName;
	}

	public final void start2() {

		try {
			final File saveFile = new File(saveDir + fileName);

			if (!saveFile.exists()) {
				// If the file cannot be created, failure is reported at once and no thread starts.
				if (!saveFile.createNewFile()) {
					Message m = handler.obtainMessage(2);
					m.obj = new String[] { sourceUrl, fileName };
					handler.sendMessage(m);
					return;
				}
			}
			// A longer file left under this name by an earlier download would keep its tail.
			new FileOutputStream(saveFile).close();

			url = new URL(sourceUrl);
			URLConnection u = url.openConnection();
			HttpURLConnection c = (HttpURLConnection) u;
			c.setRequestMethod("GET");
			fileLength = c.getContentLength();
			c.disconnect();

			int threadCount = fileLength < 0 ? 1 : 3;
			// Adding 1 makes the 3 blocks always cover the length. For example, 10000 bytes give
			// blocks of 3334 starting at 0, 3334 and 6668. An unknown length (-1) gives one block
			// that runs to the end of the stream.
			int singleBockLength = fileLength < 0 ? Integer.MAX_VALUE : fileLength / threadCount
					+ 1;

			for (int threadId = 0; threadId < threadCount; threadId++) {
				final int startPos = threadId * singleBockLength;
				// Each thread gets its own RandomAccessFile seeked to its start, so no thread
				// moves another's file pointer.
				file = new RandomAccessFile(saveFile, "rw");
				file.seek(startPos);
				// States are 0 running, 1 done and 2 failed, with keys 1 to 3. All are registered
				// before their threads run.
				threadProgress.put(threadId + 1, 0);
				new DownloadThread(this, threadId + 1, startPos, singleBockLength,
						file).start();

			}

		} catch (final MalformedURLException e) {
			e.printStackTrace();
			Message m = handler.obtainMessage(2);
			m.obj = new String[] { sourceUrl, fileName };
			handler.sendMessage(m);
		} catch (final Exception e) {
			// Opening the file or the connection failed: reported as what 2, as above.
			e.printStackTrace();
			Message m = handler.obtainMessage(2);
			m.obj = new String[] { sourceUrl, fileName };
			handler.sendMessage(m);
		}
	}

	public final int getFileLength() {
		return fileLength;
	}

	public final int getDownloaded() {
		return downloaded;
	}
}
