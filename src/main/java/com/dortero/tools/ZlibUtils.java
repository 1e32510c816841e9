/*
 * Decompresses a zlib byte array into a new array. Output is pulled through a 1 KB buffer until
 * the Inflater reports the end of the stream. Format errors come out as IOException, and the
 * Inflater's native memory is freed in every case.
 */
package com.dortero.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * zlib解压
 */
public class ZlibUtils {

	/**
	 * Inflates one zlib stream. Bytes after the end of the stream are ignored; damaged or cut-off
	 * data gives an IOException.
	 */
	public static byte[] decompress(byte[] data) throws IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		// The buffer starts at the input size and grows as needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
		byte[] buffer = new byte[1024];
		try {
			while (!inflater.finished()) {
				int count = inflater.inflate(buffer);
				// Nothing came out and more input or a dictionary is needed: the stream is cut
				// off, and looping again would never end.
				if (count == 0
						&& (inflater.needsInput() || inflater.needsDictionary())) {
					throw new IOException("zlib data is incomplete");
				}
				out.write(buffer, 0, count);
			}
		} catch (DataFormatException e) {
			throw new IOException(e);
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}
