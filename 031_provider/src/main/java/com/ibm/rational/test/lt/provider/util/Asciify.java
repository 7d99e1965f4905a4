/*
 * Converts byte arrays to a printable text form and back. Bytes that the decision table accepts
 * are copied as characters. Runs of other bytes go between backquotes, each byte written as two
 * digit characters taken from the nibble tables. The deAsciify methods reverse this using the
 * unhex tables, and the AsciifyData variants read their input from, and store their results in,
 * fields of the passed object. The static block must fill every table before any method reads
 * them.
 */
package com.ibm.rational.test.lt.provider.util;

public class Asciify {
	/**
	 * True for bytes copied as themselves: 32 to 126 except backquote, plus tab, line feed and
	 * carriage return; indexed by the unsigned byte value.
	 */
	public static boolean[] STD_DECISION_ARRAY = new boolean[256];
	/**
	 * Same as the standard table except that carriage return and line feed are quoted, so encoded
	 * text never contains a line break.
	 */
	public static boolean[] CODEGEN_DECISION_ARRAY = new boolean[256];
	/**
	 * For each byte value, the HEX_DIGIT entry of its upper four bits; the right table holds the
	 * entry of its lower four bits.
	 */
	public static byte[] STD_LEFT_NIBBLE = new byte[256];
	public static byte[] STD_RIGHT_NIBBLE = new byte[256];
	/**
	 * Decoding tables: the left one maps characters 48 to 57 to 0, 16 … 144 and characters 65 to
	 * 70 and 97 to 102 to 160 … 240 (stored as signed bytes); the right one maps the same
	 * characters to 0 to 15; any other character maps to 0.
	 */
	public static byte[] STD_LEFT_UNHEX = new byte[256];
	public static byte[] STD_RIGHT_UNHEX = new byte[256];
	private static byte[] HEX_DIGIT=
		{0x30,0x31,0x32,0x33,0x34,0x35,0x36,0x37,0x38,0x39,0x41,0x42,0x43,0x44,0x45,0x46};
	static {
		// Index 16*i+j is the byte whose upper four bits are i and lower four bits are j.
		for (int i=0; i < 16; i++) {
			for (int j=0; j < 16; j++) {
				STD_LEFT_NIBBLE[(16*i)+j] = HEX_DIGIT[i];
				STD_RIGHT_NIBBLE[(16*i)+j] = HEX_DIGIT[j];
			}
		}
		// Each loop of this shape breaks at its bound, so it covers exactly the listed index
		// range.
		for (int i=0; i >= 0; i++) {
			if (i < 256) STD_DECISION_ARRAY[i] = false;
			else break;
		}
		for (int i=32; i >= 0; i++) {
			if (i < 127) STD_DECISION_ARRAY[i] = true;
			else break;
		}
		// Backquote delimits quoted runs, so it can never be copied as itself.
		STD_DECISION_ARRAY['`'] = false;
		STD_DECISION_ARRAY['\t'] = true;
		STD_DECISION_ARRAY['\n'] = true;
		STD_DECISION_ARRAY['\r'] = true;
		for (int i=0; i >= 0; i++) {
			if (i < 256) CODEGEN_DECISION_ARRAY[i] = STD_DECISION_ARRAY[i];
			else break;
		}
		CODEGEN_DECISION_ARRAY['\r'] = false;
		CODEGEN_DECISION_ARRAY['\n'] = false;
		for (int i=0; i >= 0; i++) {
			if (i < 256) STD_LEFT_UNHEX[i] = 0;
			else break;
		}
		for (int i=48, j=0; i >= 0; i++, j+=16) {
			if (i <= 57) STD_LEFT_UNHEX[i] = (byte)j;
			else break;
		}
		for (int i=97, j=160; i >= 0; i++, j+=16) {
			if (i <= 102) STD_LEFT_UNHEX[i] = (byte)j;
			else break;
		}
		for (int i=65, j=160; i >= 0; i++, j+=16) {
			if (i <= 70) STD_LEFT_UNHEX[i] = (byte)j;
			else break;
		}
		for (int i=0; i >= 0; i++) {
			if (i < 256) STD_RIGHT_UNHEX[i] = 0;
			else break;
		}
		for (int i=48, j=0; i >= 0; i++, j++) {
			if (i <= 57) STD_RIGHT_UNHEX[i] = (byte)j;
			else break;
		}
		for (int i=97, j=10; i >= 0; i++, j++) {
			if (i <= 102) STD_RIGHT_UNHEX[i] = (byte)j;
			else break;
		}
		for (int i=65, j=10; i >= 0; i++, j++) {
			if (i <= 70) STD_RIGHT_UNHEX[i] = (byte)j;
			else break;
		}
	}


