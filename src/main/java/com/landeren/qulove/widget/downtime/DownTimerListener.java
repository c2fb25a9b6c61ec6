/*
 * Callback pair for a countdown: onTick gets the milliseconds still left, and onFinish signals the
 * end.
 */
package com.landeren.qulove.widget.downtime;

public interface DownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();

}
