/*
 * Callbacks for each stage of a DownloadTask's life, each one receiving the task itself.
 */
package com.sd.core.network.download;

public interface DownloadTaskListener {
	/**
	 * Codes passed as the error argument of onError; both are negative.
	 */
	public static final int DOWNLOAD_ERROR_FILE_NOT_FOUND = -1;
	public static final int DOWNLOAD_ERROR_IO_ERROR = -2;

	public void onPrepare(DownloadTask downloadTask);

	public void onStart(DownloadTask downloadTask);

	public void onDownloading(DownloadTask downloadTask);

	public void onCancel(DownloadTask downloadTask);

	public void onError(DownloadTask downloadTask, int error);

	public void onPause(DownloadTask downloadTask);

	public void onCompleted(DownloadTask downloadTask);
}