	/**
	 * Encodes length bytes starting at offset with the standard decision and nibble tables.
	 */
	public static String asciify(byte[] in_bytes, int offset, int length) {
		return asciify(in_bytes, offset, length
				,STD_DECISION_ARRAY
				,STD_LEFT_NIBBLE
				,STD_RIGHT_NIBBLE
		);
	}

	public static String asciify(byte[] in_bytes, int offset, int length, boolean[] decision_array) {
		return asciify(in_bytes, offset, length
				,decision_array
				,STD_LEFT_NIBBLE
				,STD_RIGHT_NIBBLE
		);
	}

	/**
	 * Walks the input once, keeping quoteON for whether a backquoted run is open and using a
	 * one-byte lookahead to decide when to close it.
	 */
	private static String asciify(byte[] in_bytes, int offset, int length,
								 	 boolean[] decision_array,
								 	 byte[] left_nibble_array,
								 	 byte[] right_nibble_array) {
		boolean quoteON = false;
		int m = 0;
		int n = offset;
		int p = offset + length - 1;
		// Worst case is two characters per byte plus one opening and one closing backquote, which
		// fits in this size.
		byte[] out_bytes = new byte[2*length+2];
		int wch = 0x00;
		int po = 0x00;
		while (n <= p) {
			// Converts the signed byte to 0 to 255 so it can index the 256-entry tables.
			wch = (in_bytes[n]<0)?(int)(256+in_bytes[n]):(int)in_bytes[n];
			if (n!=p)
				po = (in_bytes[n+1]<0)?(int)(256+in_bytes[n+1]):(int)in_bytes[n+1];
			if (decision_array[wch]) {
				if (!quoteON) {								// quote is OFF
					out_bytes[m++]=(byte)wch;
				}
				else {										// quote is ON
					// An accepted byte between quoted bytes stays inside the quote as two digits.
					// The quote closes only when this byte is last or the next byte is also
					// accepted; in that case both bytes are written and the next one is skipped.
					// Example: 01 41 02 gives a backquote, six digits and a backquote, while 01 41
					// 42 gives a backquote, two digits, a backquote, then bytes 41 and 42 as
					// themselves.
					if (n==p || decision_array[po]) {	// end of string or quote backquote followed by ascii byte
						out_bytes[m++]=(byte)'`';			// need to turn off quote and output a backquote byte
						out_bytes[m++]=(byte)wch;			// ASCII byte
						quoteON = false;
						if (n != p) {						// not last byte
							out_bytes[m++]=(byte)po;		// 2nd ASCII byte
							n++;
						}
					}
					else {									// quote backquote followed by non-ascii byte
						out_bytes[m++]=left_nibble_array[wch];
						out_bytes[m++]=right_nibble_array[wch];
					}
				}
			}
			else {											// non ascii byte
				if (!quoteON) {								// quote is OFF
					out_bytes[m++]='`';						// write out backquote byte, need to turn on quote
					quoteON=true;
				}
				out_bytes[m++]=left_nibble_array[wch];
				out_bytes[m++]=right_nibble_array[wch];
				if (n==p)									// byte is last byte of string
					out_bytes[m++]='`';						// force the quote closed
			}
			n++;
		}
		try {
			// The charset is named by a string, so its checked exception is wrapped in a
			// RuntimeException.
			return (new String(out_bytes,0,m,"UTF8"));
		}
		catch (Exception e) {
			throw new RuntimeException("Exception caught in asciify "+e.getMessage(),e);
		}
	}

	/**
	 * Each input character yields at most one byte, so a buffer of the string's length is enough;
	 * it is trimmed only when the result is shorter.
	 */
	public static byte[] deAsciify(String in_str) throws IllegalArgumentException {
		byte[] in_bytes = new byte[in_str.length()];
		byte[] out_bytes = null;
		int out_length = 0;

		out_length = deAsciify(in_str, 0, in_bytes.length, in_bytes, 0
										,in_bytes.length);
		if (out_length == in_bytes.length)
			out_bytes = in_bytes;
		else {
			out_bytes = new byte[out_length];
			System.arraycopy(in_bytes,0,out_bytes,0,out_length);
		}
		return out_bytes;
	}

