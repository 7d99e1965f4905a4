package com.ibm.rational.test.lt.provider.util;

/**
 * These routines take a binary buffer and turn it into a string.
 * Readable ASCII characters are output as is, with the exception of 
 * the single backquote character, which is treated as non-readable.
 * All non-readable bytes are output as two hex digits, with each run
 * of them enclosed in backquote characters.
 * <p>
 * The deAsciify(String) will return the buffer originally given to asciify.
 *  
 * <br><b>PUBLIC STATIC ARRAYS</b>
 * 
 * <pre>
 * <b>boolean</b> CODEGEN_DECISION_ARRAY - table to drive sense of 0-255 chars when writing out code gen strings
 * <b>boolean</b> STD_DECISION_ARRAY - table to drive sense of 0-255 chars when writing out asciified strings 
 * <b>byte</b> STD_LEFT_NIBBLE - array indexed by value 0-255 containing the left nibble hex value
 * <b>byte</b> STD_LEFT_UNHEX - array indexed by value 0-255 containing the left nibble unhexed value
 * <b>byte</b> STD_RIGHT_NIBBLE - array indexed by value 0-255 containing the right nibble hex value
 * <b>byte</b> STD_RIGHT_UNHEX - array indexed by value 0-255 containing the right nibble unhexed value
 * </pre>
 *
 * <br><b>PUBLIC METHODS</b>
 * 
 * <pre>
 * <b>String</b> asciify(byte[] in, int index, int length)
 * <b>void</b> asciify(AsciifyData data)
 * <b>String</b> asciify(byte[] in, int index, int length, boolean[] array)
 * <b>byte[]</b> deAsciify(String ascified_data) <b>throws</b> IllegalArgumentException
 * <b>void</b> deAsciify(AsciifyData data)
 * <b>int</b> deAsciify(String in, int out_start, int length, byte[] buf, int offset, int buf_length) <b>throws</b> IllegalArgumentException
 * <b>boolean</b> inascii(String str, int offset)
 * <b>boolean</b> endascii(String str, int beginOffset, int length, boolean inHEX)
 * </pre>
 * 
 * 
 * @deprecated 
 */
@Deprecated
public class Asciify {

	/**
	 * STD_DECISION_ARRAY is an array that indicates whether a byte is
	 * intrinsically readable ASCII or not.
	 */
	public static boolean[] STD_DECISION_ARRAY = new boolean[256]; 
	
	/**
	 * CODEGEN_DECISION_ARRAY is an array that indicates whether a byte is
	 * intrinsically readable ASCII or not. In this case, the \n and \r chars
	 * are translated for strings so they get hexified.
	 */
	public static boolean[] CODEGEN_DECISION_ARRAY = new boolean[256]; 
	
	/**
	 * This table contain the left nibble for the hex 'translation's for 0x00 -
	 * 0xFF
	 */
	public static byte[] STD_LEFT_NIBBLE = new byte[256];

	/**
	 * This table contain the right nibble for the hex 'translation's for 0x00 -
	 * 0xFF
	 */
	public static byte[] STD_RIGHT_NIBBLE = new byte[256];

	/**
	 * This table contain all 256 'values' for the left nibble's unhexified
	 * value, with zero for all but A-F, a-f, and 0-9 characters.
	 */
	public static byte[] STD_LEFT_UNHEX = new byte[256];

	/**
	 * This table contain all 256 'values' for the right nibble's unhexified
	 * value, with zero for all but A-F, a-f, and 0-9 characters.
	 */
	public static byte[] STD_RIGHT_UNHEX = new byte[256];

