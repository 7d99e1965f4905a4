/*
 * Builds encrypting output streams around one Cipher, set to encrypt mode from a key, parameter
 * spec and transformation name. The plain stream is a CipherOutputStream and the embedded one a
 * BlockCipherOutputStream, and finalizeStream closes the stream it is given.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.encrypt;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
Encryption process based on a Cipher.
*/
public class PassphraseEncrypter implements IEncrypter {

	private final Cipher cipher;

	/**
	Create a cipher in encrypt mode with the given key, AlgorithmParameterSpec and encryption scheme.
	*/
	public PassphraseEncrypter( SecretKey secretKey, AlgorithmParameterSpec param, String encryptionScheme ) {
		try {
			cipher = Cipher.getInstance( encryptionScheme );
			cipher.init( Cipher.ENCRYPT_MODE, secretKey, param );
		} catch ( NoSuchAlgorithmException e ) {
			throw new UnsupportedOperationException( e );
		} catch ( InvalidKeyException e ) {
			throw new UnsupportedOperationException( e );
		} catch ( NoSuchPaddingException e ) {
			throw new UnsupportedOperationException( e );
		} catch ( InvalidAlgorithmParameterException e ) {
			throw new UnsupportedOperationException( e );
		}
	}

	public OutputStream createEncryptionStream( OutputStream plainStream ) {
		// Closing this stream, as finalizeStream does, runs the cipher's final step, writes the
		// padded last block and also closes plainStream.
		return new CipherOutputStream( plainStream, cipher );
	}

	public OutputStream createEmbeddedEncryptionStream( OutputStream plainStream ) {
		// close is overridden to call only preClose rather than the inherited close.
		return new BlockCipherOutputStream( plainStream, cipher ) {
			@Override
			public void close() throws IOException {
				preClose();
			}
		};
	}

	public void finalizeStream( OutputStream encryptionStream ) throws IOException {
		encryptionStream.close();
	}

}
