/*
 * Scans an InputStream byte by byte for one fixed byte pattern, keeping the last pattern-length
 * bytes in a circular buffer. Every read path passes each byte through addToBuffer and then match.
 * The buffer, position, byte count and found flag therefore carry across calls, so a match may
 * span two calls, and reset clears the count to start a fresh scan. searchIn consumes bytes up to
 * and including the match, while the read variants also copy the bytes they consume.
 */
package com.ibm.rational.test.lt.provider.util.streams;

import java.io.IOException;
import java.io.InputStream;

public class StreamMatcher {

	
	private final byte[] toMatch ;
	
	private byte[] buffer ;
	
	
	
	private int pos ;
	
	private long count ;
	
	private boolean found ;
	private boolean IOLimitReach;
	
	
	public boolean isFound() {
		return found ;
	}
	
	/**
	 * After a match, count minus the pattern length is the offset where the match starts: reading
	 * xabc for the pattern abc leaves count at 4, which gives 1.
	 */
	public long getpos() {
		if(found) {
			return count-toMatch.length;
		}else {
			return count ;
		}
	}
	
	public long getCount() {
		return this.count ;
	}
	
	public StreamMatcher(byte[] toMatch) {
		this.toMatch = toMatch ;
		this.buffer = new byte[toMatch.length] ;
		pos = 0 ; 
		count = 0 ;
	}
	
	public StreamMatcher(String toMatch) {
		this.toMatch = toMatch.getBytes() ;
		this.buffer = new byte[this.toMatch.length] ;
		pos = 0 ; 
		count = 0 ;
		
	}
	
	public byte[] getToMatch() {
		return toMatch ;
	}
	
	public String getToMatchString() {
		return new String(toMatch) ;
	}
	
	public void reset() {
		pos = 0 ;
		count = 0 ;
		found = false ;
	}
	
	
	
	/**
	 * After addToBuffer, pos points at the oldest byte, so pattern byte i sits at (i+pos) mod
	 * length. While count is below the length, the buffer is not yet full and nothing can match.
	 */
	private boolean match() {
		boolean res = false ;
		if(count>=toMatch.length) {
			res = true ;
			for(int i = 0 ; res && (i<toMatch.length) ; i++) {
				res = toMatch[i] == buffer[(i+pos)%toMatch.length] ;
			}
		}
		return res ;
	}
	
	
	public boolean searchIn(InputStream is )throws IOException {
		int c ;
		found = false ;
		while (!found && ((c=is.read())!=-1)) {
			addToBuffer(c) ;
			found = match() ;
		}
		return found ;
	}
	public boolean searchIn(InputStream is, int limit )throws IOException {
		int c ;
		found=false;
		int nb=0;
		while ((!found && nb<limit && ((c=is.read())!=-1))  ) {
			addToBuffer(c) ;
			found = match() ;
			nb++;
		}
		// Set whenever limit bytes were read, even if the last of them completed a match. A limit
		// of zero or less reads nothing and still sets the flag.
		IOLimitReach = (nb>=limit);
		return found ;
	}	
	public boolean isIOLimitReach() {
		return this.IOLimitReach ;
	}

	
	/**
	 * allow to read bytes until pattern is found
	 * 
	 * this will also read found pattern 
	 * 
	 * @param is
	 * @param b
	 * @return
	 * @throws IOException
	 */
	public int read(InputStream is, byte[] b) throws IOException {
		return read(is,b,b.length);
	}
	
	public int read(InputStream is )throws IOException {
		found = false ;

		int c = is.read() ;
		addToBuffer(c) ;
		found = match() ;

		return c;
	}

	private int read(InputStream is, byte[] b, int len) throws IOException {
		int lu=0 ;
		found = false ;
		int c=0 ;
		
		while ((!found) && (lu<len)&& ((c=is.read())!=-1)) {
			b[lu] = (byte)  c ;
			lu++ ;
			addToBuffer(c) ;
			found = match() ;
		}
		// Returns -1 only when end of stream came before any byte was copied. Otherwise returns the
		// count, which includes the matched pattern.
		return (c==-1 && lu==0)?-1:lu ;

	}

	private void addToBuffer(int c) {
		buffer[pos] = (byte) c ;
		pos++ ;
		pos = pos %toMatch.length ;
		count++ ;
	}
}
