/*
 * Scans an InputStream for any of several byte patterns, each of which can be matched ignoring
 * ASCII case, over a circular buffer as long as the longest pattern. After every consumed byte,
 * checkmatch tests all patterns, refreshes every found flag and records in startPosition where the
 * earliest match begins. The searchIn variants stop on any match, on one chosen pattern, on any of
 * a chosen set, or at a byte limit. The read variants do the same while copying the bytes out.
 * State persists across calls until reset.
 */
package com.ibm.rational.test.lt.provider.util.streams;

import java.io.IOException;
import java.io.InputStream;

public class StreamMultipleMatcher {
	
	static private final int LETTER_A = (int)'A' ;
	static private final int LETTER_Z = (int)'Z' ;
	static private final int MINUS_A = (int)'a' ;
	static private final int MINUS_Z = (int)'z' ;
	/**
	 * Distance between ASCII lower and upper case, 32, used by isSame to fold letters.
	 */
	static private final int LETTER_MINUS = (int)'a'-'A' ;
	
	private final byte[][] toMatch ;
	
	private byte[] buffer ;
	
	
	
	private int pos ;
	
	private long count ;
	
	private boolean[] found ;
	private boolean IOLimitReach ;
	/**
	 * Offset of the earliest start among the patterns matched at the last byte, or the byte count
	 * when none matched.
	 */
	private long startPosition ;
	/**
	 * One flag per pattern, false by default; reset leaves these flags as they were set.
	 */
	private boolean[] caseInsensitive ;
	

	public boolean isFound(int num) {
		return found[num] ;
	}
	
	public boolean isFound() {
		boolean res = false ;
		for(int i = 0 ; !res && i<found.length ; i++) {
			res = found[i] ;
		}
		return res ;
	}

	public long getCount() {
		return this.count ;
	}
	
	public long getStartPosition() {
		return this.startPosition ;
	}
	public void setCaseInsensitive(int i,boolean caseInsensitive) {
		this.caseInsensitive[i] = caseInsensitive ;
	}

	
	/**
	 * Null entries are allowed here: they add nothing to the buffer length and never match.
	 */
	public StreamMultipleMatcher(byte[][] toMatch) {
		this.toMatch = toMatch ;
		int l=0 ;
		for(int i = 0 ; i<toMatch.length ; i++) {
			if(toMatch[i]!=null && l<toMatch[i].length)
				l = toMatch[i].length ;
		}
		this.found = new boolean[this.toMatch.length] ;
		this.caseInsensitive = new boolean[this.toMatch.length] ;
		for(int i = 0 ; i<this.caseInsensitive.length ; i++) {
			this.found[i] = false ;
			this.caseInsensitive[i] = false ;
		}
		this.buffer = new byte[l] ;
		pos = 0 ; 
		count = 0 ;
	}
	
	/**
	 * Every string must be non-null; each one is encoded with the platform default charset.
	 */
	public StreamMultipleMatcher(String[] stringToMatch) {
		this.toMatch = new byte[stringToMatch.length][] ;
		int l=0 ;
		for(int i = 0 ; i<this.toMatch.length ; i++) {
			this.toMatch[i] = stringToMatch[i].getBytes() ;
			if(l<toMatch[i].length)
				l = toMatch[i].length ;
		}
		this.found = new boolean[this.toMatch.length] ;
		this.caseInsensitive = new boolean[this.toMatch.length] ;
		for(int i = 0 ; i<this.caseInsensitive.length ; i++) {
			this.found[i] = false ;
			this.caseInsensitive[i] = false ;
		}
		this.buffer = new byte[l] ;
		pos = 0 ; 
		count = 0 ;
		
	}
	
	
	
	/**
	 * Leaves the buffer contents, startPosition and case flags untouched. A count of 0 keeps the
	 * old bytes from matching until the buffer has been refilled.
	 */
	public void reset() {
		pos = 0 ;
		count = 0 ;
		for(int i = 0 ; i<found.length ; i++)
			found[i]=false ;
	}
	
	/**
	 * Only value is folded, and only for ASCII letters: ref 'a' (97) matches value 'A' (65)
	 * because 65+32 is 97. Bytes above 127 are negative as Java bytes, so they fall outside the
	 * letter ranges and compare exactly.
	 */
	private boolean isSame(byte ref, byte value, boolean caseInsensitive)
	{	boolean res = ref==value ;
		if(caseInsensitive) {
			if(!res && (value>=LETTER_A) && (value<=LETTER_Z)) {
				res = ref==(value+LETTER_MINUS) ;
			}
			if(!res && (value>=MINUS_A) && (value<=MINUS_Z)) {
				res = ref==(value-LETTER_MINUS) ;
			}
		}
		return res ;
	}
	
