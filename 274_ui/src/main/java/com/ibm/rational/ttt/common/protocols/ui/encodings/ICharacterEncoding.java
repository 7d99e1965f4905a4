package com.ibm.rational.ttt.common.protocols.ui.encodings;

/**
 * A character encoding of the binary editors: its names, how long its byte sequences are, the
 * family that it belongs to (EBCDIC ...), and the decoding of one character from bytes and the
 * encoding of one code point into bytes.
 */
public interface ICharacterEncoding {

	/** @return the name of the encoding registered at the IANA */
	String getIANAName();

	/** @return the name that the user reads */
	String getPublicName();

	/** @return whether the name is the IANA name of the encoding or one of its aliases */
	boolean isIANANameOrAlias(String name);

	/** @return the aliases of the encoding, or null */
	String[] getIANAAliases();

	/** @return whether the encoding is big endian */
	boolean isBE();

	/** @return whether the encoding is little endian */
	boolean isLE();

	/** @return whether code points take byte sequences of several lengths */
	boolean isVariableLengthEncoding();

	/** @return the fewest bytes that a code point takes */
	int minByteByCodepoint();

	/** @return the id of the encoding's family, or null when it is in none */
	String getFamilyId();

	/** @return the name of the family that the user reads, or null */
	String getFamilyPublicName();

	/** @return whether the encoding leads its family (the one shown first) */
	boolean isFamilyLeader();

	/**
	 * Reads the bytes of one character.
	 * @return its code point, or -1 when there is nothing more to read or the bytes are no valid
	 *         sequence (the bytes read are then skipped)
	 */
	int decode(IByteProvider bytes);

	/** @return the bytes of the code point, or null when the encoding has none for it */
	byte[] encode(int codePoint);
}
