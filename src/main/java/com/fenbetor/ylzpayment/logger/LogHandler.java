/*
 * Appends log text to one file per day on the thread of the looper it is built with. The
 * constructor picks a base directory once. It uses the app's external cache when external storage
 * is mounted or built in and that cache exists; otherwise it uses the internal cache. Each
 * message's obj, which must be a String, is written in UTF-8 to log_yyyy-MM-dd.txt in a jkt_logger
 * subfolder. The file is opened and closed for each message.
 */
package com.fenbetor.ylzpayment.logger;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogHandler extends Handler {

	private String logDir;

	private String logDirName = "jkt_logger";

	public LogHandler(Looper looper, Context context) {
		super(looper);
		// The internal cache stays as the fallback when no external cache directory is available.
		logDir = context.getCacheDir().getPath();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			if (context.getExternalCacheDir() != null) {
				logDir = context.getExternalCacheDir().getPath();
			}
		}
	}

	@Override
	public void handleMessage(Message msg) {
		String log = (String) msg.obj;
		File logFile = getLogFile();
		// If the folder cannot be created, the message is dropped.
		if (logFile == null) {
			return;
		}
		Writer writer = null;
		try {
			// Append mode keeps the day's earlier entries. The finally block flushes and closes
			// the writer even when writing fails.
			writer = new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
			writeLog(writer, log);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.flush();
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void writeLog(Writer w, String log) throws IOException {
		w.append(log);
	}

	public File getLogFile() {
		String fileName;
		Date d = new Date();
		// The date uses the device's default time zone, so a new file starts at local midnight.
		SimpleDateFormat sft = new SimpleDateFormat("yyyy-MM-dd");
		String today = sft.format(d);
		File logFileDir = new File(logDir + File.separator + logDirName);
		// mkdirs runs only when the folder is missing, and a false result then means the folder
		// could not be created.
		if (!logFileDir.exists() && !logFileDir.mkdirs()) {
			return null;
		}
		fileName = "log_" + today + ".txt";
		return new File(logFileDir, fileName);
	}
}
