package com.ibm.rational.test.lt.recorder.core.internal.io.encrypt;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

/**
Block cipher implementation of an InputStream.

The reading cannot be stopped and restarted : in order to detect the end of the encoded stream, we store the size of
the last encoded block. Therefore, this InputStream should NOT be mixed with other InputStream on the same underlying
InputStream.
*/
public class BlockCipherInputStream extends FilterInputStream {

	private final Cipher cipher;
	private final DataInputStream dis;
	private int lastBlockSize;
	private byte[] outputBuffer;
	private int pos;
	private boolean finished;

	/**
	Create a new BlockCipherInputStream on the given InputStream.

	This InputStream should NOT be mixed with other InputStream on the same underlying InputStream.

	@param in The underlying InputStream
	@param cipher The decryption Cipher, that is initialised in decrypt mode.
	*/
	public BlockCipherInputStream( InputStream in, Cipher cipher ) {
		super( in );
		this.cipher = cipher;
		// A variable-size cipher reports a block size of 0, which would make every chunk length 0.
		if ( cipher.getBlockSize() == 0 )
			throw new IllegalArgumentException( "This cipher cannot be used with variable block size ciphers" );
		dis = new DataInputStream( in );
		// Starting at the full-chunk size makes the first refill read a chunk header instead of
		// finalizing the cipher.
		lastBlockSize = 0xFFFF * cipher.getBlockSize();
	}

	public int read() throws IOException {
		// Refill when nothing has been read yet or the current buffer is used up.
		if ( outputBuffer == null || pos == outputBuffer.length )
			feedBuffer();

		if ( outputBuffer == null )
			return -1;
		return outputBuffer[ pos++ ] & 0xFF;
	}

	public int read( byte[] b, int off, int len ) throws IOException {
		int remaining = len;
		int read = 0;
		while ( remaining > 0 ) {
			if ( outputBuffer == null || pos == outputBuffer.length )
				feedBuffer();

			// A null buffer marks the end of the stream. Bytes already copied are returned first,
			// and -1 comes on the next call.
			if ( outputBuffer == null ) {
				if ( read == 0 )
					return -1;
				return read;
			}

			int l = Math.min( remaining, outputBuffer.length - pos );
			System.arraycopy( outputBuffer, pos, b, off, l );
			pos += l;
			remaining -= l;
			read += l;
			off += l;
		}
		return read;
	}

	@Override
	public long skip( long n ) throws IOException {
		// Skipping goes through read() so that every skipped byte still passes through the cipher
		// in order.
		for ( int i = 0; i < n; i++ )
			if ( read() == -1 )
			return i;
		return n;
	}

	private void feedBuffer() throws IOException {
		int cipherBlockSize = cipher.getBlockSize();
		// Once the cipher is finalized the stream has ended: some providers refuse a second doFinal.
		if ( finished ) {
			outputBuffer = null;
			return;
		}
		// Only a chunk shorter than 0xFFFF blocks can be the last one. With 16-byte blocks, a full
		// chunk is 1048560 bytes.
		if ( lastBlockSize < 0xFFFF * cipherBlockSize ) {
			/* we reached the end of the decryption */
			try {
				// doFinal flushes the bytes the cipher still holds and resets it to its
				// initialised state.
				outputBuffer = cipher.doFinal();
				finished = true;
				if ( outputBuffer.length == 0 )
					outputBuffer = null;
				pos = 0;
			} catch ( IllegalBlockSizeException e ) {
				throw new IOException( e );
			} catch ( BadPaddingException e ) {
				throw new IOException( e );
			}
		} else {
			// Each chunk starts with an unsigned short count of cipher blocks. With 16-byte
			// blocks, a count of 3 means 48 encrypted bytes follow.
			lastBlockSize = dis.readUnsignedShort() * cipherBlockSize;
			byte[] encrypted = new byte[ lastBlockSize ];
			// Fewer bytes than the header announced end the stream with EOFException.
			dis.readFully( encrypted );
			outputBuffer = cipher.update( encrypted );
			pos = 0;
		}
	}

	@Override
	public void close() throws IOException {
		// The underlying stream is closed before the cipher is reset.
		in.close();
		finalizeCipher();
	}

	protected void finalizeCipher() throws IOException {
		/* Force the cipher to reach the end of the decoding */
		if ( finished )
			return;
		try {
			cipher.doFinal();
		} catch ( IllegalBlockSizeException e ) {
			throw new IOException( e );
		} catch ( BadPaddingException e ) {
			throw new IOException( e );
		}
	}

}
