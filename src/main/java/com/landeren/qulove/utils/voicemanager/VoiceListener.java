/*
 * Playback callbacks for a VoiceTask; only onCompleted must be implemented.
 */
package com.landeren.qulove.utils.voicemanager;

/**
 * 语音播放的回调
 * 
 */
public abstract class VoiceListener {

	public void onStart(VoiceTask task) {

	}

	public void onError(VoiceTask task, VoiceError error) {
	}

	public abstract void onCompleted(VoiceTask task);

}
