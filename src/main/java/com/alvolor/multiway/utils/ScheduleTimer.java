/*
 * Runs a callback once, a fixed delay after the latest reschedule call: with a delay of 500 ms,
 * calls at 0 and 300 ms fire once at 800 ms. The callback runs on the Timer's own thread, not the
 * UI thread.
 */
package com.alvolor.multiway.utils;

import java.util.Timer;
import java.util.TimerTask;

/*
 * 
 * Timer 관련 Class
 * 
 * */
public class ScheduleTimer {
	private Timer mTimer;
	private long delay;
	private CallBack mCallback;
	
	public ScheduleTimer(CallBack callback, long delay) {
		this.delay = delay;
		mCallback = callback;
	}

	public void reschedule() {
		stop();
		mTimer = new Timer();
		mTimer.schedule(new SchduleTask(), delay);
	}

	public void stop() {
		if(mTimer != null)
			mTimer.cancel();
		mTimer = null;
	}

	
	/*
	 * 
	 * delay 후 CallBack을 실행하는 Task
	 * 
	 * */
	private class SchduleTask extends TimerTask {

		@Override
		public void run() {
			mCallback.runScheduleTask();
		}
	}
	
	public interface CallBack {
		public void runScheduleTask();
	}
}
