package com.ibm.rational.test.lt.recorder.core.internal.io.encrypt;

import java.io.IOException;
import java.io.OutputStream;

/**
Implementation of the encryption process.

Most often, this process is based on a {@link Cipher}.
*/
public interface IEncrypter {

	/**
	Create a stream based on the specified decrypted stream.

	The pseudo-code encryption process will be the following :  <code>
	nextDecrypted.write( nextEncrypted )</code>

	This stream may not be used to perform the embedding, call {@link #createEmbeddedEncryptionStream(OutputStream)}
	if you want to do this.
	@param plainStream The decrypted stream.
	@return The encrypted stream.
	*/
	public OutputStream createEncryptionStream( OutputStream plainStream );

	/**
	Create a stream based on the specified embedded decrypted stream.

	For efficiency purpose, the encrypted stream may be embedded into a bigger stream : this stream must be seekable,
	otherwise, a dedicated stream should be used (for example
	@see com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.BlockCipherOutputStream).

	The pseudo-code encryption process will be the following :  <code>
	nextDecrypted.feed( nextEncrypted, next output blocks from external embedding stream )</code>
	@param plainStream The embedded decrypted stream.
	@return The encrypted stream.
	*/
	public OutputStream createEmbeddedEncryptionStream( OutputStream plainStream );

	/**
	Finalize the encryption process.

	It must be called after use of the encryption stream.

	This method calls {@link OutputStream#close()} on the provided encryption stream, and may do further operations.
	@param encryptionStream The encrypted stream.
	*/
	public void finalizeStream( OutputStream encryptionStream ) throws IOException;

}
