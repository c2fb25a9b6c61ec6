/*
 * Holds one download's source URL, target location, byte counts and status. Callers set id, url,
 * fileName and saveDirPath. The package-private setters are left to the download code in the same
 * package, which fills in sizes and status as the transfer runs.
 */
package com.sd.core.network.download;

/**
 * 一个下载任务：从 url 下载到 saveDirPath + fileName（saveDirPath 以分隔符结尾）
 */
public class DownloadTask {
	private String id;
	private String url;
	private String fileName;
	private String saveDirPath;
	private long completedSize;
	private long toolSize;
	/**
	 * Every task starts in DOWNLOAD_STATUS_INIT until it is queued.
	 */
	private int downloadStatus = DownloadStatus.DOWNLOAD_STATUS_INIT;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getSaveDirPath() {
		return saveDirPath;
	}

	public void setSaveDirPath(String saveDirPath) {
		this.saveDirPath = saveDirPath;
	}

	/** 已下载字节数 */
	public long getCompletedSize() {
		return completedSize;
	}

	void setCompletedSize(long completedSize) {
		this.completedSize = completedSize;
	}

	/** 文件总字节数（服务器未给出长度时为 0） */
	public long getToolSize() {
		return toolSize;
	}

	void setToolSize(long toolSize) {
		this.toolSize = toolSize;
	}

	/** 已下载百分比 0-100 */
	public float getPercent() {
		// Example: 2048 of 8192 bytes gives 25.0; with toolSize 0 the result is 0 rather than a
		// division by zero.
		return toolSize > 0 ? completedSize * 100f / toolSize : 0;
	}

	/** DownloadStatus 中的状态 */
	public int getDownloadStatus() {
		return downloadStatus;
	}

	void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
}