	/**
	 * Writes found[num] on every call, so the flags reflect only the latest byte. Example with
	 * patterns b and ab over the input xab: count is 3, b starts at 2 and ab at 1, so
	 * startPosition ends at 1.
	 */
	private boolean match(int num) {
		boolean res = false ;
		if(toMatch[num]!=null) {
			long start = count - toMatch[num].length ;
			if(start>=0) {
				res = true ;
				for(int i = 0 ; res && (i<toMatch[num].length) ; i++) {
					int j = (buffer.length+i+pos-toMatch[num].length)%buffer.length ;
					res = isSame(toMatch[num][i],buffer[j],caseInsensitive[num]) ;
				}
				if(res && (start<startPosition)) {
					startPosition = start ;
				}
			}
		}
		return found[num]=res ;
	}
	
	
	public boolean searchIn(InputStream is )throws IOException {
		int c ;
		boolean matched=false ;
		while (!matched && ((c=is.read())!=-1)) {
			addToBuffer(c) ;
			matched = checkmatch() ;
		}
		return matched ;
	}
	/**
	 * Other patterns may match along the way and are passed over; only pattern num ends the scan.
	 */
	public boolean searchIn(InputStream is, int num )throws IOException {
		int c ;
		boolean matched=false ;
		while (!matched && ((c=is.read())!=-1)  ) {
			addToBuffer(c) ;
			if(checkmatch())
				matched = found[num] ;
		}
		return matched ;
	}	
	
	/**
	 * Ends as soon as any listed pattern matches at the current byte. The indexes must be valid,
	 * and an empty array never ends the scan before end of stream.
	 */
	public boolean searchIn(InputStream is, int[] nums )throws IOException {
		int c ;
		boolean matched=false ;
		while (!matched && ((c=is.read())!=-1)  ) {
			addToBuffer(c) ;
			if(checkmatch()) {
				for(int num :nums) {
					matched |= found[num] ;
				}
			}
		}
		return matched ;
	}	
	/**
	 * Unlike the other searchIn overloads, this one records whether limit bytes were consumed,
	 * even when the last of them completed the match.
	 */
	public boolean searchIn(InputStream is, int num, int limit )throws IOException {
		int c ;
		boolean matched=false;
		int nb=0;
		while ((!matched && nb<limit && ((c=is.read())!=-1))  ) {
			addToBuffer(c) ;
			checkmatch() ;
			matched = found[num] ;
			nb++;
		}
		IOLimitReach = (nb>=limit);
		return matched ;
	}	
	
	/**
	 * Tests every pattern without stopping early, so all found flags and startPosition stay
	 * current.
	 */
	private boolean checkmatch() {
		boolean matched=false ;
		startPosition = count;
		for(int i = 0 ; i<toMatch.length ; i++) {
			matched |= match(i) ;
		}
		return matched ;
	}

	
	/**
	 * allow to read bytes until any pattern is found and know which pattern was found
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
	public int read(InputStream is, int num, byte[] b) throws IOException {
		return read(is,num,b,b.length);
	}

	public byte[] getToMatch(int num) {
		return toMatch[num] ;
	}
	
	public String getToMatchString(int num) {
		return new String(toMatch[num]) ;
	}


	public int read(InputStream is )throws IOException {
		int c = is.read() ;
		addToBuffer(c) ;
		checkmatch() ;
		return c;
	}

	private int read(InputStream is, byte[] b, int len) throws IOException {
		int lu=0 ;
		int c=0 ;
		boolean matched = false ;
		
		while (!matched && (lu<len)&& ((c=is.read())!=-1)) {
			b[lu] = (byte)  c ;
			lu++ ;
			addToBuffer(c) ;
			matched = checkmatch() ;
		}
		return (c==-1 && lu==0)?-1:lu ;

	}
	/**
	 * Copies bytes until pattern num matches, ignoring the other patterns, or until b is full. The
	 * matched bytes are included.
	 */
	private int read(InputStream is, int num, byte[] b, int len) throws IOException {
		int lu=0 ;
		int c=0 ;
		boolean matched = false ;
		
		while (!matched && (lu<len)&& ((c=is.read())!=-1)) {
			b[lu] = (byte)  c ;
			lu++ ;
			addToBuffer(c) ;
			checkmatch() ;
			matched = found[num] ;
		}
		return (c==-1 && lu==0)?-1:lu ;

	}
	

	private void addToBuffer(int c) {
		buffer[pos] = (byte) c ;
		pos++ ;
		pos = pos %buffer.length ;
		count++ ;
	}

	public boolean isIOLimitReach() {
		return this.IOLimitReach ;
	}

}
