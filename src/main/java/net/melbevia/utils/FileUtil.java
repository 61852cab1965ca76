/*
 * Small file helpers: null-safe existence checks, and writers that copy a stream or byte array to
 * a path and return false on I/O failure instead of throwing.
 */
package net.melbevia.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	
	public static boolean exists(File file) {
		return file != null ? file.exists() : false;
	}
	
	public static boolean writeStream(InputStream is, String filePath) {
		if (is != null) {			
			try {
				File file = new File(filePath);
				// An existing file is truncated and overwritten. A missing parent directory makes
				// createNewFile throw, which leads to a false result.
				if (file.exists() || file.createNewFile()) {
					FileOutputStream fos = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int count;
						while (true) {
							// Copies in 8 KB chunks until read returns -1; the input stream is
							// left open for the caller.
							count = is.read(buffer, 0, 8192);
							if (-1 != count) {
								fos.write(buffer, 0, count);
							} else {
								break;
							}
						}
						fos.flush();
					} finally {
						fos.close();
					}
					return true;
				}				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}
		return false;
	}
	
	public static boolean fileExists(String filePath) {
		if (!StringUtil.isEmpty(filePath)) {
			return exists(new File(filePath));
		}
		return false;
	}
	
	public static boolean writeBytes(byte[] data, String filePath) {		
		try {
			// Creates or truncates the file at filePath.
			FileOutputStream fos = new FileOutputStream(filePath);
			try {
				fos.write(data);
				fos.flush();
			} finally {
				fos.close();
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		return false;
	}
}
