package com.ibm.rational.test.lt.ws.stubs.server.logger.xml;

/**
 * Encodes bytes as text. Bytes the decision table allows pass through; any other run is written
 * between backquotes as two uppercase hex digits per byte. deAsciify reverses this, e.g. bytes 01
 * 'A' 'B' encode to "`01`AB".
 */
final class Asciify {
	public static boolean [] STD_DECISION_ARRAY;
	public static boolean [] CODEGEN_DECISION_ARRAY;
	public static byte [] STD_LEFT_NIBBLE;
	public static byte [] STD_RIGHT_NIBBLE;
	public static byte [] STD_LEFT_UNHEX;
	public static byte [] STD_RIGHT_UNHEX;
	private static byte [] HEX_DIGIT;
	static {
		STD_DECISION_ARRAY = new boolean[256];
		CODEGEN_DECISION_ARRAY = new boolean[256];
		STD_LEFT_NIBBLE = new byte[256];
		STD_RIGHT_NIBBLE = new byte[256];
		STD_LEFT_UNHEX = new byte[256];
		STD_RIGHT_UNHEX = new byte[256];
		HEX_DIGIT = new byte[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

		// Entry n holds the hex digits of byte n, e.g. STD_LEFT_NIBBLE[0x3C] is '3' and
		// STD_RIGHT_NIBBLE[0x3C] is 'C'.
		for (int i = 0; i < 16; i += 1) {
			for (int j = 0; j < 16; j += 1) {
				STD_LEFT_NIBBLE[i*16 + j] = HEX_DIGIT[i];
				STD_RIGHT_NIBBLE[i*16 + j] = HEX_DIGIT[j];
			}
		}
		for (int i = 0; i < 256; i += 1) {
			STD_DECISION_ARRAY[i] = false;
		}
		// Printable ASCII passes through. The backquote is then excluded because it delimits hex
		// runs, so a literal '`' always encodes as "`60`".
		for (int i = 32; i <= 126; i += 1) {
			STD_DECISION_ARRAY[i] = true;
		}
		STD_DECISION_ARRAY['`'] = false; // backquote must be escaped
		STD_DECISION_ARRAY[9] = true;
		STD_DECISION_ARRAY[10] = true;   // newline
		STD_DECISION_ARRAY[13] = true;
		// The code generation table matches the standard one except that CR and LF are hex-encoded
		// as well.
		for (int i = 0; i < 256; i += 1) {
			CODEGEN_DECISION_ARRAY[i] = STD_DECISION_ARRAY[i];
		}
		CODEGEN_DECISION_ARRAY[13] = false;
		CODEGEN_DECISION_ARRAY[10] = false;

		for (int i = 0; i < 256; i += 1) {
			STD_LEFT_UNHEX[i] = (byte) 0;
		}
		int i;
		byte j;
		// The left table gives the high-nibble value and the right table the low one: 'b' or 'B'
		// maps to 0xB0 and 11. Any other character maps to 0 in both tables.
		for (i = '0', j = 0; i <= '9'; i += 1, j += 16) {
			STD_LEFT_UNHEX[i] = j;
		}
		for (i = 'a', j = (byte) 0xa0; i <= 'f'; i += 1, j += 16) {
			STD_LEFT_UNHEX[i] = j;
		}
		for (i = 'A', j = (byte) 0xa0; i <= 'F'; i += 1, j += 16) {
			STD_LEFT_UNHEX[i] = j;
		}
		for (i = 0; i < 256; i += 1) {
			STD_RIGHT_UNHEX[i] = (byte) 0;
		}
		for (i = '0', j = 0; i <= '9'; i += 1, j += 1) {
			STD_RIGHT_UNHEX[i] = j;
		}
		for (i = 'a', j = (byte) 10; i <= 'f'; i += 1, j += 1) {
			STD_RIGHT_UNHEX[i] = j;
		}
		for (i = 'A', j = (byte) 10; i <= 'F'; i += 1, j += 1) {
			STD_RIGHT_UNHEX[i] = j;
		}
	}

	/**
	 * Uses the standard table; len 0 yields an empty string.
	 */
	public static String asciify(byte [] buf, int buf_offset, int len) {
		return Asciify.asciify(buf, buf_offset, len, STD_DECISION_ARRAY, STD_LEFT_NIBBLE, STD_RIGHT_NIBBLE);
	}
	
	public static String asciify(byte [] buf, int buf_offset, int len, boolean [] decision_array)
	{
		return Asciify.asciify(buf, buf_offset, len, decision_array, STD_LEFT_NIBBLE, STD_RIGHT_NIBBLE);
	}

	private static String asciify(byte [] buf, int buf_offset, int buf_len,
			boolean [] decision_array, byte [] left_nibble, byte [] right_nibble)
	{
		int ptr_pos    = buf_offset;
		int last_pos   = ptr_pos + buf_len - 1;
		int out_pos    = 0;
		// Worst case is every byte as two hex digits plus an opening and a closing backquote,
		// 2*len+2. Closing and reopening runs stays within this, since a run only closes before
		// two passthrough bytes or at the last byte.
		byte [] out_buf = new byte[buf_len * 2 + 2];

		// toggle on or off
		boolean inHEX = false;

		int this_value;
		int cur_byte;
		int next_value = 0;
		for (; ptr_pos <= last_pos; ptr_pos += 1)  {
			// shameless bit of RISC optimization code; unsigned arithmetic
			//   to achieve a lookup in a 256 entry array of values
			cur_byte = buf[ptr_pos];
			this_value = cur_byte < 0 ?  cur_byte+256 : cur_byte;

			// next_value is the lookahead. At the last byte it keeps a stale value, which is only
			// read after a ptr_pos != last_pos test.
			if (ptr_pos != last_pos) {
				cur_byte = buf[ptr_pos+1];
				next_value = cur_byte < 0 ? cur_byte+256 : cur_byte;
			}

			// Inside a hex run, a passthrough byte ends the run only if it is the last byte or the
			// next byte also passes through. A lone one stays hex, since two digits are shorter
			// than backquote, byte, backquote: 01 'A' 02 gives "`014102`".
			if (decision_array[this_value]) {
				// ok, we have a regular character
				if (!inHEX) {
					// we're out of hex, so just output directly
					out_buf[out_pos++] = (byte) this_value;
				} else if (ptr_pos == last_pos || decision_array[next_value]) {
					// output a closing back-quote, the actual char in HEX, another
					//   back quote (if we are in the middle of the string), and the
					//   next char
					out_buf[out_pos++] = (byte) 0x60; // (char) 96
					out_buf[out_pos++] = (byte) this_value;
	
					// note that we finished up our hex runup
					inHEX = false;

					// The next byte is known to pass through, so it is written here and skipped by
					// the loop.
					if (ptr_pos != last_pos) {
						out_buf[out_pos++] = (byte) next_value;
						ptr_pos += 1;
					}
				} else {
					// must use the HEX encoding again, so just output the stuff
					//   without the control back-quotes. note that since we're
					//   in here, this implies that our inHEX must be true.
					out_buf[out_pos++] = left_nibble[this_value];
					out_buf[out_pos++] = right_nibble[this_value];
				}
			} else {
				// need to start HEX-izing
				if (!inHEX) {
					// throw on the back-quote prefixing
					out_buf[out_pos++] = (byte) 0x60;
					// note that we start and/or continue hexizing here
					inHEX = true;
				}
	
				// output the change, and lookup the hex nibbles in the include arrays
				out_buf[out_pos++] = left_nibble[this_value];
				out_buf[out_pos++] = right_nibble[this_value];

				// The last byte closes an open run, so the output never ends inside a run.
				if (ptr_pos == last_pos) {
					// add the last back-quote
					out_buf[out_pos++] = (byte) 0x60;
				}
			}  
		}

		try {
			// With the standard tables every output byte is ASCII, so UTF-8 decoding keeps one
			// character per byte. A caller table that passes bytes of 128 or above breaks that.
			return new String(out_buf, 0, out_pos, "UTF8");
		} catch(Exception e) {
			throw new RuntimeException("Exception caught in asciify " +e.getMessage(), e);
		}
	}

	/**
	 * Each character yields at most one byte, so str.length() bounds the output.
	 */
	public static byte [] deAsciify(String str)
	throws IllegalArgumentException
	{
		int str_len      = str.length();
		byte [] out_buf = new byte[str_len];

		int cpy_len = Asciify.deAsciify(str, 0, str_len, out_buf, 0, out_buf.length);

		// Copies only when hex runs made the result shorter.
		if (cpy_len == str_len)
			return out_buf;

		// should only do a copy if we had to
		byte [] rc_buf = new byte[cpy_len];
		System.arraycopy(out_buf, 0, rc_buf, 0, cpy_len);
		return rc_buf;
	}

	/**
	 * Decodes len characters from str_start_pos into out_buf at out_offset and returns the count
	 * of bytes written. It throws IllegalArgumentException on a trailing lone backquote, an odd
	 * number of hex digits or a run with no closing backquote. "``" decodes to nothing.
	 */
	public static int deAsciify(String str, int str_start_pos, int len, byte [] out_buf, int out_offset, int out_len)
	throws IllegalArgumentException
	{
		int ptr_pos  = str_start_pos;
		int last_pos = ptr_pos + len - 1;
		int out_pos  = out_offset;
		// toggle on or off
		boolean inHEX = false;

		int this_value;
		byte cur_byte;
		int hold_value = 0;

		while (ptr_pos <= last_pos) {
			// Only the low eight bits of each char are used.
			cur_byte = (byte) str.charAt(ptr_pos);
			this_value = cur_byte < 0 ? cur_byte+256 : cur_byte;

			if (!inHEX) { // not done with hex
				// see if we are starting a HEX-ABLE or just a BACKQUOTE
				if (this_value == 0x60) // (byte) '`'
				{
					if (ptr_pos == last_pos) {
						throw new IllegalArgumentException("this means that we ended early with only a start sequence backquote");
					} else {
						inHEX = true;
					}
					ptr_pos += 1;
				} else { // not a backquote
					// just a normal character, throw it out
					out_buf[out_pos++] = (byte) this_value;
					ptr_pos += 1;
				}
			} else {  // inHEX is true
				// see if we are ending a HEX sequence
				if (this_value == 0x60) // (byte) '`'
				{
					// finish up the inHEX loop
					inHEX = false;
					ptr_pos += 1;
				} else { // not a backquote
					// see if we are ending a HEX sequence
					if (ptr_pos == last_pos) {
						throw new IllegalArgumentException("this means that we ended early with only one byte of two needed");
					} else { // can get the initial digit
						hold_value = STD_LEFT_UNHEX[this_value];
						ptr_pos += 1;

						// we never expect to end on this
						cur_byte = (byte) str.charAt(ptr_pos);
						this_value = cur_byte < 0 ? cur_byte+256 : cur_byte;

						if (this_value == 0x60) // (byte) '`'
						{
							// back-quote means odd number/invalid string
							throw new IllegalArgumentException("Finding a backquote means the quoted sequence contained an odd number of bytes");
						} else {
							// combine the value, and add into the array
							hold_value += STD_RIGHT_UNHEX[this_value];
							out_buf[out_pos++] = (byte) hold_value;
							ptr_pos += 1;
							
							// A digit pair that reaches the end means the closing backquote is
							// missing.
							if (ptr_pos > last_pos) {
								throw new IllegalArgumentException("this means that the sequence ended early without a final backquote");
							}
						}
					}
				}
			}
		}

		// note that since we built into the entire array, this
		//   number is a little deceiving. it might actually be
		//   much bigger than we can take
		return out_pos - out_offset;
	}

	
	/**
	 * Encodes data.inBytes[0 .. inLength-1] with the standard table. Sets outBytes, outLength and
	 * outString, with outOffset 0.
	 */
	public static void asciify(AsciifyData data) 
	{
		byte [] out_buf;
		int    out_pos;

		// toggle on or off
		boolean inHEX = false;
	
		int this_value;
		int next_value = 0;
		int cur_byte;

		byte [] buf = data.inBytes;
		
		out_pos    = 0;
		int ptr_pos    = 0;
		int last_pos = data.inLength - 1;

		out_buf = new byte[data.inLength * 2 + 2];

		for (; ptr_pos <= last_pos; ptr_pos += 1)   {
			if (ptr_pos == (data.inOffset + data.inLength)) {
				data.outLength = out_pos - data.outOffset;
			}

			// shameless bit of RISC optimization code; unsigned arithmetic
			//   to achieve a lookup in a 256 entry array of values
			cur_byte = buf[ptr_pos];
			this_value = cur_byte < 0 ? cur_byte+256 : cur_byte;

			if (ptr_pos != last_pos) {
				cur_byte = buf[ptr_pos+1];
				next_value = cur_byte < 0 ? cur_byte+256 : cur_byte;
			}

			if (STD_DECISION_ARRAY[this_value]) {
				// ok, if we were in HEX, and we are done
				if (!inHEX) {
					// we're out of hex, exit now
					out_buf[out_pos++] = (byte) this_value;
				} else if (ptr_pos == last_pos || STD_DECISION_ARRAY[next_value]) {
					// output a closing back-quote, the actual char in HEX, another
					//   back quote (if we are in the middle of the string), and the
					//   next char
					out_buf[out_pos++] = (byte) 0x60; // (char) 96
					out_buf[out_pos++] = (byte) this_value;
	
					// note that we finished up our hex runup
					inHEX = false;
	
					if (ptr_pos != last_pos) {
						out_buf[out_pos++] = (byte) next_value;
						ptr_pos += 1;
					}
				} else {
					// must use the HEX encoding again, so just output the stuff
					//   without the control back-quotes
					out_buf[out_pos++] = STD_LEFT_NIBBLE[this_value];
					out_buf[out_pos++] = STD_RIGHT_NIBBLE[this_value];
				}
			} else {
				// need to start HEX-izing
				if (!inHEX) {
					// throw on the back-quote prefixing
					out_buf[out_pos++] = (byte) 0x60;
					// note that we start and/or continue hexizing here
					inHEX = true;
				}
	
				// output the change, and lookup the hex nibbles in the include arrays
				out_buf[out_pos++] = STD_LEFT_NIBBLE[this_value];
				out_buf[out_pos++] = STD_RIGHT_NIBBLE[this_value];

				if (ptr_pos == last_pos) {
					// add the last back-quote
					out_buf[out_pos++] = (byte) 0x60;
				}
			}
		}
		
		data.outOffset = 0;
		data.outBytes  = out_buf;
		data.outLength = out_pos;
		
		try {
			data.outString  = new String(data.outBytes, data.outOffset, data.outLength, "UTF8");
		} catch (Exception e) {
			// don't allow any random exceptions to go out of this method
			throw new RuntimeException("Exception caught in asciify(AsciifyData) " + e.getMessage(), e);
		}
	}

	/**
	 * Decodes data.inString from index 0 through inOffset+inLength-1. outOffset records the bytes
	 * decoded before inOffset, so outBytes[outOffset, outOffset+outLength) is the part from
	 * inOffset on. It throws the same exceptions as the String overload.
	 */
	public static void deAsciify(AsciifyData data)
	{
		byte [] out_buf;
		int     out_pos;

		// toggle on or off
		boolean inHEX = false;

		int ptr_pos;
		int this_value;
		byte cur_byte;
		int hold_value = 0;

		String str     = data.inString;

		// this is pretty easy, but we can add to out_buf as we parse, as long
		//   as only when we have seen the rest of the string; We cannot easily (without
		//   costing cycles anyway) generate a final output size since :: every two input
		//   bytes can generate one output byte; not all characters are HEX-able (ASCII
		//   might mean odd counts in there, too)
		int last_pos = data.inOffset + data.inLength - 1;
		// Null or empty input returns with every output field unchanged.
		if (str == null || str.length() == 0) {
			return;
		}

		// Also returns without output when inOffset exceeds the string length or last_pos lies past its end.
		if (data.inOffset > str.length() || last_pos >= str.length()) {
			return;
		}

		out_pos = 0;
		ptr_pos = 0;
		out_buf = new byte[str.length()]; // worst case is each character alone => we won't have one byte at a time

		while (ptr_pos <= last_pos) {
			cur_byte = (byte) str.charAt(ptr_pos);
			this_value = cur_byte < 0 ?  cur_byte+256 : cur_byte;

			if (!inHEX) { // not done with hex
				// see if we are starting a HEX-ABLE or just a BACKQUOTE
				if (this_value == 0x60) // (byte) '`'
				{
					if (ptr_pos == last_pos) {
						throw new IllegalArgumentException("this means that we ended early with only a start sequence backquote");
					} else {
						inHEX = true;
					}
					ptr_pos += 1;
				} else { // not a backquote
					// just a normal character, throw it out
					out_buf[out_pos++] = (byte) this_value;
					ptr_pos += 1;
				}
			} else {  // inHEX is true
				// see if we are ending a HEX sequence
				if (this_value == 0x60) // (byte) '`'
				{
					// finish up the inHEX loop
					inHEX = false;
					ptr_pos += 1;
				} else { // not a backquote
					// see if we are ending a HEX sequence
					if (ptr_pos == last_pos) {
						throw new IllegalArgumentException("this means that we ended early with only one byte of two needed");
					} else { // can get the initial digit
						hold_value = STD_LEFT_UNHEX[this_value];
						ptr_pos += 1;

						// we never expect to end on this
						cur_byte = (byte) str.charAt(ptr_pos);
						this_value = cur_byte < 0 ? cur_byte+256 : cur_byte;

						if (this_value == 0x60) // (byte) '`'
						{
							// back-quote means odd number/invalid string
							throw new IllegalArgumentException("Finding a backquote means the quoted sequence contained an odd number of bytes");
						} else {
							// combine the value, and add into the array
							hold_value += STD_RIGHT_UNHEX[this_value];
							out_buf[out_pos++] = (byte) hold_value;
							ptr_pos += 1;
						}
					}
				}
			}
			if (ptr_pos == data.inOffset) {
				// we've finally reached the start of the data;
				//  could come in late, inside a HEX block, etc.
				data.outOffset = out_pos;
			}
		}

		// note that since we built into the entire array, this
		//   number is a little deceiving. it might actually be
		//   much bigger than we can take
		data.outBytes = out_buf;
		data.outLength = out_pos - data.outOffset;
	}


	// returns whether the last character is used up in ASCIIfy
	// since there is no whole data access, we should guess an offset
	// based around the endpoint to make sure we start off in the correct place
	private static boolean findascii(String str, int beginOffset, int length, boolean inHEX) {
		// Starts in state inHEX and scans up to, but excluding, last_pos. Returns whether the scan
		// stopped inside a hex run. last_pos is capped at str.length(), and hex digits are
		// skipped in pairs, so the scan may step past last_pos.
		int ptr_pos = beginOffset;
		int last_pos = beginOffset+length;
		
		if (last_pos >= str.length())
			last_pos = str.length();

		int this_value;
		byte cur_byte;

		while (ptr_pos < last_pos) {
			cur_byte = (byte) str.charAt(ptr_pos);
			this_value = cur_byte < 0 ? cur_byte+256 : cur_byte;

			if (!inHEX) { // not done with hex
				// see if we are starting a HEX-ABLE or just a BACKQUOTE
				if (this_value == 0x60) // (byte) '`'
				{
					inHEX = true;
					ptr_pos += 1;
				} else { // not a backquote
					// just a normal character, throw it out
					ptr_pos += 1;
				}
			} else {  // inHEX is true
				// see if we are ending a HEX sequence
				if (this_value == 0x60) // (byte) '`'
				{
					// finish up the inHEX loop
					inHEX = false;
					ptr_pos += 1;
				} else { // not a backquote
					// we don't care at all if we pass the end; second char in pair
					ptr_pos += 2;
				}
			}
		}

		return inHEX;
	}

	/**
	 * Whether offset lies inside a backquote run, scanning from the start of str outside any run.
	 */
	public static boolean inascii(String str, int offset) {
		return Asciify.findascii(str, 0, offset, false);
	}

	/**
	 * Takes inHEX from an earlier scan, so the state carries across calls.
	 */
	public static boolean endascii(String str, int beginOffset, int length, boolean inHEX) {
		return Asciify.findascii(str, beginOffset, length, inHEX);
	}
}
