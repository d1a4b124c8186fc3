/*
 * Downloads one file over HttpURLConnection into saveDir. The constructor probes the URL once for
 * the total size and, unless resume is set, deletes any earlier file. download() then streams into
 * that file on the calling thread, continuing a partial file through an HTTP Range request, until
 * the body ends or stopDownload() sets the flag.
 */
package com.fenbetor.ylzpayment.app.util.download.downloder;

import android.content.Context;

import com.fenbetor.ylzpayment.app.exception.YlzHttpException;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本安装包的下载器。
 * 文件保存为 saveDir/版本号_url最后一段(与 SplashActivity.getFileName 一致);
 * resume 为 true 时从已下载的部分继续。下载在调用线程中进行(阻塞)。
 * threadNum 保留在构造参数中,下载用一个连接完成。
 */
public class Downloader {

	private static final int TIMEOUT = 30000;

	private final Context context;
	private final String downloadUrl;
	private final File saveFile;
	private final int threadNum;
	private final boolean resume;
	private int fileSize;
	/**
	 * Volatile so that a stopDownload() call from another thread is seen by the loop in
	 * download().
	 */
	private volatile boolean stop = false;

	/**
	 * 构造时连接服务器取得文件大小
	 *
	 * @throws YlzHttpException 取不到文件大小时
	 */
	public Downloader(Context context, String downloadUrl, File saveDir, int threadNum, boolean resume, String versionCode)
			throws YlzHttpException {
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.threadNum = threadNum;
		this.resume = resume;
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		// Takes everything after the last slash; for example, version 12 and a URL ending in
		// /app.apk give 12_app.apk, and a URL ending in a slash gives an empty name part.
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		this.saveFile = new File(saveDir, versionCode + "_" + name);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			conn.connect();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new YlzHttpException("服务器响应错误");
			}
			fileSize = conn.getContentLength();
			// getContentLength returns -1 when the server sends no length, so responses without a
			// size are rejected here.
			if (fileSize <= 0) {
				throw new YlzHttpException("未知文件大小");
			}
		} catch (YlzHttpException e) {
			throw e;
		} catch (Exception e) {
			throw new YlzHttpException("连接服务器失败");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// With resume set, an existing partial file is kept for download() to continue.
		if (!resume && saveFile.exists()) {
			saveFile.delete();
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	/**
	 * 文件是否已下载完成
	 */
	public boolean isFinish() {
		return saveFile.exists() && saveFile.length() == fileSize;
	}

	/**
	 * 下载,通过 listener 报告已下载的总字节数
	 *
	 * @throws YlzHttpException 下载失败时
	 */
	public int download(DownloadProgressListener listener) throws YlzHttpException {
		// Resetting the flag here means that a stopDownload() call made before download() starts
		// has no effect.
		stop = false;
		long downloaded = saveFile.exists() ? saveFile.length() : 0;
		// A file longer than the probed size cannot be a valid prefix, so it is discarded and the
		// download starts from zero.
		if (downloaded > fileSize) {
			saveFile.delete();
			downloaded = 0;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (downloaded > 0) {
				conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			int code = conn.getResponseCode();
			// A 200 response means the Range header was ignored, so writing restarts at offset 0;
			// a 206 response continues at the current length.
			if (code == HttpURLConnection.HTTP_OK) {
				// 服务器不支持断点续传,从头开始
				downloaded = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				throw new YlzHttpException("服务器响应错误");
			}
			in = conn.getInputStream();
			out = new RandomAccessFile(saveFile, "rwd");
			// setLength truncates the file to the resume point; for example, after a 200 response
			// it empties the old file before rewriting it.
			out.setLength(downloaded);
			out.seek(downloaded);
			byte[] buffer = new byte[8192];
			int len;
			// The flag is checked before each read, so stopping keeps the bytes written so far and
			// returns their count.
			while (!stop && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				downloaded += len;
				if (listener != null) {
					listener.onDownloadSize((int) downloaded);
				}
			}
		} catch (YlzHttpException e) {
			throw e;
		} catch (Exception e) {
			throw new YlzHttpException("下载失败");
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// ignore
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return (int) downloaded;
	}

	/**
	 * 停止下载(已下载的部分保留)
	 */
	public void stopDownload() {
		stop = true;
	}
}