	/**
	 * The byte array containing the character equivalents of the byte values
	 * 0-9, A-F.
	 */
	private static byte[] HEX_DIGIT = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	static {
		// the next two for loops initialize the STD_LEFT_NIBBLE and
		// STD_RIGHT_NIBBLE arrays
		int i, j;

		// Index i * 16 + j is the byte whose high nibble is i and low nibble is j, so 0x3F maps to
		// '3' and 'F'.
		for (i = 0; i < 16; i++)
			for (j = 0; j < 16; j++) {
				STD_LEFT_NIBBLE[i * 16 + j] = HEX_DIGIT[i];
				STD_RIGHT_NIBBLE[i * 16 + j] = HEX_DIGIT[j];
			}

		// initialize by clearing STD_DECISION_ARRAY
		for (i = 0; i < 256; i++)
			STD_DECISION_ARRAY[i] = false;

		// enable the printable ASCII characters
		for (i = 0x20; i <= 0x7E; i++)
			STD_DECISION_ARRAY[i] = true;

		// now seal off the 'quotable quote' backquote separator char
		STD_DECISION_ARRAY[0x60] = false;

		// Enabling these three as Ascii means that the asciify will not quote
		// them but copy them as is.

		// tab (9)
		STD_DECISION_ARRAY[0x09] = true;

		// newline (10)
		STD_DECISION_ARRAY[0x0a] = true;

		// cr (13)
		STD_DECISION_ARRAY[0x0d] = true;

		// start with the STD_DECISION_ARRAY of ASCII characters
		for (i = 0; i < 256; i++)
			CODEGEN_DECISION_ARRAY[i] = STD_DECISION_ARRAY[i];

		// then mark these characters as needing translation
		CODEGEN_DECISION_ARRAY[0x0d] = false;
		CODEGEN_DECISION_ARRAY[0x0a] = false;

		// initialize by clearing
		for (i = 0; i < 256; i++)
			STD_LEFT_UNHEX[i] = 0;

		// the next loops initialize the STD_LEFT_UNHEX and
		// STD_RIGHT_UNHEX arrays
		for (i = '0', j = 0x00; i <= '9'; i++, j += 0x10)
			STD_LEFT_UNHEX[i] = (byte) j;

		// Lower- and upper-case hex letters decode to the same value.
		for (i = 'a', j = 0xa0; i <= 'f'; i++, j += 0x10)
			STD_LEFT_UNHEX[i] = (byte) j;

		for (i = 'A', j = 0xa0; i <= 'F'; i++, j += 0x10)
			STD_LEFT_UNHEX[i] = (byte) j;

		for (i = 0; i < 256; i++)
			STD_RIGHT_UNHEX[i] = 0;

		for (i = '0', j = 0x00; i <= '9'; i++, j++)
			STD_RIGHT_UNHEX[i] = (byte) j;

		for (i = 'a', j = 0x0a; i <= 'f'; i++, j++)
			STD_RIGHT_UNHEX[i] = (byte) j;

		for (i = 'A', j = 0x0a; i <= 'F'; i++, j++)
			STD_RIGHT_UNHEX[i] = (byte) j;
	}

	// ===========================================================
	// The 'asciify' routines turn binary data into readable Strings.
	// Readable chars are sent as is. Non-readable chars are translated
	// to their HEX representation, with hex sequences quoted by
	// backquote characters.
	// ===========================================================

	@Deprecated
	public static String asciify(byte[] in,int index,int length) {
		
		return asciify(in, index, length, STD_DECISION_ARRAY, STD_LEFT_NIBBLE, STD_RIGHT_NIBBLE);
		
	}	
		
	@Deprecated
	public static String asciify(byte[] in, int index, int length, boolean[] decision_array) {
	
		// A caller-supplied table decides which bytes are copied raw. It needs 256 entries, and
		// backquote must stay false for the output to decode.
		return asciify(in, index, length, decision_array, STD_LEFT_NIBBLE, STD_RIGHT_NIBBLE);
		
	}	
		
