/*
 * Decompresses gzip data from a stream or byte array and decodes the result as text in a given
 * charset, defaulting to UTF-8.
 */
package net.melbevia.utils;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;

public class GzipUtil {

	/**
	 * 对接口返回数据进行GZIP解压
	 * @return 成功返回解压缩后的内容，失败返回空
	 */
	public static String readGzip(InputStream is, String charset) {
		ByteArrayBuffer dataBuffer = new ByteArrayBuffer(4096);
		GZIPInputStream gzin = null;
		try {
			// The wrapper's empty close keeps the finally block's gzin.close() from closing the
			// caller's stream, which the caller still owns.
			gzin = new GZIPInputStream(new FilterInputStream(is) {
				@Override
				public void close() {
				}
			});
			byte[] buffer = new byte[4096];
			int offset = -1;
			// The whole decompressed payload is buffered in memory before decoding, so no text is
			// produced until the gzip stream ends cleanly.
			while ((offset = gzin.read(buffer)) != -1) {
				dataBuffer.append(buffer, 0, offset);
			}
			return new String(dataBuffer.toByteArray(), charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gzin != null) {
				try {
					gzin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public static String gunzip(byte[] data) {
		return gunzip(data, "utf-8");
	}
	
	public static String gunzip(byte[] data, String charset) {
		// Null or empty data returns null before any stream is opened.
		if (data != null && data.length > 0) {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			return readGzip(bis, charset);			
		}
		return null;
	}

}
