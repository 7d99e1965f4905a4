/*
 * Exposes a window of an underlying stream between two byte offsets, counted from where that
 * stream stood at construction. Nothing is skipped up front: every call first runs init, which
 * skips forward to from and refuses further data once the count passes to. count tracks the
 * position in the underlying stream, so mark and reset save and restore it alongside the wrapped
 * stream's own mark.
 */
package com.ibm.rational.test.lt.provider.util.streams;

import java.io.IOException;
import java.io.InputStream;

public class SubInputStream extends InputStream{
	private final long limit ;
	private final long from ;
	private InputStream input;
	private long count ;
	private long markCount;

	public SubInputStream(InputStream input, long from, long to) {
		count = 0 ;
		markCount = 0;
		this.input = input;
		this.from = from ;
		this.limit = to ;
	}

	/**
	 * skip may return fewer bytes than asked, so the remaining gap is retried on each later call
	 * until the count reaches from.
	 */
	private boolean init() throws IOException {
		if(count< from) {
			count += input.skip(from-count) ;
		}
		if(count<from || count>limit)
			return false ;
		return true ;
	}

	/**
	 * count rises before the bound check, so the bytes returned are those at offsets from up to to
	 * minus one. With from 2 and to 4, the third call sees count 5 and returns -1.
	 */
	public int read() throws IOException {
		if(this.init()) {
			count++ ;
			if(count>limit)
				return -1 ;
			else
				return input.read() ;
		}else
			return -1 ;
	}
	
	public int read(byte[] b) throws IOException {
		return read(b,0,b.length);
	}

	/**
	 * Clamps len to what remains before to; when nothing remains, the call returns -1.
	 */
	public int read(byte b[], int off, int len) throws IOException {
		if(this.init()) {
			if(len > limit-count) {
				len = (int)(limit-count) ;
				if(len<=0) {
					return -1 ;
				}
			}
			int readLen = input.read(b,off,len);
			count+=readLen ;
			return readLen;
		}else {
			return -1 ;
		}
	}

	public long skip(long n) throws IOException {
		if(this.init()) {
			long toSkip = n;
			if(toSkip>limit-count) {
			    toSkip = limit-count ;
			}
			long skipped = input.skip(toSkip);
			count += skipped;
			if(count>limit)
				throw new IOException();
			return skipped;
		} else {
			return 0;
		}
		
	}

	public int available() throws IOException {
		if(this.init()) {
			int available = input.available();
			if(available>limit-count) {
			    available = (int) (limit-count) ;
			}
			return available;
		}else {
			return 0 ;
		}
	}

	public void close() throws IOException {
		input.close();
	}

	public synchronized void mark(int readlimit) {
		input.mark(readlimit);
		markCount = count;
	}

	public synchronized void reset() throws IOException {
		count = markCount;
		input.reset();
		this.init();
	}

	public boolean markSupported() {
		return input.markSupported();
	}
}
