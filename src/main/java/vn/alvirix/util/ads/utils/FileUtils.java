package vn.alvirix.util.ads.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files under the external storage directory; folder is a path such as "/data/alvirix/".
 */
public class FileUtils {

	public static File getFile(String folder, String name) {
		return new File(new File(Environment.getExternalStorageDirectory(), folder), name);
	}

	/**
	 * The file emptied (made anew), with its folders made.
	 */
	public static File getNewFile(String folder, String name) throws IOException {
		File file = getFile(folder, name);
		file.getParentFile().mkdirs();
		file.delete();
		file.createNewFile();
		return file;
	}
}
