/*
 * Runs a Runnable immediately, after a delay, or on a new thread, printing and swallowing any
 * exception it throws.
 */
package com.tools.photoplus.helper;

import android.os.Handler;

public class Functions {

	public static void delayFunction(final Runnable r, long delay) {
		// The Handler binds to the calling thread's Looper, so the caller's thread needs one, and
		// the runnable later runs on that same thread.
		new Handler().postDelayed(() -> {
			try {
				r.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}, delay);

	}

	public static void safeFunction(Runnable r) {
		if (r != null)
			try {
				r.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public static void safeFunctionNewThread(final Runnable r) {
		try {

			new Thread(() -> {
				try {
					// A null Runnable throws here inside the new thread, where it is caught and
					// printed.
					r.run();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
