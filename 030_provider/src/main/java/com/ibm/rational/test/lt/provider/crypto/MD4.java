package com.ibm.rational.test.lt.provider.crypto;

import com.ibm.rational.test.lt.provider.util.Crypto;

/**
 * Implementation of the MD4 message digest
 */
public class MD4 {
	/* Initial chaining values */
	static final int A = 1732584193;
	/**
	 * These are the MD4 starting words 0x67452301, 0xEFCDAB89, 0x98BADCFE and 0x10325476. The
	 * middle two are written as negative decimals because they exceed Integer.MAX_VALUE.
	 */
	static final int B = 271733879 * -1;
	static final int C = 1732584194 * -1;
	static final int D = 271733878;
	/* The block size and digest size of the core algorithm */
	static final int BLOCK_SIZE = 64;
	static final int DIGEST_SIZE = 16;
	static final char[] HEXADECIMAL = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',
			'C', 'D', 'E', 'F' };

	int abcd[] = { A, B, C, D };

	/**
	 * Create a new MD4 instance.
	 */
	public MD4() {
		// Hashing an empty array here means digest() returns the digest of no input rather than
		// raw starting values.
		this(new byte[0]);
	}

	/**
	 * Create a new MD4 class and initialize the digest with the first string to be digested.
	 * 
	 * @param input
	 *            An initial input, to digest.
	 */
	public MD4(byte[] input) {
		this.hash(input);
	}

	/**
	 * Hash a byte array.
	 * 
	 * @param bytes
	 *            An array of bytes to be hashed.
	 */
	public void hash(byte[] bytes) {
		// The state is reset on every call, so each call digests only its own array. digest()
		// reflects only the most recent call.
		abcd = new int[] { A, B, C, D };
		int[] abcdCopy = new int[4];
		boolean eof = false;
		int cnt = 0;

		while (!eof) {
			// process 512 bits at a time
			int[] x = new int[16];
			long size = bytes.length;

			// Bytes are packed little-endian, four to a word. The single 0x80 marker goes at byte
			// index size, and every later byte stays zero.
			for (int i = 0; i < 16; i++) {
				if (cnt + 3 < size) {
					x[i] |= ((bytes[cnt + 3]) & 0xff) << 24;
				} else if (cnt + 3 == size) {
					x[i] |= 0x80000000;
				}
				if (cnt + 2 < size) {
					x[i] |= ((bytes[cnt + 2]) & 0xff) << 16;
				} else if (cnt + 2 == size) {
					x[i] |= (0x80 << 16);
				}
				if (cnt + 1 < size) {
					x[i] |= ((bytes[cnt + 1]) & 0xff) << 8;
				} else if (cnt + 1 == size) {
					x[i] |= (0x80 << 8);
				}
				if (cnt < size) {
					x[i] |= (bytes[cnt]) & 0xff;
				} else if (cnt == size) {
					x[i] |= 0x80;
				}
				cnt += 4;
			}
			// Append Size
			if (cnt > size + 8) {
				// The block must end at least nine bytes past the message, one for 0x80 and eight
				// for the length. A 55-byte message fits in one block, while a 56-byte message
				// needs a second block holding only the length.
				eof = true;
				// The length is stored in bits, so a 3-byte message stores 24.
				x[14] = (int) (size << 3);
				x[15] = (int) (size >>> 32);
			}
			// Compute the three rounds for this block
			for (int i = 0; i < 1; i++) {
				// The rounds work on a copy, and the result is then added back to the chaining
				// values. Java int addition wraps modulo 2^32, as the algorithm requires.
				abcdCopy[0] = abcd[0];
				abcdCopy[1] = abcd[1];
				abcdCopy[2] = abcd[2];
				abcdCopy[3] = abcd[3];

				// The rounds must run in this order, and each one reads the words left by the
				// previous round.
				roundOne(abcdCopy, x);
				roundTwo(abcdCopy, x);
				roundThree(abcdCopy, x);

				abcd[0] += abcdCopy[0];
				abcd[1] += abcdCopy[1];
				abcd[2] += abcdCopy[2];
				abcd[3] += abcdCopy[3];
			}
		}
	}

	/**
	 * Return the result as a byte array. These bytes can be written out to a disk file or some such
	 * medium.
	 * 
	 * @return Bytes digested thus far.
	 */
	public byte[] digest() {
		int a = abcd[0];
		int b = abcd[1];
		int c = abcd[2];
		int d = abcd[3];

		// Each word is written low byte first.
		byte[] x = { (byte) a, (byte) (a >>> 8), (byte) (a >>> 16), (byte) (a >>> 24), (byte) b,
				(byte) (b >>> 8), (byte) (b >>> 16), (byte) (b >>> 24), (byte) c, (byte) (c >>> 8),
				(byte) (c >>> 16), (byte) (c >>> 24), (byte) d, (byte) (d >>> 8),
				(byte) (d >>> 16), (byte) (d >>> 24) };
		return x;
	}

	/**
	 * Return a printable form of the result as a string.
	 * 
	 * @return result as a string of HEXADECIMAL digits.
	 */
	@Override
	public String toString() {
		byte digest[] = digest();
		StringBuffer buf = new StringBuffer(BLOCK_SIZE);

		for (int i = 0; i < 16; i++) {
			// The shifts pick the high and then the low nibble of each byte. Sign extension of the
			// byte is discarded, so the index is always 0 to 15.
			buf.append(HEXADECIMAL[digest[i] << 24 >>> 28]);
			buf.append(HEXADECIMAL[digest[i] << 28 >>> 28]);
		}

		return buf.toString();
	}

	void roundOne(int[] abcd, int[] x) {
		if (abcd.length != 4) {
			throw new ArithmeticException();
		}
		if (x.length != 16) {
			throw new ArithmeticException();
		}
		// Each step updates one register and shifts the roles round, so the next step passes (d,
		// a, b, c).
		int a = abcd[0];
		int b = abcd[1];
		int c = abcd[2];
		int d = abcd[3];

		// A=(A+F(B,C,D)+X[0])<<<3
		a = roundOneCalc(a, b, c, d, 0, 3, x);

		// D=(D+F(A,B,C)+X[1])<<<7
		d = roundOneCalc(d, a, b, c, 1, 7, x);

		// C=(C+F(D,A,B)+X[2])<<<11
		c = roundOneCalc(c, d, a, b, 2, 11, x);

		// B=(B+F(C,D,A)+X[3])<<<19
		b = roundOneCalc(b, c, d, a, 3, 19, x);

		// A=(A+F(B,C,D)+X[4])<<<3
		a = roundOneCalc(a, b, c, d, 4, 3, x);

		// D=(D+F(A,B,C)+X[5])<<<7
		d = roundOneCalc(d, a, b, c, 5, 7, x);

		// C=(C+F(D,A,B)+X[6])<<<11
		c = roundOneCalc(c, d, a, b, 6, 11, x);

		// B=(B+F(C,D,A)+X[7])<<<19
		b = roundOneCalc(b, c, d, a, 7, 19, x);

		// A=(A+F(B,C,D)+X[8])<<<3
		a = roundOneCalc(a, b, c, d, 8, 3, x);

		// D=(D+F(A,B,C)+X[9])<<<7
		d = roundOneCalc(d, a, b, c, 9, 7, x);

		// C=(C+F(D,A,B)+X[10])<<<11
		c = roundOneCalc(c, d, a, b, 10, 11, x);

		// B=(B+F(C,D,A)+X[11])<<<19
		b = roundOneCalc(b, c, d, a, 11, 19, x);

		// A=(A+F(B,C,D)+X[12])<<<3
		a = roundOneCalc(a, b, c, d, 12, 3, x);

		// D=(D+F(A,B,C)+X[13])<<<7
		d = roundOneCalc(d, a, b, c, 13, 7, x);

		// C=(C+F(D,A,B)+X[14])<<<11
		c = roundOneCalc(c, d, a, b, 14, 11, x);

		// B=(B+F(C,D,A)+X[15])<<<19
		b = roundOneCalc(b, c, d, a, 15, 19, x);

		// Build result
		abcd[0] = a;
		abcd[1] = b;
		abcd[2] = c;
		abcd[3] = d;
	}

	void roundTwo(int[] abcd, int[] x) {
		if (abcd.length != 4) {
			throw new ArithmeticException();
		}
		if (x.length != 16) {
			throw new ArithmeticException();
		}

		// Words are taken column by column: 0, 4, 8, 12, then 1, 5, 9, 13, and so on.
		int a = abcd[0];
		int b = abcd[1];
		int c = abcd[2];
		int d = abcd[3];

		// A=(A+G(B,C,D)+X[0]+5A827999)<<<3
		a = roundTwoCalc(a, b, c, d, 0, 3, x);

		// D=(D+G(A,B,C)+X[4]+5A827999)<<<5
		d = roundTwoCalc(d, a, b, c, 4, 5, x);

		// C=(C+G(D,A,B)+X[8]+5A827999)<<<9
		c = roundTwoCalc(c, d, a, b, 8, 9, x);

		// B=(B+G(C,D,A)+X[12]+5A827999)<<<13
		b = roundTwoCalc(b, c, d, a, 12, 13, x);

		// A=(A+G(B,C,D)+X[1]+5A827999)<<<3
		a = roundTwoCalc(a, b, c, d, 1, 3, x);

		// D=(D+G(A,B,C)+X[5]+5A827999)<<<5
		d = roundTwoCalc(d, a, b, c, 5, 5, x);

		// C=(C+G(D,A,B)+X[9]+5A827999)<<<9
		c = roundTwoCalc(c, d, a, b, 9, 9, x);

		// B=(B+G(C,D,A)+X[13]+5A827999)<<<13
		b = roundTwoCalc(b, c, d, a, 13, 13, x);

		// A=(A+G(B,C,D)+X[2]+5A827999)<<<3
		a = roundTwoCalc(a, b, c, d, 2, 3, x);

		// D=(D+G(A,B,C)+X[6]+5A827999)<<<5
		d = roundTwoCalc(d, a, b, c, 6, 5, x);

		// C=(C+G(D,A,B)+X[10]+5A827999)<<<9
		c = roundTwoCalc(c, d, a, b, 10, 9, x);

		// B=(B+G(C,D,A)+X[14]+5A827999)<<<13
		b = roundTwoCalc(b, c, d, a, 14, 13, x);

		// A=(A+G(B,C,D)+X[3]+5A827999)<<<3
		a = roundTwoCalc(a, b, c, d, 3, 3, x);

		// D=(D+G(A,B,C)+X[7]+5A827999)<<<5
		d = roundTwoCalc(d, a, b, c, 7, 5, x);

		// C=(C+G(D,A,B)+X[11]+5A827999)<<<9
		c = roundTwoCalc(c, d, a, b, 11, 9, x);

		// B=(B+G(C,D,A)+X[15]+5A827999)<<<13
		b = roundTwoCalc(b, c, d, a, 15, 13, x);

		// Build result
		abcd[0] = a;
		abcd[1] = b;
		abcd[2] = c;
		abcd[3] = d;
	}

	void roundThree(int[] abcd, int[] x) {
		if (abcd.length != 4) {
			throw new ArithmeticException();
		}
		if (x.length != 16) {
			throw new ArithmeticException();
		}

		// Words follow 0, 8, 4, 12, 2, 10, 6, 14, then the same order with 1 added.
		int a = abcd[0];
		int b = abcd[1];
		int c = abcd[2];
		int d = abcd[3];

		// A=(A+H(B,C,D)+X[0]+6ED9EBA1)<<<3
		a = roundThreeCalc(a, b, c, d, 0, 3, x);

		// D=(D+H(A,B,C)+X[8]+6ED9EBA1)<<<9
		d = roundThreeCalc(d, a, b, c, 8, 9, x);

		// C=(C+H(D,A,B)+X[4]+6ED9EBA1)<<<11
		c = roundThreeCalc(c, d, a, b, 4, 11, x);

		// B=(B+H(C,D,A)+X[12]+6ED9EBA1)<<<15
		b = roundThreeCalc(b, c, d, a, 12, 15, x);

		// A=(A+H(B,C,D)+X[2]+6ED9EBA1)<<<3
		a = roundThreeCalc(a, b, c, d, 2, 3, x);

		// D=(D+H(A,B,C)+X[10]+6ED9EBA1)<<<9
		d = roundThreeCalc(d, a, b, c, 10, 9, x);

		// C=(C+H(D,A,B)+X[6]+6ED9EBA1)<<<11
		c = roundThreeCalc(c, d, a, b, 6, 11, x);

		// B=(B+H(C,D,A)+X[14]+6ED9EBA1)<<<15
		b = roundThreeCalc(b, c, d, a, 14, 15, x);

		// A=(A+H(B,C,D)+X[1]+6ED9EBA1)<<<3
		a = roundThreeCalc(a, b, c, d, 1, 3, x);

		// D=(D+H(A,B,C)+X[9]+6ED9EBA1)<<<9
		d = roundThreeCalc(d, a, b, c, 9, 9, x);

		// C=(C+H(D,A,B)+X[5]+6ED9EBA1)<<<11
		c = roundThreeCalc(c, d, a, b, 5, 11, x);

		// B=(B+H(C,D,A)+X[13]+6ED9EBA1)<<<15
		b = roundThreeCalc(b, c, d, a, 13, 15, x);

		// A=(A+H(B,C,D)+X[3]+6ED9EBA1)<<<3
		a = roundThreeCalc(a, b, c, d, 3, 3, x);

		// D=(D+H(A,B,C)+X[11]+6ED9EBA1)<<<9
		d = roundThreeCalc(d, a, b, c, 11, 9, x);

		// C=(C+H(D,A,B)+X[7]+6ED9EBA1)<<<11
		c = roundThreeCalc(c, d, a, b, 7, 11, x);

		// B=(B+H(C,D,A)+X[15]+6ED9EBA1)<<<15
		b = roundThreeCalc(b, c, d, a, 15, 15, x);

		// Build result
		abcd[0] = a;
		abcd[1] = b;
		abcd[2] = c;
		abcd[3] = d;
	}

	int roundOneCalc(int a, int b, int c, int d, int k, int s, int[] x) {
		a = a + f(b, c, d) + x[k];
		return Crypto.rotateLeft(a, s);
	}

	int roundTwoCalc(int a, int b, int c, int d, int k, int s, int[] x) {
		// 1518500249 is 0x5A827999, the constant shown in roundTwo's comments.
		a = a + g(b, c, d) + x[k] + 1518500249;
		return Crypto.rotateLeft(a, s);
	}

	int roundThreeCalc(int a, int b, int c, int d, int k, int s, int[] x) {
		// 1859775393 is 0x6ED9EBA1, the constant shown in roundThree's comments.
		a = a + h(b, c, d) + x[k] + 1859775393;
		return Crypto.rotateLeft(a, s);
	}

	int f(int x, int y, int z) {
		// Each bit of x chooses the matching bit of y when set and of z when clear.
		return ((x & y) | ((~x) & z));
	}

	int g(int x, int y, int z) {
		// Each result bit is the majority of the three input bits.
		return ((x & (y | z)) | (y & z));
	}

	int h(int x, int y, int z) {
		// Each result bit is the parity of the three input bits.
		return (x ^ y ^ z);
	}
}
