// Stand-in for the "Decoder" BASE64Encoder jar (a sun.misc.BASE64Encoder clone): hands on to java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	/**
	 * Unlike sun.misc.BASE64Encoder, adds no line breaks every 76 characters.
	 */
	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
