package com.ibm.rational.test.lt.recorder.core.internal.io.encrypt;

import java.io.OutputStream;

/**
Implementation of the encryption process which does not encrypt.

Mainly used for not encrypted files.
*/
public class NullEncrypter implements IEncrypter {

	/**
	 * Both methods hand back the given stream, so bytes pass through unchanged.
	 */
	public OutputStream createEncryptionStream(OutputStream plainStream) {
		return plainStream;
	}

	public OutputStream createEmbeddedEncryptionStream(OutputStream plainStream) {
		return plainStream;
	}

	public void finalizeStream(OutputStream encryptionStream) {
	}

}
