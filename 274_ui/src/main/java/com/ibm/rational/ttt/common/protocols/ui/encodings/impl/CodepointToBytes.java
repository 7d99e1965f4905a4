package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

/**
 * The two byte codes of code points, from a table indexed by code point (a code is -1 where the
 * code point has none). Only the code points from the first one on are kept, in blocks: a block
 * without any code is not kept.
 */
class CodepointToBytes {

	private final int first;

	private final int blockSize;

	private final short[][] blocks;

	/**
	 * @param codes the code of each code point, -1 for none
	 * @param first the first code point kept
	 * @param blockSize the number of code points of a block
	 */
	CodepointToBytes(short[] codes, int first, int blockSize) {
		this.first = first;
		this.blockSize = blockSize;
		int count = Math.max(0, codes.length - first);
		blocks = new short[(count + blockSize - 1) / blockSize][];
		for (int b = 0; b < blocks.length; b++) {
			int from = first + b * blockSize, to = Math.min(codes.length, from + blockSize);
			for (int i = from; i < to; i++)
				if (codes[i] != -1) {
					blocks[b] = new short[blockSize];
					System.arraycopy(codes, from, blocks[b], 0, to - from);
					for (int j = to - from; j < blockSize; j++)
						blocks[b][j] = -1;
					break;
				}
		}
	}

	/** @return the two bytes of the code point's code, or null when it has none */
	byte[] getBytes(int codePoint) {
		int index = codePoint - first;
		if (index < 0 || index / blockSize >= blocks.length || blocks[index / blockSize] == null)
			return null;
		short code = blocks[index / blockSize][index % blockSize];
		return code == -1 ? null : new byte[] { (byte) (code >> 8), (byte) code };
	}
}
