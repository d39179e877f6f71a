package cn.solritia.app;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDcardUtil {
	private static String filePath;
	public static final String FOLDER = "pdfj";

	public static boolean isExistsSDPath(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Builds <external storage>/<folder>/<filename>, using FOLDER when folder is null, or "" when
	 * no card is mounted. It also stores the storage root in the static filePath.
	 */
	public static String getReadSDcardFile(String folder, String filename) {

		String state = Environment.getExternalStorageState();
		File file = null;
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 存在的话，就获取当前SDcard目录
			filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			if (folder == null) {
				folder = FOLDER;
			}

			file = new File(filePath + "/" + folder + "/" + filename);
		}

		return file == null ? "" : file.getPath();
	}

	public static File createFolder() {
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File folder = new File(filePath + "/" + FOLDER);
		if (!folder.exists()) {
			// mkdir creates only the last path segment, and its result is not checked, so the
			// returned folder may still not exist.
			folder.mkdir();
		}
		return folder;
	}

	public static List<String> getFileName() {
		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		List<String> fileNaList = new ArrayList<String>();
		File f = new File(filePath + "/" + FOLDER);
		System.out.println(filePath);
		// Entry names come back in whatever order File.list gives, with no sorting; no folder or
		// no card gives null, and so no names.
		String[] fileNames = f.list();
		String fileName = "";
		for (int i = 0; fileNames != null && i < fileNames.length; i++) {
			fileName = fileNames[i];
			fileNaList.add(fileName);
		}
		return fileNaList;
	}

	/**
	 * 获取SD卡目录下文件的大小
	 * 
	 * @param saveName 文件名
	 * @return 文件大小（字节）
	 */
	public static long getSdFileSize(String saveName) {

		String filePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File file = new File(filePath + "/" + FOLDER + "/" + saveName);
		// File.length returns 0 for a missing file, so an absent download reads as size 0.
		long size = file.length();

		return size;
	}
}