	/**
	 * Decodes in_length characters into out_bytes from out_offset and returns the number of bytes
	 * written. A backquote with nothing after it, a pair cut short, or a quoted run without a
	 * closing backquote throws IllegalArgumentException.
	 */
	public static int deAsciify(String in_str, 
										 int in_offset, int in_length, 
										 byte[] out_bytes, int out_offset, int out_length_max) throws IllegalArgumentException {
		boolean quoteON=false;	
		int n=in_offset;
		int p= in_offset+in_length-1;
		int q=out_offset;
		int r=0;
		int wch=0x00;
		byte wchr=0x00;
		byte tchr=0x00;
		while (n <= p) {
			// Only the low eight bits of each char are kept.
			wchr = (byte)in_str.charAt(n);

			wch = (wchr<0)?(int)(256+wchr):(int)wchr;
			if (!quoteON) { // not quote ON
				if (wch == (int)'`') { // start quote found
					if (n==p) {
						throw new IllegalArgumentException("this means that we ended early with only a start sequence backquote");
					}
					else {
					 	quoteON=true;
					 	n++;
				 	}
				}
				else {
					out_bytes[q++] = (byte)wch;
					n++;
				}
			}
			else { // quote is ON
				if (wch == (int)'`') { // end quote found
					quoteON=false;
					n++;
				}
				else if (n==p) {
					throw new IllegalArgumentException("this means that we ended early with only one byte of two needed");
				}
				else {
					wchr = STD_LEFT_UNHEX[wch];
					n++;
					tchr = (byte)in_str.charAt(n);
					wch = (tchr<0)?(int)(256+tchr):(int)tchr;
					if (wch == (int)'`') 
						throw new IllegalArgumentException("Finding a backquote means the quoted sequence contained an odd number of bytes");
					// Example: the pair F F gives (byte)240 = -16 plus 15, which is -1, stored as
					// byte 0xFF.
					wch = wchr + STD_RIGHT_UNHEX[wch] ;
					out_bytes[q++] = (byte)wch;
					n++;
					if (n>p) {
						// A quoted run must end with a backquote after its last pair.
						throw new IllegalArgumentException("this means that the sequence ended early without a final backquote");
					}
				}
			}
		}
		return (int)(q-out_offset);
	}

	/**
	 * Encodes data.inBytes from index 0 for data.inLength bytes with the standard tables, as the
	 * private asciify does.
	 */
	public static void asciify(AsciifyData data) {
		byte[] in_bytes = data.inBytes;
		boolean quoteON=false;
		int m = 0;
		int n = 0;
		int p = data.inLength - 1;
		byte[] out_bytes = new byte[2*data.inLength+2];
		int wch = 0x00;
		int po = 0x00;
		while (n <= p) {
			if (n==data.inOffset+data.inLength) {
				data.outLength = m-data.outOffset;
			}
			wch = (in_bytes[n]<0)?(int)(256+in_bytes[n]):(int)in_bytes[n];
			if (n!=p)
				po = (in_bytes[n+1]<0)?(int)(256+in_bytes[n+1]):(int)in_bytes[n+1];
			if (STD_DECISION_ARRAY[wch]) {
				if (!quoteON) {								// quote is OFF
					out_bytes[m++]=(byte)wch;
				}
				else {										// quote is ON
					if (n==p || STD_DECISION_ARRAY[po]) {	// end of string or quote backquote followed by ascii byte
						out_bytes[m++]=(byte)'`';			// need to turn off quote and output a backquote byte
						out_bytes[m++]=(byte)wch;			// ASCII byte
						quoteON = false;
						if (n != p) {						// not last byte
							out_bytes[m++]=(byte)po;		// 2nd ASCII byte
							n++;
						}
					}
					else {									// quote backquote followed by non-ascii byte
						out_bytes[m++]=STD_LEFT_NIBBLE[wch];
						out_bytes[m++]=STD_RIGHT_NIBBLE[wch];
					}
				}
			}
			else {											// non ascii byte
				if (!quoteON) {								// quote is OFF
					out_bytes[m++]='`';						// write out backquote byte, need to turn on quote
					quoteON=true;
				}
				out_bytes[m++]=STD_LEFT_NIBBLE[wch];
				out_bytes[m++]=STD_RIGHT_NIBBLE[wch];
				if (n==p)									// last byte: close the quote
					out_bytes[m++]='`';
			}
			n++;
		}
		// Results replace any earlier output fields; outString is built from the same bytes.
		data.outOffset = 0;
		data.outBytes = out_bytes;
		data.outLength = m;
		try {
			data.outString=new String(data.outBytes,data.outOffset,data.outLength,"UTF8");
		}
		catch (Exception e) {
			throw new RuntimeException("Exception caught in asciify(AsciifyData) "+e.getMessage(),e);
		}
	}

