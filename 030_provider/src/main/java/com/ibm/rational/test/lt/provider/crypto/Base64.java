package com.ibm.rational.test.lt.provider.crypto;

import java.io.UnsupportedEncodingException;

/**
 * Provides functions to convert between bytes and characters using the BASE64 encoding system.
 * <p>
 * 
 * {@link #encode} and {@link #decode} are used to manipulate strings.
 * 
 */
public class Base64 {
	/* BASE64 character definition */
	static final String BASE64_CHAR_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";//$NON-NLS-1$
	/**
	 * The index of each character is its 6-bit value.
	 */
	static final char[] BASE64_CHARACTERS = BASE64_CHAR_STRING.toCharArray();

	/**
	 * Encode a byte array into BASE64.
	 * 
	 * @param input
	 *            bytes to encode
	 * @return String encoded into BASE64
	 */
	public static String encode(byte[] input) {
		StringBuffer sb = new StringBuffer();
		/* Characters representing the four 6 bits that is encoded */
		byte c1 = 0;
		byte c2 = 0;
		byte c3 = 0;
		byte c4 = 0;
		/*
		 * This is a temporary block used to make sure we have 3 bytes handy all the time; missing
		 * bytes at the end of the input are filled with zeroes.
		 */
		byte temp[] = new byte[3];
		// Empty input gives an empty string, and null input throws NullPointerException here.
		for (int i = 0; i < input.length; i += 3) {
			/*
			 * If there are three more bytes starting at the one we are pointing at in the input
			 * then we can copy them directly, this is the usual case, but the cases below (less
			 * than three remaining bytes) are also handled
			 */
			if ((i + 3) <= input.length) {
				temp[0] = input[i];
				temp[1] = input[i + 1];
				temp[2] = input[i + 2];
			} /*
				 * Else there are less than three bytes left - we need to do something different
				 */
			else {
				switch (input.length % 3) {
				/* If there is only one byte left */
				case 1:
					temp[0] = input[i];
					// Zeros are needed because temp still holds bytes from the previous block.
					temp[1] = 0;
					temp[2] = 0;
					break;
				/* If there are two bytes left */
				case 2:
					temp[0] = input[i];
					temp[1] = input[i + 1];
					temp[2] = 0;
					break;

				default:
					break;
				}
			}
			/*
			 * Encode the 3 bytes into 4 characters of 6 bits each.
			 */
			/* The highest 6 bits of the first byte */
			c1 = (byte) ((temp[0] & 0xfc /* 11111100 */) >> 2);
			/* Add the character to the encoded character list */
			sb.append(BASE64_CHARACTERS[c1]);
			/* Get the remaining two bits, plus the first four bits of the second byte */
			c2 = (byte) ((temp[0] & 3 /* 00000011 */) << 4
					| (temp[1] & 0xf0 /* 11110000 */) >> 4);
			sb.append(BASE64_CHARACTERS[c2]);
			/* Get the remaining four bits of the 2nd byte + first two of the third */
			c3 = (byte) ((temp[1] & 0xf /* 00001111 */) << 2
					| (temp[2] & 0xc0 /* 11000000 */) >> 6);
			sb.append(BASE64_CHARACTERS[c3]);
			/* Get the last six bits */
			c4 = (byte) (temp[2] & 0x3f /* 00111111 */);
			sb.append(BASE64_CHARACTERS[c4]);
		}
		/*
		 * If we have one or two pad characters (not a multiple of 3 bytes) then replace them
		 * appropriately.
		 */
		switch (input.length % 3) {
		// One byte left over
		case 1:
			// The last block was encoded from zero-filled bytes, so its trailing characters carry
			// no data and become padding. One leftover byte, such as "M", gives "TQ==".
			sb.replace(sb.length() - 2, sb.length(), "=="); //$NON-NLS-1$
			break;
		case 2:
			// Two bytes left over
			sb.replace(sb.length() - 1, sb.length(), "="); //$NON-NLS-1$
			break;
		default:
			break;
		}
		return sb.toString();
	}

