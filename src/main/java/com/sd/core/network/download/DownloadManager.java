/*
 * Downloads each task's URL into a file on a pool of two background threads. It updates the task's
 * size, progress and status as bytes arrive and reports each stage to the listener on the
 * downloading thread. A map from task id to task, guarded by the instance lock, lets cancel find a
 * task and mark it cancelled; the download loop checks that mark after each read. A task leaves
 * the map when it is cancelled or when its download ends, whichever comes first.
 */
package com.sd.core.network.download;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载：每个任务在后台线程下载，监听器在下载线程上回调
 * （onPrepare、onStart、onDownloading 每读一块、onCompleted / onCancel / onError）
 */
public class DownloadManager {

	private static DownloadManager instance;

	/**
	 * Two downloads run at once; later ones queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public synchronized void addDownloadTask(final DownloadTask task, final DownloadTaskListener listener) {
		// A task whose id is already present replaces the earlier entry, so cancel then reaches
		// only the newer task.
		tasks.put(task.getId(), task);
		task.setDownloadStatus(DownloadStatus.DOWNLOAD_STATUS_PREPARE);
		// onPrepare runs on the caller's thread, before the download is queued.
		listener.onPrepare(task);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(task, listener);
			}
		});
	}

	/**
	 * 取消任务：正在下载的在读下一块前停止并回调 onCancel，已下载的部分文件被删除
	 */
	public synchronized void cancel(String taskId) {
		// The task is removed before it is marked cancelled, so the download thread's final
		// cleanup finds it already gone from the map.
		DownloadTask task = tasks.remove(taskId);
		if (task != null) {
			task.setDownloadStatus(DownloadStatus.DOWNLOAD_STATUS_CANCEL);
		}
	}

	private void download(DownloadTask task, DownloadTaskListener listener) {
		// The path is plain concatenation, so saveDirPath must end with a separator.
		File file = new File(task.getSaveDirPath() + task.getFileName());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			try {
				// A 404 becomes FileNotFoundException, so it is reported as
				// DOWNLOAD_ERROR_FILE_NOT_FOUND rather than as a general I/O error.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
					throw new FileNotFoundException(task.getUrl());
				}
				// getContentLength is -1 when the server sends no length; clamping to 0 marks the
				// size as unknown for getPercent.
				task.setToolSize(Math.max(conn.getContentLength(), 0));
				// A cancel that arrived while connecting ends the download here, before any file
				// is created.
				if (task.getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_CANCEL) {
					listener.onCancel(task);
					return;
				}
				task.setDownloadStatus(DownloadStatus.DOWNLOAD_STATUS_START);
				listener.onStart(task);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						// The cancel mark is checked after each read, so at most one more
						// 8192-byte block is read but not written.
						if (task.getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_CANCEL) {
							break;
						}
						out.write(buffer, 0, len);
						task.setCompletedSize(task.getCompletedSize() + len);
						task.setDownloadStatus(DownloadStatus.DOWNLOAD_STATUS_DOWNLOADING);
						listener.onDownloading(task);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			// The partial file is deleted only after both streams are closed.
			if (task.getDownloadStatus() == DownloadStatus.DOWNLOAD_STATUS_CANCEL) {
				file.delete();
				listener.onCancel(task);
				return;
			}
			// With no length from the server, the total becomes the byte count actually received,
			// so getPercent reads 100 once the download completes.
			if (task.getToolSize() == 0) {
				task.setToolSize(task.getCompletedSize());
			}
			task.setDownloadStatus(DownloadStatus.DOWNLOAD_STATUS_COMPLETED);
			listener.onCompleted(task);
		} catch (FileNotFoundException e) {
			task.setDownloadStatus(DownloadStatus.DOWNLOAD_STATUS_ERROR);
			listener.onError(task, DownloadTaskListener.DOWNLOAD_ERROR_FILE_NOT_FOUND);
		} catch (IOException e) {
			task.setDownloadStatus(DownloadStatus.DOWNLOAD_STATUS_ERROR);
			listener.onError(task, DownloadTaskListener.DOWNLOAD_ERROR_IO_ERROR);
		} finally {
			synchronized (this) {
				// The entry is removed only if it is still this task, so a newer task added
				// meanwhile under the same id stays registered.
				if (tasks.get(task.getId()) == task) {
					tasks.remove(task.getId());
				}
			}
		}
	}
}
