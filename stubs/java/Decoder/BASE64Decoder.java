/*
 * Stand-in for the Decoder.BASE64Decoder class of an old Base64 library jar that no registry
 * serves (the sun.misc-style decoder). Only what the app calls: decodeBuffer, here on
 * java.util.Base64's MIME decoder, which skips line breaks as the old decoder did.
 */
package Decoder;

import java.io.IOException;

public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		try {
			return java.util.Base64.getMimeDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
