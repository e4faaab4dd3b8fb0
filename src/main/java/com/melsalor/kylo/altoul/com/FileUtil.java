/*
 * Static helpers over java.io.File: the external storage root path, a directory check, creating a
 * directory with any missing parents, and writing a whole string to a file as UTF-8.
 */
package com.melsalor.kylo.altoul.com;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtil {
	
	public static String getExternalStorageDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	public static boolean isDirectory(String _path) {
		return new File(_path).isDirectory();
	}
	
	public static void makeDir(String _path) {
		new File(_path).mkdirs();
	}
	
	public static void writeFile(String _path, String _str) {
		File file = new File(_path);
		// A bare file name has no parent, so the directory step is skipped and the file lands in
		// the working directory.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		// Append is false, so any earlier content of the file is replaced, not added to.
		try (FileOutputStream out = new FileOutputStream(file, false)) {
			out.write(_str.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
