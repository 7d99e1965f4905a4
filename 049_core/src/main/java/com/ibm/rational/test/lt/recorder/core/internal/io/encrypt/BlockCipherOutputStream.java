package com.ibm.rational.test.lt.recorder.core.internal.io.encrypt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
Block cipher implementation of an OutputStream, read back by {@link BlockCipherInputStream}.

The encrypted bytes are written in chunks, each preceded by its length in cipher blocks (an unsigned
short). Every chunk but the last holds 0xFFFF blocks; the last one, written by {@link #preClose()}
with the final block of the cipher, holds fewer (possibly none), which marks the end of the stream.
*/
public class BlockCipherOutputStream extends FilterOutputStream {

	private final Cipher cipher;
	private final DataOutputStream dos;
	private final int chunkSize;
	private final ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
	private boolean finished;

	/**
	@param out The underlying OutputStream
	@param cipher The encryption Cipher, initialised in encrypt mode.
	*/
	public BlockCipherOutputStream( OutputStream out, Cipher cipher ) {
		super( out );
		this.cipher = cipher;
		if ( cipher.getBlockSize() == 0 )
			throw new IllegalArgumentException( "This cipher cannot be used with variable block size ciphers" );
		dos = new DataOutputStream( out );
		chunkSize = 0xFFFF * cipher.getBlockSize();
	}

	public void write( int b ) throws IOException {
		write( new byte[] { (byte)b }, 0, 1 );
	}

	public void write( byte[] b, int off, int len ) throws IOException {
		byte[] e = cipher.update( b, off, len );
		if ( e != null )
			encrypted.write( e );
		writeFullChunks();
	}

	private void writeFullChunks() throws IOException {
		if ( encrypted.size() < chunkSize )
			return;
		byte[] all = encrypted.toByteArray();
		int off = 0;
		while ( all.length - off >= chunkSize ) {
			dos.writeShort( 0xFFFF );
			dos.write( all, off, chunkSize );
			off += chunkSize;
		}
		encrypted.reset();
		encrypted.write( all, off, all.length - off );
	}

	/**
	Ends the encryption: writes the last chunk, and leaves the underlying stream open. The cipher
	is back to its initialised state afterwards.
	*/
	public void preClose() throws IOException {
		if ( finished )
			return;
		finished = true;
		try {
			encrypted.write( cipher.doFinal() );
		} catch ( IllegalBlockSizeException e ) {
			throw new IOException( e );
		} catch ( BadPaddingException e ) {
			throw new IOException( e );
		}
		writeFullChunks();
		dos.writeShort( encrypted.size() / cipher.getBlockSize() );
		encrypted.writeTo( dos );
		encrypted.reset();
		dos.flush();
	}

	@Override
	public void close() throws IOException {
		preClose();
		out.close();
	}

}
