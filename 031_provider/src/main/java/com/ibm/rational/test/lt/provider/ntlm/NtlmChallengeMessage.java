/*
 * Converts an NTLM challenge message (type 2) between its base64 text and an NtlmParameters
 * holder. decode checks the header, then reads the flags, the nonce and the target name. encode
 * lays out a 40-byte header followed by the target name, base64-encodes it and caches the result
 * in base64Encoding. Once that cache is set, encode returns it without rebuilding anything.
 */
package com.ibm.rational.test.lt.provider.ntlm;

import java.nio.charset.Charset;
import java.util.Arrays;

public class NtlmChallengeMessage implements INtlmMessage {

	// UNICODE | NTLM | ALWAYS_SIGN
	private static final int DEFAULT_NEGFLAGS = 33281;

	/**
	 * Cached base64 form; when set, encode returns it instead of building a new message from
	 * parameters.
	 */
	private String base64Encoding;
	private NtlmParameters parameters;
	
	public NtlmChallengeMessage(String encoding) {
		base64Encoding = encoding;
	}

	public NtlmChallengeMessage(NtlmParameters params) {
		parameters = params;
	}

	public NtlmChallengeMessage(NtlmParameters params, String encoding) {
		base64Encoding = encoding;
		parameters = params;
	}

	public NtlmParameters decode() throws NtlmException {

		if ((base64Encoding == null)||(base64Encoding.length() == 0))
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 1);

		byte buffer[] = null;

		try
		{
			buffer = NtlmUtil.base64DecodeString(base64Encoding);
		}
		catch (Exception exc)
		{
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 2, exc);
		}

		// en-tete complet jusqu'au nonce inclus
		if ((buffer == null) || (buffer.length < 32))
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 5);

		byte magic[] = new byte[NtlmUtil.NTLMMAGIC.length];
		System.arraycopy(buffer, 0, magic, 0, NtlmUtil.NTLMMAGIC.length);

		if (!Arrays.equals(magic, NtlmUtil.NTLMMAGIC))
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 3);

		// message type 2 = challenge
		if (NtlmUtil.octets2int(buffer, 8) != 2)
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 4);

		// A supplied parameters object is filled in place, so fields that a challenge message does
		// not carry keep their values.
		if (parameters == null)
			parameters = new NtlmParameters();

		// Length at byte 12 and offset at 16; the check below rejects negative values or a name
		// running past the end, e.g. offset 40 with length 6 needs at least 46 bytes.
		short targetNameLen = NtlmUtil.octets2short(buffer, 12);
		short targetNameOffset = NtlmUtil.octets2short(buffer, 16);

		parameters.setFlags(NtlmUtil.octets2int(buffer, 20));

		// recupere le nonce
		byte nonce[] = new byte[8];
		// The nonce occupies bytes 24 to 31, which is why decode requires at least 32 bytes.
		System.arraycopy(buffer, 24, nonce, 0, nonce.length);

		parameters.setNonce(nonce);

		// recupere le nom de la cible
		if ((targetNameLen < 0) || (targetNameOffset < 0) || (targetNameOffset > buffer.length - targetNameLen))
			throw new NtlmException(NtlmException.NTLM_CHA_DECODING_ERROR | 6);

		// The target name is UTF-16LE when the Unicode flag is set, else in the platform charset.
		if ((parameters.getFlags() & 1) != 0)
			parameters.setTargetName(new String(buffer, targetNameOffset, targetNameLen, Charset.forName("UTF-16LE")));
		else
			parameters.setTargetName(new String(buffer, targetNameOffset, targetNameLen));

		return parameters;
	}

	public String encode() throws NtlmException {
		
		if (base64Encoding != null)
			return base64Encoding;
		
		if (parameters == null)
			throw new NtlmException(NtlmException.NTLM_CHA_ENCODING_ERROR | 1);

		// offset target name (taille de l'en-tete)
		int flags = (parameters.getFlags() != 0)? parameters.getFlags() : DEFAULT_NEGFLAGS;
		// Flags of 0 count as unset and take the default, whose bit 0 selects UTF-16LE, so the
		// target "DOM" becomes 6 bytes.
		byte targetNameData[] = ((flags & 1) != 0) ? parameters.getTargetName().getBytes(Charset.forName("UTF-16LE")) : parameters.getTargetName().getBytes();
		short targetNameLen = (short) targetNameData.length;
		// The target name follows the fixed 40-byte header; bytes 32 to 39 are left zero.
		int offset = 40;
	
		byte buffer[] = new byte[offset + targetNameLen];
		
		// magic
		System.arraycopy(NtlmUtil.NTLMMAGIC, 0, buffer, 0, NtlmUtil.NTLMMAGIC.length);
		
		// message type (2 = challenge)
		byte messageTypeData[] = NtlmUtil.int2octets(2);
		System.arraycopy(messageTypeData, 0, buffer, 8, messageTypeData.length);
		
		// target name (len)
		byte targetNameLenData[] = NtlmUtil.short2octets(targetNameLen);
		System.arraycopy(targetNameLenData, 0, buffer, 12, targetNameLenData.length);
		// The same length goes into bytes 12 and 14; decode reads only the copy at 12.
		System.arraycopy(targetNameLenData, 0, buffer, 14, targetNameLenData.length);
		
		// target offset (int)
		byte targetOffsetData[] = NtlmUtil.int2octets(offset);
		System.arraycopy(targetOffsetData, 0, buffer, 16, targetOffsetData.length);
		
		// flags
		byte flagsData[] = NtlmUtil.int2octets(flags);
		System.arraycopy(flagsData, 0, buffer, 20, flagsData.length);
		
		// nonce
		byte nonceData[] = parameters.getNonce();
		// Only the first 8 bytes of the nonce are copied.
		System.arraycopy(nonceData, 0, buffer, 24, 8);

		// pas obligatoire
		if (targetNameLen > 0)
		    System.arraycopy(targetNameData, 0, buffer, 40, targetNameLen);
		
		// renvoie un base64
		try {
			// The result is cached, so repeated encode calls return identical text.
			base64Encoding = NtlmUtil.base64EncodeOctets(buffer);
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_CHA_ENCODING_ERROR | 2, exc);
		}

	    return base64Encoding;
	}
}
