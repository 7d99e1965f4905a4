/*
 * Builds decrypting input streams around one Cipher, which the constructor sets to decrypt mode
 * from a key, parameter spec and transformation name. Plain streams wrap CipherInputStream;
 * embedded streams wrap BlockCipherInputStream so the encrypted section can sit inside a larger
 * stream. Every stream made by one instance shares that cipher, and finalizeStream closes
 * whichever stream it is given.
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

/**
Decryption process based on a Cipher.
*/
public class PassphraseDecrypter implements IDecrypter {

	private final Cipher cipher;

	/**
	Create a cipher in decrypt mode with the given key, AlgorithmParameterSpec and encryption scheme.
	*/
	public PassphraseDecrypter( SecretKey secretKey, AlgorithmParameterSpec param, String encryptionScheme ) {
		// Each checked JCE failure is rethrown unchecked, so a bad scheme, key or parameter stops
		// construction at once.
		try {
			cipher = Cipher.getInstance( encryptionScheme );
			cipher.init( Cipher.DECRYPT_MODE, secretKey, param );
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

	public InputStream createDecryptionStream( InputStream encryptedStream ) {
		if ( cipher == null )
			throw new IllegalStateException( "Passphrase has not been specified" );
		return new CipherInputStream( encryptedStream, cipher ) {
			@Override
			public long skip( long n ) throws IOException {
				// CipherInputStream's own skip only drops bytes already decrypted and buffered, so
				// this reads and discards through a buffer of at most 8192 bytes. Skipping 20000
				// reads 8192, 8192, then 3616, and an early end of stream returns the count
				// actually skipped.
				byte[] buf = new byte[ (int) Math.min( 8192, n ) ];
				long remaining = n;
				while ( remaining > 0 ) {
					long read = read( buf, 0, (int) Math.min( buf.length, remaining ) );
					if ( read == -1 )
						break;
					remaining -= read;
				}
				return n - remaining;
			}
		};
	}

	public InputStream createEmbeddedDecryptionStream( InputStream encryptedStream ) {
		if ( cipher == null )
			throw new IllegalStateException( "Passphrase has not been specified" );
		// close finalizes the cipher but does not close encryptedStream, so the enclosing stream
		// stays open for the data that follows the embedded section.
		return new BlockCipherInputStream( encryptedStream, cipher ) {
			@Override
			public void close() throws IOException {
				finalizeCipher();
			}
		};
	}

	public void finalizeStream( InputStream decryptedStream ) throws IOException {
		decryptedStream.close();
	}

	public boolean supportSeeking() {
		return false;
	}

}