	private static String asciify(byte[] buf, int buf_offset, int buf_len, 
        boolean[] decision_array, byte[] left_nibble, byte[] right_nibble) 
	{
		
        int cur_byte;

        boolean inHEX = false;

		int ptr_pos   = buf_offset;
	    int last_pos  = (ptr_pos + buf_len) - 1;
	    int out_pos   = 0;
	    
		// The worst case is a run of non-readable bytes: two hex digits each, plus the opening and
		// closing backquote. For example, three bytes give `AABBCC`, and 8 = 3 * 2 + 2.
		byte[] out_buf = new byte[buf_len * 2 + 2];
		int this_value, next_value = 0;

		while (ptr_pos <= last_pos) {
		    
	        cur_byte = buf[ptr_pos];
	        // Java bytes are signed; adding 256 maps -1 to 255 so the value can index the
	        // 256-entry tables.
	        this_value = (cur_byte < 0) ? (cur_byte + 256) : cur_byte;
            
	        // On the last byte next_value keeps the previous iteration's value; every use of it is
	        // first guarded by a ptr_pos == last_pos test.
	        if (ptr_pos != last_pos) {
	           cur_byte = buf[ptr_pos+1];
	           next_value = (cur_byte < 0) ? (cur_byte + 256) : cur_byte;
	        }
	        
		    // A readable byte inside a hex run ends the run only when the next byte is also
		    // readable or it is the last byte. A lone readable byte between non-readable ones
		    // stays hex, so 01 41 02 becomes `014102` rather than `01`A`02`.
		    if (decision_array[this_value] == true) {
			
			    if (!inHEX)
			        out_buf[out_pos++] = (byte) this_value;
			    else if ((ptr_pos== last_pos)||(decision_array[next_value] == true)) {
				    
				    out_buf[out_pos++] = (byte) '`';
				    out_buf[out_pos++] = (byte) this_value;
				    
				    inHEX = false;
				    
				    // The lookahead byte is already known to be readable, so it is written here
				    // and skipped. Together with the increment at the loop end, this advances two
				    // input bytes.
				    if (ptr_pos != last_pos) {
					   out_buf[out_pos++] = (byte) next_value;
				    	ptr_pos++;
				    }
				    
			    } else {
			    	
				    out_buf[out_pos++] = left_nibble[this_value];
				    out_buf[out_pos++] = right_nibble[this_value];
				    
			    }
                
		    } else {
			
			    if (!inHEX) {
			    	
				    out_buf[out_pos++] = (byte) '`';
				    
				    inHEX = true;
				    
			    }
			    
			    out_buf[out_pos++] = left_nibble[this_value];
			    out_buf[out_pos++] = right_nibble[this_value];
			    
			    // A run that reaches the end of the input is always closed, so the decoder's
			    // final-backquote check passes.
			    if (ptr_pos == last_pos)
				    out_buf[out_pos++] = (byte) '`';
			    
		    }

		    ptr_pos++;
	   
        }
		
        try {
        	
            // With the standard tables every output byte is ASCII, so decoding as UTF-8 gives one
            // char per byte. The checked encoding exception is rethrown unchecked.
            return new String(out_buf, 0, out_pos, "UTF8");
            
        } catch (Exception e) {
            
            throw new RuntimeException("Exception caught in asciify "+e.getMessage(), e);
            
        }
        
	}

	// ==========================================================================
	// The 'deAsciify' routines revert the strings that got 'asciify' used on
	// them back to byte arrays. Readable chars are copied as is. Hex sequences
	// begin and end with a backquote.
	// ==========================================================================

	
	@Deprecated
	public static byte[] deAsciify(String str) throws IllegalArgumentException {
	   
		int str_len = str.length();
		// Each decoded byte consumes at least one char, so the string length bounds the output.
		// The result is copied to a shorter array only when hex runs made it shorter.
		byte[] out_buf = new byte[str_len];
		
		int cpy_len = deAsciify(str,0,str_len,out_buf,0,out_buf.length);
		
		if (cpy_len == str_len)
			
		   return out_buf;
		
		else {
			
		   byte[] rc_buf = new byte[cpy_len];
	       System.arraycopy(out_buf,0,rc_buf,0,cpy_len);   
           return rc_buf;
           
		}
				
	}	
	
	
	@Deprecated
	public static int deAsciify(String str, int str_start_pos, int len, byte[] out_buf, int out_offset, int out_len)
	throws IllegalArgumentException {
       
	    int cur_byte;
	    int hold_value = 0;
	    boolean inHEX = false;
        
	    int ptr_pos=str_start_pos;
        int last_pos = (ptr_pos + len) - 1;
	    int out_pos=out_offset;
	

	    while (ptr_pos <= last_pos) {
		
	        // Only the low 8 bits of each char are used, so a char above 0xFF is read as its low
	        // byte.
	        cur_byte = (byte) str.charAt(ptr_pos);
	        int this_value = (cur_byte < 0) ? (cur_byte + 256) : cur_byte;
			
	        if (!inHEX)
			
			    if (this_value == '`')
				
				    if (ptr_pos == last_pos)
					
	                	throw new IllegalArgumentException("this means that we ended early with only a start sequence backquote");
				
					else {
						
					    inHEX = true;
					    
						ptr_pos += 1;
						
				    }
				else {
					
				    out_buf[out_pos++] = (byte) this_value;
				    
					ptr_pos += 1;
					
				}
			else
			
			    if (this_value == '`') {
				
				    // An empty run such as "``" opens and closes with no bytes written.
				    inHEX = false; // the closing backquote ends the hex sequence
				   
					ptr_pos++;
					
			    } else if (ptr_pos==last_pos) {
				    
			        throw new IllegalArgumentException("this means that we ended early with only one byte of two needed");
				
			    }
				else {
					
				    // The left and right tables hold the high and low nibble already in place, so
				    // "7F" gives 0x70 + 0x0F = 0x7F. A non-hex digit contributes 0 rather than
				    // failing.
				    hold_value = STD_LEFT_UNHEX[this_value];
				    
					ptr_pos += 1;

					// In this second of two chars that are the hex value byte
					cur_byte = (byte) str.charAt(ptr_pos);
					this_value = (cur_byte < 0) ? (cur_byte + 256) : cur_byte;
					
				    if (this_value == '`')
					
				        throw new IllegalArgumentException("Finding a backquote means the quoted sequence contained an odd number of bytes");
					
					else {
						
					    hold_value += STD_RIGHT_UNHEX[this_value];
					    
					    out_buf[out_pos++] = (byte) hold_value;
					    
						ptr_pos += 1;
						
						
					    // A pair that ends the input with no closing backquote is rejected.
					    if (ptr_pos > last_pos)
						
	                    	throw new IllegalArgumentException("this means that the sequence ended early without a final backquote");
						
				    }
					
			}
			
        }
        
		return out_pos - out_offset;
	
	}
		