	/**
	 * Decodes data.inString from index 0 up to inOffset+inLength-1, so the quote state at inOffset
	 * comes from the text before it.
	 */
	public static void deAsciify(AsciifyData data) {
		String in_str = data.inString;
		boolean quoteON=false;	
		int m=0;
		int n=0;
		int p=data.inOffset+data.inLength-1;
		int q=0;
		int wch=0x00;
		byte wchr=0x00;
		byte tchr=0x00;
		// Empty or out-of-range input returns without touching any output field.
		if (in_str==null || in_str.length()==0) {
			return;
		}
		if (data.inOffset > in_str.length() || p>=in_str.length()) {
			return;
		}

		// At most one byte per character.
		byte[] out_bytes = new byte[in_str.length()];
		for (	n=0,m=0; 
				n<=p; 
				) {
			wchr = (byte)in_str.charAt(n++);
			wch = (wchr<0)?(int)(256+wchr):(int)wchr;
			if (!quoteON) { // not quote ON
				if (wch == (int)'`') { // start quote found
					if (n-1==p) {
						throw new IllegalArgumentException("this means that we ended early with only a start sequence backquote");
					}
					else {
					 	quoteON=true;
				 	}
				}
				else {
					out_bytes[m++] = (byte)wch;
				}
			}
			else { // quote is ON
				if (wch == (int)'`') { // end quote found
					quoteON=false;
				}
				else if (n-1==p) {
					throw new IllegalArgumentException("this means that we ended early with only one byte of two needed");
				}
				else {
					wchr = STD_LEFT_UNHEX[wch];
					tchr = (byte)in_str.charAt(n++);
					wch = (tchr<0)?(int)(256+tchr):(int)tchr;
					if (wch == (int)'`') 
						throw new IllegalArgumentException("Finding a backquote means the quoted sequence contained an odd number of bytes");
					wch = wchr + STD_RIGHT_UNHEX[wch] ;
					out_bytes[m++] = (byte)wch;
				}
			}
			// Records how many bytes were decoded before the read position reached inOffset;
			// outLength below counts only the bytes after that.
			if (n==data.inOffset) {
				data.outOffset = m;
			}
		}
		data.outBytes = out_bytes;
		data.outLength = m-data.outOffset;
		return;
	}

	/**
	 * Scans from offset to the smaller of offset+length and the string's end, starting in the
	 * given quote state, and returns the state reached.
	 */
	private static boolean findascii(String in_str, int offset, int length, boolean quoteON) {	
		int n=offset;
		int p=in_str.length();
		int wch=0x00;
		byte wchr=0x00;

		int q = offset + length;
		if (q <= p)
			p=q;
		while (n < p) {
			wchr = (byte)in_str.charAt(n);
			wch = (wchr<0)?(int)(256+wchr):(int)wchr;
			if (!quoteON) { // not quote ON
				if (wch == (int)'`') { // start quote found
					quoteON = true;
					n++;
				}
				else {
					n++;
				}
			}
			else { 			// quote ON
				if (wch == (int)'`') {
					quoteON = false;
					n++;
				}
				else {
					// Quoted characters come in pairs, so the position may step one past the
					// limit, which still ends the loop.
					n+=2; // skip 2 bytes in pairs when quote is ON
				}
			}
			continue;
		}
		return quoteON;
	}

	/**
	 * True when the first out_length characters end inside a quoted run; for example, a backquote
	 * followed by two digits gives true.
	 */
	public static boolean inascii(String in_str, int out_length) {
		return  findascii(in_str,0,out_length,false);
	}

	/**
	 * Continues a scan from a known quote state, such as the result of an earlier call.
	 */
	public static boolean endascii(String in_str, int offset, int length, boolean quoteON) {
		return  findascii(in_str,offset,length,quoteON);
	}
}
