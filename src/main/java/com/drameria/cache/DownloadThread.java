package com.drameria.cache;

import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

/**
 * 这个类被DownloadTask调用，用来实现多线程下载
 */
final class DownloadThread extends Thread {

	private int threadId = -1;

	private int startPos;

	private int blockSize;

	private RandomAccessFile file;

	final DownloadTask task;

	public DownloadThread(final DownloadTask task, final int threadId,
			final int startPos, final int blockSize, final RandomAccessFile file) {
		super();

		this.task = task;
		this.threadId = threadId;
		this.startPos = startPos;
		this.blockSize = blockSize;
		this.file = file;
	}

	/**
	 * Requests from startPos to the end of the resource and stops after blockSize bytes or at end
	 * of stream. A read never passes the block end, so the downloaded count adds up to the length.
	 * A server that ignores Range answers 200 from byte 0, and the bytes before startPos are
	 * dropped.
	 */
	@Override
	public final void run() {
		int downloadedLength = 0;
		try {

			// 定位
			final URL url = task.url;
			final HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setRequestMethod("GET");
			c.setRequestProperty("Range", "bytes=" + startPos + "-");
			final InputStream io = c.getInputStream();
			final byte[] buf = new byte[4096];
			int skip = c.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? 0 : startPos;
			while (skip > 0) {
				final int readLength = io.read(buf, 0, Math.min(buf.length, skip));
				if (readLength == -1) {
					break;
				}
				skip -= readLength;
			}

			while (downloadedLength < blockSize) {
				// 每次读多少
				final int readLength = io.read(buf, 0, Math.min(buf.length, blockSize - downloadedLength));
				if (readLength == -1) {
					break;
				} else {
					file.write(buf, 0, readLength);
					downloadedLength += readLength;
					synchronized (task) {
						task.downloaded += readLength;// 让外部知道已经下载了多少数据
					}
				}
			}

			io.close();
			file.close();
			c.disconnect();

			// Marked done before the scan, so the last thread to finish sees no 0 and sends the
			// single report.
			task.threadProgress.put(threadId, 1);
		} catch (final Exception e) {
			// A failed range is marked 2 and still takes part in the scan below, so that a failure
			// is reported even when the failed range is the last to finish.
			task.threadProgress.put(threadId, 2);
			e.printStackTrace();
		}
		try {

			boolean isAllOver = true;
			final Set keys = task.threadProgress.keySet();
			for (Iterator it = keys.iterator(); it.hasNext();) {
				final Integer key = (Integer) it.next();
				final int state = ((Integer) task.threadProgress.get(key))
						.intValue();
				// A thread still at 0 means this one is not the last; the last one reports.
				if (state == 0) {
					// 还有线程未完成，由最后完成的线程发通知
					return;
				} else if (state == 2) {
					isAllOver = false;
				}
			}

			if (isAllOver && task.handler != null) {
				Message m = task.handler.obtainMessage(1);
				m.obj = new String[] { task.sourceUrl, task.fileName };
				task.handler.sendMessage(m);

			} else if (!isAllOver && task.handler != null) {
				// A failed range makes the file partial, so it is deleted before reporting what 2.
				final File saveFile = new File(task.saveDir + task.fileName);
				if (saveFile.exists()) {
					saveFile.delete();

				}

				Message m = task.handler.obtainMessage(2);
				m.obj = new String[] { task.sourceUrl, task.fileName };
				task.handler.sendMessage(m);

			}

		} catch (final Exception e) {
			// An error in the scan itself only marks failure.
			task.threadProgress.put(threadId, 2);
			e.printStackTrace();
		}
	}
}
