package com.ibm.rational.test.lt.recorder.core.internal.io.encrypt;

import java.io.IOException;
import java.io.InputStream;

/**
Implementation of the decryption process which does not decrypt.

Mainly used for not encrypted files.
*/
public class NullDecrypter implements IDecrypter {

	public InputStream createDecryptionStream(InputStream encryptedStream) {
		return encryptedStream;
	}

	public InputStream createEmbeddedDecryptionStream(InputStream encryptedStream) {
		return encryptedStream;
	}

	/**
	 * No cipher state is held, so there is nothing to finalize.
	 */
	public void finalizeStream(InputStream decryptedStream) throws IOException {
	}

	/**
	 * The stream handed out is the encrypted stream itself, so it can be embedded and rewound as
	 * it is.
	 */
	public boolean supportSeeking() {
		return true;
	}

}
