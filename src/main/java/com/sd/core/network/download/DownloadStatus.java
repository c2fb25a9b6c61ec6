/*
 * Integer codes for the stages of a download: initial, prepare, start, downloading, cancel, error,
 * completed and pause.
 */
package com.sd.core.network.download;

public class DownloadStatus {
	/**
	 * Value before any stage has happened, lower than every other state code.
	 */
	public static final int DOWNLOAD_STATUS_INIT = -1;
	/**
	 * 下载准备
	 */
	public static final int DOWNLOAD_STATUS_PREPARE = 0;
	/**
	 * 开始下载
	 */
	public static final int DOWNLOAD_STATUS_START = 1;
	/**
	 * 下载中
	 */
	public static final int DOWNLOAD_STATUS_DOWNLOADING = 2;
	/**
	 * 取消
	 */
	public static final int DOWNLOAD_STATUS_CANCEL = 3;

	/**
	 * 下载异常
	 */
	public static final int DOWNLOAD_STATUS_ERROR = 4;

	/**
	 * 下载完成
	 */
	public static final int DOWNLOAD_STATUS_COMPLETED = 5;
	/**
	 * 暂停
	 */
	public static final int DOWNLOAD_STATUS_PAUSE = 6;
}
