/*
 * Counts down from setTimes by having one runnable repost itself on the view's handler, one step
 * per second. It never sets its own text; the listener receives minutes and seconds and decides
 * what to show.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示倒计时的文字：setTimes 设定剩余毫秒，start 后每秒回调 tick(分, 秒)，到 0 时回调 stopTick
 */
public class CountTimerTextView extends TextView {

    private long times;
    private CountDownListener countDownListener;

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked before each tick: 61500 ms gives tick(1, 1), 60500 gives tick(1, 0), and so
            // on down to 500, which gives tick(0, 0). The next run sees -500 and calls stopTick.
            if (times <= 0) {
                if (countDownListener != null) {
                    countDownListener.stopTick();
                }
                return;
            }
            if (countDownListener != null) {
                countDownListener.tick((int) (times / 60000), (int) (times % 60000 / 1000));
            }
            // 1000 ms is taken off after each tick, matching the one-second repost.
            times -= 1000;
            postDelayed(this, 1000);
        }
    };

    public CountTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void start() {
        // Drops any pending run first, so calling start twice does not make two chains tick at
        // double speed.
        removeCallbacks(tickRunnable);
        post(tickRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain when the view leaves the window; stopTick is not called in that case.
        removeCallbacks(tickRunnable);
    }

    public interface CountDownListener {
        void tick(int minute, int second);

        void stopTick();
    }
}
