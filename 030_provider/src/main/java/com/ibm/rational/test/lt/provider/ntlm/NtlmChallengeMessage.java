/*
 * Builds and parses the second, challenge message of an NTLM exchange. Its header carries the
 * type, a target-name length/offset pair, the flag word and an 8-byte nonce, and the target name
 * follows. decode checks the signature and type 2, then fills an NtlmParameters object, reusing
 * one passed in, with the flags, nonce and target name. encode writes those values into a buffer
 * with the name at offset 40 and base64-encodes it. A base64Encoding that is already set is
 * returned by encode without rebuilding.
 */
package com.ibm.rational.test.lt.provider.ntlm;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class NtlmChallengeMessage implements INtlmMessage {

	private static final int	DEFAULT_NEGFLAGS	= 0x00008201; // Unicode, Ntlm

	private String				base64Encoding;
	private String				charSet;
	private NtlmParameters		parameters;

	public NtlmChallengeMessage(String base64Encoding) {
		this.base64Encoding = base64Encoding;
	}

	public NtlmChallengeMessage(String base64Encoding, String charSet) {
		this.base64Encoding = base64Encoding;
		this.charSet = charSet;
	}

	public NtlmChallengeMessage(NtlmParameters parameters) {
		this.parameters = parameters;
	}

	public NtlmChallengeMessage(NtlmParameters parameters, String base64Encoding) {
		this.base64Encoding = base64Encoding;
		this.parameters = parameters;
	}

	@Override
	public NtlmParameters decode() throws NtlmException {
		if (null == base64Encoding || 0 == base64Encoding.length())
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 0x01);

		byte[] msg = null;
		try {
			if (null != charSet)
				msg = NtlmUtil.base64DecodeString(base64Encoding, charSet);
			else
				msg = NtlmUtil.base64DecodeString(base64Encoding);
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 0x02, exc);
		}

		// 32 bytes covers every field read at a fixed offset below, up to the end of the nonce at
		// bytes 24 to 31.
		if (null == msg || msg.length < 32 || msg.length < NtlmUtil.NTLMMAGIC.length)
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 0x05);

		byte[] mag = new byte[NtlmUtil.NTLMMAGIC.length];
		System.arraycopy(msg, 0, mag, 0, NtlmUtil.NTLMMAGIC.length);
		if (!Arrays.equals(mag, NtlmUtil.NTLMMAGIC))
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 0x03);

		if (2 != NtlmUtil.octets2int(msg, 8))
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 0x04);

		parameters = (null == parameters) ? new NtlmParameters() : parameters;

		// The offset at 16 is read as a short here, and the check that follows rejects a negative
		// value or a name that would run past the buffer.
		short len = NtlmUtil.octets2short(msg, 12);
		short ofs = NtlmUtil.octets2short(msg, 16);
		if (len < 0 || ofs < 0 || ofs > msg.length - len)
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 0x05);
		parameters.setFlags(NtlmUtil.octets2int(msg, 20));
		byte[] non = new byte[8];
		// The nonce sits at a fixed offset rather than behind a length/offset pair.
		System.arraycopy(msg, 24, non, 0, non.length);
		parameters.setNonce(non);
		// The target name is UTF-16LE when the Unicode flag is set, else in the platform charset.
		if (0 != (parameters.getFlags() & NtlmParameters.NTLMSSP_NEGOTIATE_UNICODE))
			parameters.setTargetName(new String(msg, ofs, len, StandardCharsets.UTF_16LE));
		else
			parameters.setTargetName(new String(msg, ofs, len));

		return parameters;
	}

	@Override
	public String encode() throws NtlmException {
		if (null != base64Encoding) // will not be recalculated if provided
			return base64Encoding;

		if (null == parameters)
			throw new NtlmException(NtlmException.NTLM_CHA_ENCODING_ERROR | 0x01);

		// A zero flag word falls back to the default, and the result also selects how the target
		// name is encoded.
		int flags = (0 == parameters.getFlags()) ? DEFAULT_NEGFLAGS : parameters.getFlags();
		// A target name must be set; an empty one gives zero length and a 40-byte message.
		byte[] tarNam = (0 != (flags & NtlmParameters.NTLMSSP_NEGOTIATE_UNICODE))
				? parameters.getTargetName().getBytes(StandardCharsets.UTF_16LE) : parameters.getTargetName().getBytes();
		short tarNamLen = (short) tarNam.length;
		// Header bytes 32 to 39, between the nonce and the name, stay zero.
		int tarNamOfs = 40;
		// Example: a 4-character name in UTF-16LE takes 8 bytes, giving a 48-byte message.
		byte[] msg = new byte[tarNamOfs + tarNamLen];

		// add magic to msg buffer
		System.arraycopy(NtlmUtil.NTLMMAGIC, 0, msg, 0, NtlmUtil.NTLMMAGIC.length);

		// add type 2 to msg buffer
		byte[] bytBuf = NtlmUtil.int2octets(2);
		System.arraycopy(bytBuf, 0, msg, 8, bytBuf.length);

		// add target information to msg buffer
		bytBuf = NtlmUtil.short2octets(tarNamLen);
		System.arraycopy(bytBuf, 0, msg, 12, bytBuf.length); // SIZE_ENC_TARGET_NAME
		System.arraycopy(bytBuf, 0, msg, 14, bytBuf.length); // SIZE_ENC_TARGET_NAME
		bytBuf = NtlmUtil.int2octets(tarNamOfs);
		System.arraycopy(bytBuf, 0, msg, 16, bytBuf.length); // OFFSET_ENC_TARGET_NAME

		// add negotiation flags to msg buffer
		bytBuf = NtlmUtil.int2octets(flags);
		System.arraycopy(bytBuf, 0, msg, 20, bytBuf.length);

		// add nonce to msg buffer
		System.arraycopy(parameters.getNonce(), 0, msg, 24, 8);

		// add target name to msg buffer
		if (0 < tarNamLen)
			System.arraycopy(tarNam, 0, msg, tarNamOfs, tarNamLen);

		try {
			base64Encoding = NtlmUtil.base64EncodeOctets(msg);
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_CHA_ENCODING_ERROR | 0x02, exc);
		}

		return base64Encoding;
	}

}
