package com.cynovia;

import com.cynovia.sr.Log;

import java.io.File;
import java.io.FileOutputStream;

public class Util {
	/** Writes the content to a file of the given name in the temporary directory, replacing what it held. */
	public static void saveLog(String fileName, String content) {
		try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("java.io.tmpdir"), fileName))) {
			out.write(content.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.Error("saveLog", e.getMessage());
		}
	}
}
