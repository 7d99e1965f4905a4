/*
 * Scans an InputStream for either of two byte patterns at once, keeping the most recent bytes in a
 * circular buffer as long as the longer pattern. Each consumed byte goes through addToBuffer, and
 * then both patterns are tested, so found1 and found2 can both be true when one pattern ends the
 * other. The buffer, position and count persist between calls and there is no reset, so an
 * instance follows a single stream.
 */
package com.ibm.rational.test.lt.provider.util.streams;

import java.io.IOException;
import java.io.InputStream;

public class StreamMatcher2 {


	private final byte[] toMatch1 ;
	private final byte[] toMatch2 ;

	private byte[] buffer ;



	private int pos ;

	private int count ;

	private boolean found1 ;
	private boolean found2;


	public int getCount() {
		return count ;
	}
	public boolean isFound() {
		if(!found1 && !found2)
			return false ;
		else
			return true;
	}
	public boolean isFound1() {
		return found1 ;
	}
	public boolean isFound2() {
		return found2 ;
	}
	

	public StreamMatcher2(byte[] toMatch1, byte[] toMatch2) {
		this.toMatch1 = toMatch1 ;
		this.toMatch2 = toMatch2 ;
		int len = toMatch1.length ;
		if(len <toMatch2.length)
			len=toMatch2.length ;
		this.buffer = new byte[len] ;
		pos = 0 ; 
		count = 0 ;
		found1 = false ;
		found2 = false ;
	}
	
	public StreamMatcher2(String toMatch1, String toMatch2) {
		this.toMatch1 = toMatch1.getBytes() ;
		this.toMatch2 = toMatch2.getBytes() ;
		int len = this.toMatch1.length ;
		if(len <this.toMatch2.length)
			len=this.toMatch2.length ;
		this.buffer = new byte[len] ;
		pos = 0 ; 
		count = 0 ;
		found1 = false ;
		found2 = false ;
	}

	/**
	 * Counts back from pos, the slot after the newest byte. Example with patterns ab and xyz, so a
	 * buffer of 3, and input qab: the bytes land in slots 0, 1 and 2, pos wraps to 0, and ab is
	 * read from slots 1 and 2.
	 */
	private boolean match(byte[] toMatch) {
		boolean res = false ;
		if(count>=toMatch.length) {
			res = true ;
			for(int i = 0 ; res && (i<toMatch.length) ; i++) {
				res = toMatch[i] == buffer[(pos-toMatch.length+i+buffer.length)%buffer.length] ;
			}
		}
		return res ;
	}

	public boolean searchIn(InputStream is )throws IOException {
		int c ;
		found1 = false ;
		found2 = false ;
		// Stops on the first byte that completes either pattern; isFound1 and isFound2 then tell
		// which pattern matched.
		while (!found1 && !found2 && ((c=is.read())!=-1)) {
			addToBuffer(c) ;
			found1 = match(toMatch1) ;
			found2 = match(toMatch2) ;
		}
		if(!found1 && !found2)
			return false ;
		else
			return true;
	}
	
	
	/**
	 * allow to read bytes until a pattern is found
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
		found1 = false ;
		found2 = false ;
		int c = is.read() ;
		addToBuffer(c) ;
		found1 = match(toMatch1) ;
		found2 = match(toMatch2) ;
		return c;
	}

	/**
	 * Copies bytes until either pattern completes or b is full. The matched bytes are included in
	 * the copy and in the returned count.
	 */
	private int read(InputStream is, byte[] b, int len) throws IOException {
		int lu=0 ;
		found1 = false ;
		found2 = false ;
		int c=0 ;

		while (!found1 && !found2 && (lu<len)&& ((c=is.read())!=-1)) {
			b[lu] = (byte)  c ;
			lu++ ;
			addToBuffer(c) ;
			found1 = match(toMatch1) ;
			found2 = match(toMatch2) ;
			
		}
		return (c==-1 && lu==0)?-1:lu ;

	}

	private void addToBuffer(int c) {
		buffer[pos] = (byte) c ;
		count++ ;
		pos++ ;
		pos = pos %buffer.length ;
	}
}
