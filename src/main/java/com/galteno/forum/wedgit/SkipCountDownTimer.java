/*
 * Countdown driven by a Handler on the main looper. start() reports the full duration at once and
 * posts tickRunnable, which reposts itself and recomputes the remaining time from elapsedRealtime
 * on each run until the end time passes and onFinish runs. cancel() sets a flag and removes the
 * pending post; start() clears both, so only one chain of posts runs.
 */
package com.galteno.forum.wedgit;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 开屏页“跳过 Ns”用的倒计时：开始时立即回调一次 onTick，
 * 之后每个间隔回调一次，不会像系统 CountDownTimer 那样漏掉最后一秒。
 */
public abstract class SkipCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private long stopTimeInFuture;
    private boolean cancelled = false;
    /**
     * Posted ticks and onFinish run on the main thread; the first onTick and any immediate
     * onFinish from start() run on the calling thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (SkipCountDownTimer.this) {
                if (cancelled) {
                    return;
                }
                // Remaining time comes from the clock rather than from counting ticks, so late
                // posts do not push the end back. With 3000 ms and a 1000 ms interval, ticks
                // report 3000 at start, then about 2000 and 1000, and the next run finds zero or
                // less and calls onFinish.
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    onTick(millisLeft);
                    // The delay is capped by the remaining time, so the last run lands at the end
                    // time instead of a full interval later.
                    handler.postDelayed(this, Math.min(countDownInterval, millisLeft));
                }
            }
        }
    };

    public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public synchronized final SkipCountDownTimer start() {
        cancelled = false;
        handler.removeCallbacks(tickRunnable);
        // A zero or negative duration finishes at once without any tick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        onTick(millisInFuture);
        handler.postDelayed(tickRunnable, Math.min(countDownInterval, millisInFuture));
        return this;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeCallbacks(tickRunnable);
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
