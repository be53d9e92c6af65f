/*
 * Wraps android.util.Log behind one shared tag and a global enabled switch. The debug, info and
 * warn methods pass their message through withCaller, which puts the calling thread and source
 * location from getCallerLocation in front of it. Turning enabled off makes every log method do
 * nothing.
 */
package com.cytero.librarys.utils;

import android.util.Log;

public class Logger {
	public static String tag = "chl";
	public static boolean enabled = true;

	public static String getCallerLocation() {
		StackTraceElement[] traceElements = Thread.currentThread()
				.getStackTrace();

		if (traceElements == null)
			return null;

		// Frames are scanned from the top of the stack; native frames and frames in Thread or
		// Logger are skipped, so the first remaining frame is the code that called Logger,
		// formatted as [threadName(id): File.java:line].
		for (StackTraceElement stackElement : traceElements) {
			// Skip native methods and the thread and logger classes
			if (!stackElement.isNativeMethod()
					&& !stackElement.getClassName()
							.equals(Thread.class.getName())
					&& !stackElement.getClassName().equals(
							Logger.class.getName())) {
				// Build and return the formatted location
				return "["
						+ Thread.currentThread().getName()
						+ "("
						+ Thread.currentThread().getId()
						+ "): " + stackElement.getFileName() + ":"
						+ stackElement.getLineNumber() + "]";
			}
		}

		return null;
	}

	public static void logDebug(String string) {
		if (enabled) {
			String message = withCaller(string);
			Log.d(tag, message);
		}
	}

	public static void logError(String message) {
		// Error messages are logged as given, without the caller prefix the other levels add.
		if (enabled)
			Log.e(tag, message);
	}

	public static void logInfo(String string) {
		if (enabled) {
			String message = withCaller(string);
			Log.i(tag, message);
		}
	}

	public static void logWarn(String string) {
		if (enabled) {
			String message = withCaller(string);
			Log.w(tag, message);
		}
	}

	public static String withCaller(String string) {
		String caller = getCallerLocation();
		if (caller != null)
			string = caller + " - " + string;

		return string;
	}
}
