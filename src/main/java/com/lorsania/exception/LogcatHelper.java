/*
 * Copies the device's logcat output into a daily file under the app's files/log folder. A lazily
 * made singleton starts at most one LogDumper thread at a time. The thread runs logcat and appends
 * each line. When it ends, for any reason, it clears logDumper so that a later start can begin
 * again.
 */
package com.lorsania.exception;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 错误日志收集: appends what the device's logcat prints to a file in the app's own folder. */
public class LogcatHelper {
	private static LogcatHelper instance;
	private final File logDir;
	private LogDumper logDumper;

	private LogcatHelper(Context context) {
		logDir = new File(context.getFilesDir(), "log");
	}

	/**
	 * Synchronized so two threads can't create two instances; the first caller's context sets the
	 * folder.
	 */
	public static synchronized LogcatHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LogcatHelper(context);
		}
		return instance;
	}

	public File getLogFile() {
		// The day is fixed when start runs, so a dumper that runs past midnight keeps writing to
		// the earlier day's file.
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		return new File(logDir, "logcat-" + day + ".log");
	}

	public synchronized void start() {
		// A second call while a dumper runs does nothing.
		if (logDumper == null) {
			logDir.mkdirs();
			logDumper = new LogDumper(getLogFile());
			logDumper.start();
		}
	}

	private class LogDumper extends Thread {
		private final File file;

		LogDumper(File file) {
			this.file = file;
		}

		@Override
		public void run() {
			// Opened in append mode, so restarts on the same day add to that file.
			try (FileOutputStream out = new FileOutputStream(file, true)) {
				Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-v", "time"});
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				for (String line; (line = reader.readLine()) != null; ) {
					out.write((line + "\n").getBytes("UTF-8"));
					// Flushed per line so text written before a crash is already on disk.
					out.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Locks the outer instance, the same lock start uses, so the reset can't
				// interleave with a check in start.
				synchronized (LogcatHelper.this) {
					logDumper = null;
				}
			}
		}
	}
}
