package cn.solritia.app;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @describe 网络工具类
 */
public class IntenetUtil {

	/**
	 * Reads the stream to its end and returns all its bytes.
	 */
	public static byte[] readInputStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toByteArray();
	}

	/**
	 * Downloads url into the SD card folder under saveName. The listener hears the start with the
	 * total length, the size as it grows, and the end.
	 */
	public static void downloadFile(BCPR_DownloadListener listener, String url,
			String saveName) throws IOException {
		SDcardUtil.createFolder();
		HttpURLConnection connect = (HttpURLConnection) new URL(url).openConnection();
		connect.setConnectTimeout(5000);
		connect.setReadTimeout(30000);
		if (connect.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("请求url失败:" + connect.getResponseCode());
		}
		InputStream is = connect.getInputStream();
		FileOutputStream out = new FileOutputStream(
				SDcardUtil.getReadSDcardFile(null, saveName));
		listener.onDownloadStaurt(true, connect.getContentLength());
		try {
			byte[] buffer = new byte[8192];
			int size = 0;
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				size += len;
				listener.onDownloadSize(size);
			}
		} finally {
			out.close();
			is.close();
		}
		listener.onDownloadStaurt(false, 0);
	}
}
