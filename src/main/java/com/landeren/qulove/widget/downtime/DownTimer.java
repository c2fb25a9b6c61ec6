package com.landeren.qulove.widget.downtime;

import android.os.CountDownTimer;

/**
 * Counts down once a second and reports each tick and the end to its listener. Starting again
 * drops the countdown in progress.
 */
public class DownTimer {
	private static final long INTERVAL = 1000;
	private DownTimerListener listener;
	private CountDownTimer timer;

	public void setListener(DownTimerListener listener) {
		this.listener = listener;
	}

	public void startDown(long millis) {
		stopDown();
		timer = new CountDownTimer(millis, INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (listener != null) {
					listener.onTick(millisUntilFinished);
				}
			}

			@Override
			public void onFinish() {
				if (listener != null) {
					listener.onFinish();
				}
			}
		};
		timer.start();
	}

	/** Stops without reporting the end. */
	public void stopDown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
