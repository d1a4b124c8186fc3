/*
 * Reads a whole InputStream into bytes or a string in 4096-byte chunks and wraps bytes or strings
 * back into streams. None of the readers closes the stream it is given, so the caller keeps
 * ownership.
 */
package com.fenbetor.ylzpayment.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The string helpers other than readToStringWithCharset use ISO-8859-1, which maps each byte to one char, so toInputStream gives back
 * exactly the bytes readToString read.
 */
public class StreamUtils {
   
	/**
	 * Sets only the chunk size: streams of any length are read, with the ByteArrayOutputStream
	 * growing as needed.
	 */
	static final int bufferSize = 4096;

	public static String readToString(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[StreamUtils.bufferSize];
		for (;;) {
			// read may return fewer bytes than requested, even 0, so only rsz bytes are copied; -1
			// marks the end of the stream.
			int rsz = in.read(buffer, 0, buffer.length);
			if (rsz < 0) {
				break;
			}
			out.write(buffer, 0, rsz);
		}
		return new String(out.toByteArray(), "ISO-8859-1");
	}
	  
	public static String readToStringWithCharset(InputStream in,String charSet) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[StreamUtils.bufferSize];
		for (;;) {
			int rsz = in.read(buffer, 0, buffer.length);
			if (rsz < 0) {
				break;
			}
			out.write(buffer, 0, rsz);
		}
		// charSet is a charset name; an unknown name throws UnsupportedEncodingException, but only
		// after the whole stream has been consumed.
		return new String(out.toByteArray(), charSet);
	}


	public static InputStream toInputStream(String s) throws Exception {
		return new ByteArrayInputStream(s.getBytes("ISO-8859-1"));
	}

	public static byte[] readToBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[StreamUtils.bufferSize];
		for (;;) {
			int rsz = in.read(buffer, 0, buffer.length);
			if (rsz < 0) {
				break;
			}
			bos.write(buffer, 0, rsz);
		}

		return bos.toByteArray();
	}
	
	public static InputStream bytesToInputStream(byte[] b) throws Exception {
		return new ByteArrayInputStream(b);
	}

	public static String bytesToString(byte[] b) throws Exception {
		// Decodes each byte as one ISO-8859-1 char, so the byte 0xE9 becomes 'é'.
		return readToString(bytesToInputStream(b));
	}
}
