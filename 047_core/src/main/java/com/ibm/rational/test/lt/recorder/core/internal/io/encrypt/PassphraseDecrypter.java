/*
 * Decrypts streams with one Cipher, which the constructor sets to decrypt mode from a key, a
 * parameter spec and a transformation name, and which every stream made by this object then uses.
 * A plain stream wraps the source in a CipherInputStream. An embedded stream wraps it in a
 * BlockCipherInputStream whose close finalizes the cipher rather than calling super.close().
 * finalizeStream ends either kind by closing it.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.encrypt;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class PassphraseDecrypter implements IDecrypter {

	private final Cipher cipher;

	/**
	 * Each of the four checked failures from cipher lookup or init is rethrown as
	 * UnsupportedOperationException.
	 */
	public PassphraseDecrypter(SecretKey key, AlgorithmParameterSpec param, String scheme) {
		try {
			cipher = Cipher.getInstance(scheme);
			cipher.init(Cipher.DECRYPT_MODE, key, param);
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedOperationException(e);
		} catch (InvalidKeyException e) {
			throw new UnsupportedOperationException(e);
		} catch (NoSuchPaddingException e) {
			throw new UnsupportedOperationException(e);
		} catch (InvalidAlgorithmParameterException e) {
			throw new UnsupportedOperationException(e);
		}
	}
	
	@Override
	public InputStream createDecryptionStream(InputStream encryptedStream) {
		if (cipher == null) {
			throw new IllegalStateException("Passphrase has not been specified");
		}
		return new CipherInputStream(encryptedStream, cipher) {

			@Override
			public long skip(long n) throws IOException {
				byte[] buf = new byte[(int)Math.min(8192, n)]; // No more than 8K at once
				long remaining = n;
				while (remaining > 0) {
					long read = read(buf, 0, (int)Math.min(8192, remaining));
					if (read == -1) {
						break;
					} else {
						remaining -= read;
					}
				}
				return (n-remaining);
			}

			@Override
			public void close() throws IOException {
				// if data remains, close the underlying stream without finalizing the cipher
				if (read() != -1) {
					this.in.close();
				} else {
					// At end of data the superclass close finalizes the cipher and closes the
					// wrapped stream.
					super.close();
				}
			}
		};
	}

	@Override
	public InputStream createEmbeddedDecryptionStream(InputStream encryptedStream) {
		if (cipher == null) {
			throw new IllegalStateException("Passphrase has not been specified");
		}
		return new BlockCipherInputStream(encryptedStream, cipher) {

			@Override
			public void close() throws IOException {
				finalizeCipher();
			}
		};
	}

	@Override
	public void finalizeStream(InputStream decryptedStream) throws IOException {
		decryptedStream.close();
	}

	@Override
	public boolean supportSeeking() {
		return false;
	}

}
