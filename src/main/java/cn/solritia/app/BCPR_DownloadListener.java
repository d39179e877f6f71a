/*
 * Callbacks for a download: onDownloadStaurt reports start or end with the length, and
 * onDownloadSize reports a size.
 */
package cn.solritia.app;

public interface BCPR_DownloadListener {
	void onDownloadSize(int size);
	void onDownloadStaurt(boolean staurt,int lenth);
}
