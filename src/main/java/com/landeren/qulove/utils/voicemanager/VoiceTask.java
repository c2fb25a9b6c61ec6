/*
 * Mutable description of one playback handed to VoiceManager, which reads its url, canceled flag
 * and listener.
 */
package com.landeren.qulove.utils.voicemanager;

/**
 * 一次语音播放：文章 id、语音地址和回调
 */
public class VoiceTask {
	private int id;
	private String url;
	/** 是否可被新的播放打断 */
	private boolean canceled;
	private VoiceListener listener;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * VoiceManager replaces a running task only when this is true.
	 */
	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	public VoiceListener getListener() {
		return listener;
	}

	public void setListener(VoiceListener listener) {
		this.listener = listener;
	}
}
