/*
 * Copies one stream into another in 1 KB chunks, closes both, and rethrows any IOException as an
 * unchecked throw.
 */
package com.zendarel.gesturelockscreen.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
	static void copyStream(InputStream in, OutputStream out) {
		try {
			byte[] buf = new byte[1024];
			int len;
			try {
				// The loop ends when read returns -1 at the end of the stream.
				while ((len = in.read(buf)) > 0) {
				    out.write(buf, 0, len);
				}
			} finally {
				// The finally block closes the streams even when a read or write throws.
				in.close();
				out.close();
			}
		} catch (IOException e) {
			// The generic type argument makes the compiler treat the IOException as unchecked. The
			// outer throw is never reached, because rethrow always throws.
			throw StreamUtils.<RuntimeException>rethrow(e);
		}
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
