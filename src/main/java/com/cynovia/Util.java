package com.cynovia;

import com.cynovia.sr.Log;

import java.io.File;
import java.io.FileOutputStream;

public class Util {
	/** The directory saveLog writes to; the activity's files directory once the manager has one. */
	public static File logDir = new File(System.getProperty("java.io.tmpdir"));

	/** Writes the content to a file of the given name, replacing what it held. */
	public static void saveLog(String fileName, String content) {
		try (FileOutputStream out = new FileOutputStream(new File(logDir, fileName))) {
			out.write(content.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.Error("saveLog", e.getMessage());
		}
	}
}
