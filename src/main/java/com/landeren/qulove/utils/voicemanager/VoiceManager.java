/*
 * Plays one voice URL at a time through a single MediaPlayer held by a process-wide instance,
 * tracking the task being played. executeNow prepares asynchronously, and onPrepared starts
 * playback and notifies the task. Completion, player errors and open failures all go through
 * finish, which releases the player before calling the task's listener.
 */
package com.landeren.qulove.utils.voicemanager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.sd.core.utils.NLog;

/**
 * 语音播放：同一时间只播放一条，新的任务打断正在播放的任务
 */
public class VoiceManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	private static final String TAG = VoiceManager.class.getSimpleName();
	private static VoiceManager instance;

	private MediaPlayer player;
	private VoiceTask current;

	public static synchronized VoiceManager getInstance() {
		if (instance == null) {
			instance = new VoiceManager();
		}
		return instance;
	}

	/** 立即播放：先停掉当前任务（可打断时），再开始新的任务 */
	public void executeNow(Context context, VoiceTask task) {
		// A running task whose canceled flag is false blocks the new one, which is silently
		// ignored.
		if (current != null && !current.isCanceled()) {
			return;
		}
		release();
		current = task;
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		try {
			player.setDataSource(context, Uri.parse(task.getUrl()));
			// Preparation finishes in onPrepared; nothing plays until then.
			player.prepareAsync();
		} catch (Exception e) {
			NLog.e(TAG, "open voice failed: " + task.getUrl() + " " + e);
			finish(new VoiceError(0, 0, e));
		}
	}

	/** 停止指定任务（只在它正在播放时） */
	public void cancelCurrentTask(VoiceTask task) {
		// Compares by identity, so a task that was already replaced or finished stops nothing.
		if (task != null && task == current) {
			release();
		}
	}

	/** 停止播放并释放播放器 */
	public void clearAndRelease() {
		release();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		if (current != null && current.getListener() != null) {
			current.getListener().onStart(current);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish(null);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish(new VoiceError(what, extra, null));
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	private void finish(VoiceError error) {
		// current is saved first because release clears it before the listener runs.
		VoiceTask task = current;
		release();
		if (task != null && task.getListener() != null) {
			if (error == null) {
				task.getListener().onCompleted(task);
			} else {
				task.getListener().onError(task, error);
			}
		}
	}

	private void release() {
		current = null;
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