	/**
	 * Decode a string from BASE64
	 * 
	 * @see #encode(byte[])
	 * @see #decode(byte[])
	 * @param inString
	 *            String to decode from BASE64
	 * @return byte array of the decoded string
	 */
	public static byte[] decode(String inString) {
		// Fall back to the platform encoding if US-ASCII is not available
		try {
			return decode(inString.getBytes("US-ASCII"));//$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			return decode(inString.getBytes());
		}
	}

	/**
	 * Decode BASE64 characters into bytes.
	 * 
	 * @see #encode(byte[])
	 * @see #decode(String)
	 * @param input
	 *            BASE64 characters to decode
	 * @return the decoded bytes
	 */
	public static byte[] decode(byte[] input) {
		/*
		 * Nothing to decode; note that we do not check the padding is correct here
		 */
		if (input.length == 0) {
			return new byte[0];
		}
		/*
		 * A set of variables used to decode the string, these represent each of the 6 bit values in
		 * a set of 4 characters, and the corresponding decoded three bytes.
		 */
		byte o1, o2, o3;
		int c1, c2, c3, c4, stream;
		/* Three output bytes for every four input characters */
		byte output[] = new byte[(input.length * 3) / 4];
		boolean done = false;
		int i = 0;
		int characters = 0;
		try {
			for (int j = 0; !done;) {
				/*
				 * Skip line terminators
				 */
				if ((input[i] == '\r') || (input[i] == '\n')) {
					i++;
					if (i >= input.length) {
						done = true;
					}
					continue;
				}
				/*
				 * Convert the 4 characters into 3 bytes, see the function encode() for the bit
				 * manipulation that has happened here
				 */
				c1 = BASE64_CHAR_STRING.indexOf(input[i]);
				c2 = BASE64_CHAR_STRING.indexOf(input[i + 1]);
				c3 = BASE64_CHAR_STRING.indexOf(input[i + 2]);
				c4 = BASE64_CHAR_STRING.indexOf(input[i + 3]);
				/* Remove any pad bits */
				if (c2 == -1) {/* pad character */
					// indexOf widens each byte to an int, so '=' and any byte outside the alphabet
					// give -1. Here that becomes zero bits.
					c2 = 0;
				}
				if (c3 == -1) {/* pad character */
					c3 = 0;
				}
				if (c4 == -1) {/* pad character */
					c4 = 0;
				}
				// Four 6-bit values form one 24-bit group. For "TQ==" the values are 19, 16, 0, 0,
				// giving 0x4D0000 and the bytes 0x4D, 0x00, 0x00.
				stream = (c1 << 18) | (c2 << 12) | (c3 << 6) | c4;
				o1 = (byte) (stream >> 16);
				// Shifting left and then arithmetically right leaves bits 8 to 15 in the low byte,
				// and the cast drops the sign-extended upper bits.
				o2 = (byte) (stream << 16 >> 24);
				o3 = (byte) (stream & 0xff);
				/* Write the output to the array */
				output[j++] = o1;
				output[j++] = o2;
				output[j++] = o3;
				characters = characters + 3;
				/* If the input contained padding characters eg = */
				if (input[i + 3] == '=') {
					// Each '=' in the last two positions removes one decoded byte, so "TQ==" keeps
					// only one of its three bytes.
					characters--;
				}
				if (input[i + 2] == '=') {
					characters--;
				}
				/*
				 * Move to the next 4 character block in the string
				 */
				i = i + 4;
				if (i >= input.length) {
					done = true;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			// A group of fewer than four characters, once line terminators are skipped, reads past
			// the end of the array and ends up here.
			throw new RuntimeException("BASE64 input is invalid because it is the wrong size"); //$NON-NLS-1$
		}
		// Line terminators and padding make the buffer longer than the result. For "TQ==" the
		// buffer holds 3 bytes but characters is 1, so only one byte is copied out.
		if (characters == output.length) {
			return output;
		} else {
			byte[] retval = new byte[characters];
			for (int x = 0; x < characters; x++) {
				retval[x] = output[x];
			}
			return retval;
		}
	}
}
