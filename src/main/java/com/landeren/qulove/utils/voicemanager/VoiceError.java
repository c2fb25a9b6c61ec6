/*
 * Immutable record of why a playback failed, readable only through toString.
 */
package com.landeren.qulove.utils.voicemanager;

/**
 * 播放出错：MediaPlayer 的 what/extra，或打开语音时的异常
 */
public class VoiceError {
	private final int what;
	private final int extra;
	private final Exception exception;

	public VoiceError(int what, int extra, Exception exception) {
		this.what = what;
		this.extra = extra;
		this.exception = exception;
	}

	@Override
	public String toString() {
		// VoiceManager passes 0 for both what and extra when an exception caused the error.
		return "VoiceError what=" + what + " extra=" + extra + (exception != null ? " " + exception : "");
	}
}
