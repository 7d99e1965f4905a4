package com.ibm.rational.test.lt.recorder.core.internal.io.encrypt;

import java.io.IOException;
import java.io.InputStream;

/**
Implementation of the decryption process.

Most often, this process is based on a {@link Cipher}.
*/
public interface IDecrypter {

	/**
	Create a stream based on the specified encrypted stream.

	The pseudo-code decryption process will be the following :  <code>
	nextEncrypted.read( nextDecrypted )</code>
	@param encryptedStream The encrypted stream.
	@return The decrypted stream.
	*/
	public InputStream createDecryptionStream( InputStream encryptedStream );

	/**
	Create a stream based on the specified embedded encrypted stream.

	For efficiency purpose, the encrypted stream may be embedded into a bigger stream : this stream must be seekable
	(return {@code true} on {@link #supportSeeking()}), otherwise, a dedicated stream should be used (for example
	@see com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.BlockCipherInputStream).

	The pseudo-code decryption process will be the following :  <code>
	nextEncrypted.feed( nextDecrypted, next input blocks from external embedding stream )</code>
	@param encryptedStream The embedded encrypted stream.
	@return The decrypted stream.
	*/
	public InputStream createEmbeddedDecryptionStream( InputStream encryptedStream );

	/**
	Finalize the decryption process.

	It must be called after use of the decrypted stream.

	This method calls {@link InputStream#close()} on the provided decrypted stream, and may do further operations.
	@param decryptedStream The decrypted stream.
	*/
	public void finalizeStream( InputStream decryptedStream ) throws IOException;

	/**
	Predicate indicating if this decrypter support rewinding the underlying encrypted stream.
	@return {@code true} if the decrypter support rewinding the underlying encrypted stream.
	*/
	public boolean supportSeeking();

}
