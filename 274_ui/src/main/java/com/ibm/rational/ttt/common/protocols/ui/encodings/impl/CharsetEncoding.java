package com.ibm.rational.ttt.common.protocols.ui.encodings.impl;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.util.Arrays;

import com.ibm.rational.ttt.common.protocols.ui.encodings.IByteProvider;
import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;

/**
 * An encoding of the binary editors that the Java charset of its name does: a character is
 * decoded from the shortest byte sequence that makes one, a code point is encoded when the charset
 * maps it. An encoding whose charset the Java runtime lacks cannot be made (the factory then skips
 * it). Stateful encodings (the double byte EBCDIC ones) decode each character from the single byte
 * state.
 */
public abstract class CharsetEncoding implements ICharacterEncoding {

	/** The family of the EBCDIC encodings. */
	protected static final String FAMILY_EBCDIC = "EBCDIC"; //$NON-NLS-1$

	private final Charset charset;

	private final String publicName;

	private final boolean variableLength;

	private final String familyId;

	private final boolean familyLeader;

	private final int minBytes;

	private final int maxBytes;

	protected CharsetEncoding(String charsetName, String publicName, boolean variableLength) {
		this(charsetName, publicName, variableLength, null, false);
	}

	protected CharsetEncoding(String charsetName, String publicName, boolean variableLength, String familyId, boolean familyLeader) {
		this.charset = Charset.forName(charsetName);
		this.publicName = publicName;
		this.variableLength = variableLength;
		this.familyId = familyId;
		this.familyLeader = familyLeader;
		this.minBytes = encode('A').length;
		this.maxBytes = 2 * (int) Math.ceil(charset.newEncoder().maxBytesPerChar());
	}

	public String getIANAName() {
		return charset.name();
	}

	public String getPublicName() {
		return publicName;
	}

	public boolean isIANANameOrAlias(String name) {
		if (charset.name().equalsIgnoreCase(name))
			return true;
		for (String alias : charset.aliases())
			if (alias.equalsIgnoreCase(name))
				return true;
		return false;
	}

	public String[] getIANAAliases() {
		return charset.aliases().toArray(new String[0]);
	}

	public boolean isBE() {
		return charset.name().endsWith("BE"); //$NON-NLS-1$
	}

	public boolean isLE() {
		return charset.name().endsWith("LE"); //$NON-NLS-1$
	}

	public boolean isVariableLengthEncoding() {
		return variableLength;
	}

	public int minByteByCodepoint() {
		return minBytes;
	}

	public String getFamilyId() {
		return familyId;
	}

	public String getFamilyPublicName() {
		return familyId == null ? null : ZMSGENC.FAMILY_EBCDIC;
	}

	public boolean isFamilyLeader() {
		return familyLeader;
	}

	public int decode(IByteProvider bytes) {
		CharsetDecoder decoder = charset.newDecoder();
		byte[] sequence = new byte[maxBytes];
		CharBuffer chars = CharBuffer.allocate(2);
		for (int n = 0; n < maxBytes && bytes.canRead();) {
			sequence[n++] = bytes.read();
			decoder.reset();
			chars.clear();
			CoderResult result = decoder.decode(ByteBuffer.wrap(sequence, 0, n), chars, false);
			if (result.isError())
				return -1;
			if (chars.position() > 0 && !Character.isHighSurrogate(chars.get(0)))
				return Character.codePointAt(chars.array(), 0);
			if (chars.position() > 1)
				return Character.codePointAt(chars.array(), 0);
		}
		return -1;
	}

	public byte[] encode(int codePoint) {
		if (!Character.isValidCodePoint(codePoint))
			return null;
		try {
			ByteBuffer bytes = charset.newEncoder().encode(CharBuffer.wrap(Character.toChars(codePoint)));
			return Arrays.copyOfRange(bytes.array(), bytes.arrayOffset(), bytes.arrayOffset() + bytes.limit());
		} catch (CharacterCodingException e) {
			return null;
		}
	}
}
