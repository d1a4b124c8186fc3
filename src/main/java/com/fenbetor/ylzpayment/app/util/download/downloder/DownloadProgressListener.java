package com.fenbetor.ylzpayment.app.util.download.downloder;

/**
 * 下载进度监听
 */
public interface DownloadProgressListener {
	/**
	 * @param size 已下载的总字节数
	 */
	void onDownloadSize(int size);
}
