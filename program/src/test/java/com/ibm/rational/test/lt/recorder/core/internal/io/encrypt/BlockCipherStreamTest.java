/*
 * Unlocks a passphrase-based key, encrypts 1,500,001 bytes through its embedded encryption stream
 * and finalizes it. The ciphertext is then decrypted through a stream that delivers at most 4096
 * bytes a read and read one byte at a time. The result must equal the plaintext. Each stream is
 * finalized through the encrypter or decrypter that created it.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.encrypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.ibm.rational.test.lt.recorder.core.encrypt.PassphraseBasedEncryption;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.PassphraseBasedEncryptionKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** The cipher stream that holds each object of a passphrase-protected recording. */
class BlockCipherStreamTest {

	@Test
	void encryptedBytesComeBackWholeFromAStreamThatDeliversThemInParts() throws Exception {
		PassphraseBasedEncryptionKey key = new PassphraseBasedEncryptionKey();
		// The key must be unlocked before it can give an encrypter or a decrypter.
		key.unlock(new PassphraseBasedEncryption("secret"));
		byte[] plain = "y".repeat(1500001).getBytes(StandardCharsets.US_ASCII); // more than one chunk
		ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
		IEncrypter encrypter = key.toEncrypter();
		OutputStream out = encrypter.createEmbeddedEncryptionStream(encrypted);
		out.write(plain);
		// The stream is finalized through the encrypter rather than by closing it directly.
		encrypter.finalizeStream(out);

		// At most 4096 bytes a read, as a pipe or a socket gives them
		InputStream parts = new FilterInputStream(new ByteArrayInputStream(encrypted.toByteArray())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Shortens every bulk read to 4096 bytes, so the decryption stream must keep
				// reading until a whole chunk has arrived.
				return super.read(b, off, Math.min(len, 4096));
			}
		};
		IDecrypter decrypter = key.toDecrypter();
		InputStream in = decrypter.createEmbeddedDecryptionStream(parts);
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		// Reading single bytes runs through every boundary between chunks and between short reads.
		for (int b = in.read(); b != -1; b = in.read())
			read.write(b);
		decrypter.finalizeStream(in);
		assertArrayEquals(plain, read.toByteArray());
	}
}