	@Deprecated
	public static void asciify(AsciifyData data)
	{
		int ptr_pos = 0;
        byte[] buf  = data.inBytes;
        int cur_byte;
        boolean inHEX = false;
        
	    // Input is read from index 0 of inBytes through inLength - 1.
	    int last_pos = data.inLength - 1;
	    int out_pos = 0;
		byte[] out_buf = new byte[data.inLength * 2 + 2];
        int this_value, next_value = 0;

		while (ptr_pos <= last_pos)
		{
			if (ptr_pos == data.inOffset + data.inLength)
			{
				data.outLength = out_pos - data.outOffset;
			}
	        cur_byte = buf[ptr_pos];
	        this_value = (cur_byte < 0) ? (cur_byte + 256) : cur_byte;
            if (ptr_pos != last_pos)
            {
               cur_byte = buf[ptr_pos+1];
               next_value = (cur_byte < 0) ? (cur_byte + 256) : cur_byte;
            }
	
		    if (STD_DECISION_ARRAY[this_value] == true)
	        {
			    if (inHEX == false)
			    {
			        out_buf[out_pos++] = (byte) this_value;
			    }
			    else if ((ptr_pos == last_pos) || (STD_DECISION_ARRAY[next_value] == true))
			    {
				    out_buf[out_pos++] = (byte) '`';
				    out_buf[out_pos++] = (byte) this_value;
				    inHEX = false;
				    if (ptr_pos != last_pos)
				    {
					   out_buf[out_pos++] = (byte) next_value;
				    	ptr_pos++;
				    }
			    }
			    else
			    {
				    out_buf[out_pos++] = STD_LEFT_NIBBLE[this_value];
				    out_buf[out_pos++] = STD_RIGHT_NIBBLE[this_value];
			    }
		    }
		    else
		    {
			    if (inHEX == false)
			    {
				    out_buf[out_pos++] = (byte) '`';
				    inHEX = true;
			    }
                out_buf[out_pos++] = STD_LEFT_NIBBLE [this_value];
			    out_buf[out_pos++] = STD_RIGHT_NIBBLE[this_value];	
			    if (ptr_pos == last_pos)
			    {
				    out_buf[out_pos++] = (byte) '`';
			    }
		    }
	      	ptr_pos += 1;
        }
		// The output starts at index 0 of a newly allocated buffer; outBytes may be longer than
		// outLength.
		data.outOffset = 0;
		data.outBytes = out_buf;
		data.outLength = out_pos;
        try {
            data.outString = new String(out_buf, data.outOffset, data.outLength, "UTF8");
        } catch (Exception e) {
            throw new RuntimeException("Exception caught in asciify(AsciifyData) "+e.getMessage(),e);
        }
	}
		

	@Deprecated
	public static void deAsciify(AsciifyData data) {
        
	    String str = data.inString;
	    
	    int ptr_pos = 0;
	    int last_pos = data.inOffset + data.inLength - 1;
	    
	    // A null or empty string, or a range past its end, returns without setting any out field.
	    if ((str==null)||(str.length()==0))
	    	return;
	    	
	    if ((data.inOffset > str.length())||(last_pos >= str.length()))
	    	return;
	    	
	    int cur_byte;
	    int hold_value = 0;
	    boolean inHEX = false;
        
	    int out_pos = 0;
	    byte[] out_buf = new byte[str.length()];

	    while (ptr_pos <= last_pos)
	    {
	        cur_byte = (byte) str.charAt(ptr_pos);
	        int this_value = (cur_byte < 0) ? (cur_byte + 256) : cur_byte;
			
	        if (inHEX == false)
			{
			    if (this_value == '`')
				{
				    if (ptr_pos == last_pos)
					{
	                	throw new IllegalArgumentException("this means that we ended early with only a start sequence backquote");
					}
					else
					{
					    inHEX = true;
						ptr_pos += 1;
				    }
				}
				else
				{
				    out_buf[out_pos++] = (byte) this_value;
					ptr_pos += 1;
				}
			}
			else
			{
			    if (this_value == '`')
				{
					inHEX = false;		// the closing backquote ends the hex sequence
					ptr_pos += 1;
			    }
			    else if (ptr_pos == last_pos)
				{
	                throw new IllegalArgumentException("this means that we ended early with only one byte of two needed");
			    }
				else
				{
				    hold_value = STD_LEFT_UNHEX[this_value];
					ptr_pos += 1;
					// In this second of two chars that are the hex value byte
					cur_byte = (byte) str.charAt(ptr_pos);
					this_value = (cur_byte < 0) ? (cur_byte + 256) : cur_byte;
				    if (this_value == '`')
					{
				        throw new IllegalArgumentException("Finding a backquote means the quoted sequence contained an odd number of bytes");
					}
					else
					{
					    hold_value += STD_RIGHT_UNHEX[this_value];
					    out_buf[out_pos++] = (byte) hold_value;
						ptr_pos += 1;
					}
				}
			}
			// The count of bytes decoded before the scan reaches inOffset becomes outOffset, so
			// outBytes from outOffset for outLength covers the requested range. When inOffset
			// falls inside a hex pair, the pointer jumps past it and outOffset stays 0.
			if (ptr_pos == data.inOffset)
			{
				data.outOffset = out_pos;
			}
        }
        data.outBytes = out_buf;
        data.outLength = out_pos - data.outOffset;
    }
	
	private static boolean findascii(String str, int beginOffset, int length, boolean inHEX) {
		
		int cur_byte;
		
	    int ptr_pos = beginOffset;
	    // Scanned positions stay below beginOffset + length and below the length of the string.
	    int last_pos = ptr_pos + length;
	    
	    if (last_pos >= str.length())
	    	last_pos = str.length();
	    
	    while (ptr_pos < last_pos) {
	    
	        cur_byte = (byte) str.charAt(ptr_pos);
	        int this_value = (cur_byte < 0) ? (cur_byte + 256) : cur_byte;
			
	        if (inHEX == false)		{
			
			    if (this_value == '`')	{

				    inHEX = true;
					ptr_pos += 1;

			    } else
					ptr_pos += 1;
				
			} else {
			
			    if (this_value == '`') {

			    	// the closing backquote ends the hex sequence
					inHEX = false;		
					ptr_pos += 1;
			    
			    } else
					ptr_pos += 2;	
			}
				
        }
        
        return inHEX;
		
	}	
	
	
	/**
	 * Determines whether the string offset would land in the middle of an
	 * ascification sequence.
	 * 
	 * @param str
	 *            the string that is asciified
	 * @param offset
	 *            the point of truncation
	 * @return the truncation is in a hex asciification 
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static boolean inascii(String str, int offset) {
		
		return findascii(str,0,offset,false);
		
	}
	

	/**
	 * Determines whether scanning the asciified string from the given offset
	 * for the given length, starting in the given state, ends inside a hex
	 * asciification sequence.
	 * 
	 * @param str
	 *            the string that is asciified
	 * @param beginOffset the starting point of truncation
	 * @param length the length at truncation
	 * @param inHEX the ascification state at the starting point
	 * 
	 * @return the truncation ends inside a hex asciification 
	 * 
	 * @deprecated
	 */
	@Deprecated
	public static boolean endascii(String str, int beginOffset, int length, boolean inHEX) {
		
		return findascii(str,beginOffset,length,inHEX);
		
	}		
	
} // Asciify
