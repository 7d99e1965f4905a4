package com.ibm.rational.test.lt.provider.ntlm;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Decodes or builds an NTLM type 3 message. The fixed header is 64 bytes. Each variable field has
 * a descriptor of a 2-byte length written twice and a 4-byte offset, and its data follows the
 * header.
 */
public class NtlmAuthenticateMessage implements INtlmMessage {

	// UNICODE | NTLM | ALWAYS_SIGN
	private static final int DEFAULT_NEGFLAGS = 33281;

	/**
	 * The LM password is padded or truncated to this many bytes so makeLmHash can take two 7-byte
	 * keys from it.
	 */
	private static final int SIZEOF_LM_PASSWORD = 14;
	/**
	 * Once set, encode and make return this value unchanged instead of rebuilding it from
	 * parameters.
	 */
	private String base64Encoding;
	private NtlmParameters parameters;

	public NtlmAuthenticateMessage(String encoding) {
		base64Encoding = encoding;
	}

	public NtlmAuthenticateMessage(NtlmParameters params) {
		parameters = params;
	}

	public NtlmAuthenticateMessage(NtlmParameters params, String encoding) {
		base64Encoding = encoding;
		parameters = params;
	}

	/**
	 * Parses base64Encoding into parameters, creating them if null. Only fields with a positive
	 * length are set, so values already in a supplied parameters object survive when the message
	 * leaves them empty.
	 */
	public NtlmParameters decode() throws NtlmException {

		if ((base64Encoding == null)||(base64Encoding.length() == 0))
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 1);

		byte buffer[] = null;

		try
		{
			buffer = NtlmUtil.base64DecodeString(base64Encoding);
		}
		catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 2, exc);
		}

		// en-tete complet jusqu'aux flags inclus
		if ((buffer == null) || (buffer.length < 64))
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 8);

		// The 64-byte minimum checked above keeps every fixed-offset read below in range, up to
		// the flags at 60..63.
		byte magic[] = new byte[NtlmUtil.NTLMMAGIC.length];
		System.arraycopy(buffer, 0, magic, 0, NtlmUtil.NTLMMAGIC.length);

		if (!Arrays.equals(magic, NtlmUtil.NTLMMAGIC))
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 3);

		// message type 3 = authenticate
		if (NtlmUtil.octets2int(buffer, 8) != 3)
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 4);

		if (parameters == null)
			parameters = new NtlmParameters();

		// Each descriptor is a length at +0, a repeated length at +2 that is not read, and an
		// offset at +4. For example, LM uses 12 for the length, skips 14, and reads the offset at
		// 16.
		short lmResponseLength = NtlmUtil.octets2short(buffer, 12);
		int lmResponseOffset = NtlmUtil.octets2int(buffer, 16);

		short ntResponseLength = NtlmUtil.octets2short(buffer, 20);
		int ntResponseOffset = NtlmUtil.octets2int(buffer, 24);

		short domainNameLength = NtlmUtil.octets2short(buffer, 28);
		int domainNameOffset = NtlmUtil.octets2int(buffer, 32);

		short userNameLength = NtlmUtil.octets2short(buffer, 36);
		int userNameOffset = NtlmUtil.octets2int(buffer, 40);

		short hostNameLength = NtlmUtil.octets2short(buffer, 44);
		int hostNameOffset = NtlmUtil.octets2int(buffer, 48);

		short sessionKeyLength = NtlmUtil.octets2short(buffer, 52);
		int sessionKeyOffset = NtlmUtil.octets2int(buffer, 56);

		int flags = NtlmUtil.octets2int(buffer, 60);
		parameters.setFlags(flags);

		// Offsets come from the message, so they are checked before any copy. A zero or negative
		// length passes the check, and the copy that matches it below is skipped as well.
		if (!isWithinBuffer(buffer, domainNameOffset, domainNameLength)
				|| !isWithinBuffer(buffer, userNameOffset, userNameLength)
				|| !isWithinBuffer(buffer, hostNameOffset, hostNameLength)
				|| !isWithinBuffer(buffer, lmResponseOffset, lmResponseLength)
				|| !isWithinBuffer(buffer, ntResponseOffset, ntResponseLength))
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 9);

		// dans lm response field, on a répété la taille deux fois (taille max ?)
		// idem pour le nt response

		// bit 0 of the flags: NEGOTIATE_UNICODE
		boolean unicode = ((flags & 1) > 0);

		// In Unicode mode the byte length is twice the character count. Otherwise the platform
		// default charset decodes the bytes.
		if (domainNameLength > 0)
		{
			if (unicode)
			{
					try {
						parameters.setDomainName(new String(buffer, domainNameOffset, domainNameLength, "UTF-16LE"));
					} catch (UnsupportedEncodingException exc) {
						throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 5, exc);
					}
			}
			else
				parameters.setDomainName(new String(buffer, domainNameOffset, domainNameLength));
		}

		if (userNameLength > 0)
		{
			if (unicode)
			{
					try {
						parameters.setUserName(new String(buffer, userNameOffset, userNameLength, "UTF-16LE"));
					} catch (UnsupportedEncodingException exc) {
						throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 6, exc);
					}
			}
			else
				parameters.setUserName(new String(buffer, userNameOffset, userNameLength));
		}

		if (hostNameLength > 0)
		{
			if (unicode)
			{
					try {
						parameters.setHostName(new String(buffer, hostNameOffset, hostNameLength, "UTF-16LE"));
					} catch (UnsupportedEncodingException exc) {
						throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 7, exc);
					}
			}
			else
				parameters.setHostName(new String(buffer, hostNameOffset, hostNameLength));
		}

		// Responses are copied into new arrays so parameters do not refer to the decode buffer.
		if (lmResponseLength > 0)
		{
			byte lmResponse[] = new byte[lmResponseLength];
			System.arraycopy(buffer, lmResponseOffset, lmResponse, 0, lmResponseLength);
			parameters.setLmChallengeResponse(lmResponse);
		}

		if (ntResponseLength > 0)
		{
			byte ntResponse[] = new byte[ntResponseLength];
			System.arraycopy(buffer, ntResponseOffset, ntResponse, 0, ntResponseLength);
			parameters.setNtChallengeResponse(ntResponse);
		}

		return parameters;
	}

	/**
	 * Returns the cached encoding if there is one. Otherwise it lays out the 64-byte header
	 * followed by the domain, user, host, LM and NT data in that order, each placed at the running
	 * totalLength.
	 */
	public String encode() throws NtlmException {

		// si on a deja encodé, on renvoie l'encoding initial
		if (base64Encoding != null)
			return base64Encoding;

		// rien à encoder
		if (parameters == null)
			throw new NtlmException(NtlmException.NTLM_AUT_ENCODING_ERROR | 1);

		// gestion flags
		int flags = DEFAULT_NEGFLAGS;

		// A flags value of zero is treated as unset and replaced by the defaults, so an all-clear
		// flags word cannot be encoded.
		if (parameters.getFlags() != 0)
			flags = parameters.getFlags();

		// Bit 0 picks UTF-16LE for the domain, user and host, which matches what decode reads
		// back.
		boolean unicode = ((flags & 1) > 0);

		// obligatoires : taille de l'en-tete
		int totalLength = 64;

		// domain
		String domainName = parameters.getDomainName();
		// This character count only decides whether the field is present. It is replaced below by
		// the encoded byte length.
		short domainNameLength = (domainName == null)? (short) 0 : (short) domainName.length();
		int domainNameOffset = 0;
		byte domainNameData[] = null;

		if (domainNameLength > 0)
		{
			// si c'est du texte, on le passe en UTF16LE (Java fait ça pour moi)
			if (unicode)
				try {
					domainNameData = domainName.getBytes("UTF-16LE");
				} catch (UnsupportedEncodingException exc) {
					throw new NtlmException(NtlmException.NTLM_AUT_ENCODING_ERROR | 2, exc);
				}
			else
				domainNameData = domainName.getBytes();

			// update both length and offset fields
			domainNameLength = (short) domainNameData.length;

			// Example: a 6-character domain in Unicode sits at 64 with length 12, so the next
			// field starts at 76.
			domainNameOffset = totalLength;
			totalLength += domainNameLength;
		}

		// user name
		String userName = parameters.getUserName();

		short userNameLength = (userName == null)? (short) 0 : (short) userName.length();
		int userNameOffset = 0;
		byte userNameData[] = null;

		if (userNameLength > 0)
		{
			// si c'est du texte, on le passe en UTF16LE (Java fait ça pour moi)
			if (unicode)
				try {
					userNameData = userName.getBytes("UTF-16LE");
				} catch (UnsupportedEncodingException exc) {
					throw new NtlmException(NtlmException.NTLM_AUT_ENCODING_ERROR | 3, exc);
				}
			else
				userNameData = userName.getBytes();

			// update both length and offset fields
			userNameLength = (short) userNameData.length;

			userNameOffset = totalLength;
			totalLength += userNameLength;
		}

		// host
		String hostName = parameters.getHostName();
		short hostNameLength = (hostName == null)? (short) 0 : (short) hostName.length();
		int hostNameOffset = 0;
		byte hostNameData[] = null;

		if (hostNameLength > 0)
		{
			// si c'est du texte, on le passe en UTF16LE (Java fait ça pour moi)
			if (unicode)
				try {
					hostNameData = hostName.getBytes("UTF-16LE");
				} catch (UnsupportedEncodingException exc) {
					throw new NtlmException(NtlmException.NTLM_AUT_ENCODING_ERROR | 4, exc);
				}
			else
				hostNameData = hostName.getBytes();

			// update both length and offset fields
			hostNameLength = (short) hostNameData.length;

			hostNameOffset = totalLength;
			totalLength += hostNameLength;
		}

		// LM
		// on passe par des octets directement

		byte lmChallengeResponse[] = parameters.getLmChallengeResponse();
		short lmChallengeResponseLength = (lmChallengeResponse == null)? (short) 0 : (short) lmChallengeResponse.length;
		int lmChallengeResponseOffset = 0;

		// An absent response keeps offset 0 and adds nothing to totalLength.
		if (lmChallengeResponseLength > 0)
		{
			lmChallengeResponseOffset = totalLength;
			totalLength += lmChallengeResponseLength;
		}

		// NT
		// on passe par des octets directement

		byte ntChallengeResponse[] = parameters.getNtChallengeResponse();
		short ntChallengeResponseLength = (ntChallengeResponse == null)? (short) 0 : (short) ntChallengeResponse.length;
		int ntChallengeResponseOffset = 0;

		if (ntChallengeResponseLength > 0)
		{
			ntChallengeResponseOffset = totalLength;
			totalLength += ntChallengeResponseLength;
		}

		// no session key

		// envoi tjs le tableau complet, meme si on envoi sometimes sans donnees

		// creation du tableau complet
		byte totalResponse[] = new byte[totalLength];

		// Header fields are written one after another from 0. Their order must match the offsets
		// decode reads: type at 8, LM at 12, NT at 20, domain at 28, user at 36, host at 44,
		// session key at 52 and flags at 60, ending at 64.
		int offset = 0;

		// magic
		System.arraycopy(NtlmUtil.NTLMMAGIC, 0, totalResponse, offset, NtlmUtil.NTLMMAGIC.length);
		offset += NtlmUtil.NTLMMAGIC.length;

		// message type (3 = authenticate)
		// respecter l'ordre de transcription
		byte messageTypeData[] = NtlmUtil.int2octets(3);
		System.arraycopy(messageTypeData, 0, totalResponse, offset, messageTypeData.length);
		offset += messageTypeData.length;

		// LM Response

		// LM length (short)
		byte lmChallengeResponseLengthData[] = NtlmUtil.short2octets(lmChallengeResponseLength);
		// The length is written twice, as length and maximum length, which makes each descriptor
		// 2+2+4 bytes.
		System.arraycopy(lmChallengeResponseLengthData, 0, totalResponse, offset, lmChallengeResponseLengthData.length);
		offset += lmChallengeResponseLengthData.length;
		// LM length
		System.arraycopy(lmChallengeResponseLengthData, 0, totalResponse, offset, lmChallengeResponseLengthData.length);
		offset += lmChallengeResponseLengthData.length;

		// LM offset (int)
		byte lmChallengeResponseOffsetData[] = NtlmUtil.int2octets(lmChallengeResponseOffset);
		System.arraycopy(lmChallengeResponseOffsetData, 0, totalResponse, offset, lmChallengeResponseOffsetData.length);
		offset += lmChallengeResponseOffsetData.length;

		// NT Response

		// NT length (short)
		byte ntChallengeResponseLengthData[] = NtlmUtil.short2octets(ntChallengeResponseLength);
		System.arraycopy(ntChallengeResponseLengthData, 0, totalResponse, offset, ntChallengeResponseLengthData.length);
		offset += ntChallengeResponseLengthData.length;
		// NT length
		System.arraycopy(ntChallengeResponseLengthData, 0, totalResponse, offset, ntChallengeResponseLengthData.length);
		offset += ntChallengeResponseLengthData.length;

		// NT offset (int)
		byte ntChallengeResponseOffsetData[] = NtlmUtil.int2octets(ntChallengeResponseOffset);
		System.arraycopy(ntChallengeResponseOffsetData, 0, totalResponse, offset, ntChallengeResponseOffsetData.length);
		offset += ntChallengeResponseOffsetData.length;

		// Domain Name

		// domain length (short)
		byte domainNameLengthData[] = NtlmUtil.short2octets(domainNameLength);
		System.arraycopy(domainNameLengthData, 0, totalResponse, offset, domainNameLengthData.length);
		offset += domainNameLengthData.length;
		// domain length
		System.arraycopy(domainNameLengthData, 0, totalResponse, offset, domainNameLengthData.length);
		offset += domainNameLengthData.length;

		// domain offset (int)
		byte domainNameOffsetData[] = NtlmUtil.int2octets(domainNameOffset);
		System.arraycopy(domainNameOffsetData, 0, totalResponse, offset, domainNameOffsetData.length);
		offset += domainNameOffsetData.length;

		// User Name

		// user length (short)
		byte userNameLengthData[] = NtlmUtil.short2octets(userNameLength);
		System.arraycopy(userNameLengthData, 0, totalResponse, offset, userNameLengthData.length);
		offset += userNameLengthData.length;
		// user length
		System.arraycopy(userNameLengthData, 0, totalResponse, offset, userNameLengthData.length);
		offset += userNameLengthData.length;

		// user offset (int)
		byte userNameOffsetData[] = NtlmUtil.int2octets(userNameOffset);
		System.arraycopy(userNameOffsetData, 0, totalResponse, offset, userNameOffsetData.length);
		offset += userNameOffsetData.length;

		// Host Name

		// host length (short)
		byte hostNameLengthData[] = NtlmUtil.short2octets(hostNameLength);
		System.arraycopy(hostNameLengthData, 0, totalResponse, offset, hostNameLengthData.length);
		offset += hostNameLengthData.length;
		// host length
		System.arraycopy(hostNameLengthData, 0, totalResponse, offset, hostNameLengthData.length);
		offset += hostNameLengthData.length;

		// host offset (int)
		byte hostNameOffsetData[] = NtlmUtil.int2octets(hostNameOffset);
		System.arraycopy(hostNameOffsetData, 0, totalResponse, offset, hostNameOffsetData.length);
		offset += hostNameOffsetData.length;

		// Session Key

		// Session Key length (short)
		byte sessionKeyLengthData[] = NtlmUtil.short2octets( (short) 0);
		System.arraycopy(sessionKeyLengthData, 0, totalResponse, offset, sessionKeyLengthData.length);
		offset += sessionKeyLengthData.length;
		// session Key length
		System.arraycopy(sessionKeyLengthData, 0, totalResponse, offset, sessionKeyLengthData.length);
		offset += sessionKeyLengthData.length;

		// session Key offset (int): empty key placed at the end of the message
		byte sessionKeyOffsetData[] = NtlmUtil.int2octets(totalLength);
		// With no fields present, totalLength is 64, so the key offset points just past the
		// header.
		System.arraycopy(sessionKeyOffsetData, 0, totalResponse, offset, sessionKeyOffsetData.length);
		offset += sessionKeyOffsetData.length;

		// Negociate Flags (int)
		byte flagsData[] = NtlmUtil.int2octets(flags);
		System.arraycopy(flagsData, 0, totalResponse, offset, flagsData.length);
		offset += flagsData.length;

		// cheat method, so set offset to good position

		// donnees proprement dites

		// domain name

		if (domainNameLength > 0)
		{
			// Data is written at the offsets computed earlier, so these blocks must add to
			// totalLength in the same order as above.
			offset = domainNameOffset;
			System.arraycopy(domainNameData, 0, totalResponse, offset, domainNameData.length);
			offset += domainNameLength;
		}

		// user name

		if (userNameLength > 0)
		{
			offset = userNameOffset;
			System.arraycopy(userNameData, 0, totalResponse, offset, userNameData.length);
			offset += userNameLength;
		}

		// host name

		if (hostNameLength > 0)
		{
			offset = hostNameOffset;
			System.arraycopy(hostNameData, 0, totalResponse, offset, hostNameData.length);
			offset += hostNameLength;
		}

		// lm response

		if (lmChallengeResponseLength > 0)
		{
			offset = lmChallengeResponseOffset;
			System.arraycopy(lmChallengeResponse, 0, totalResponse, offset, lmChallengeResponse.length);
			offset += lmChallengeResponseLength;
		}

		// nt response

		if (ntChallengeResponseLength > 0)
		{
			offset = ntChallengeResponseOffset;
			System.arraycopy(ntChallengeResponse, 0, totalResponse, offset, ntChallengeResponse.length);
			offset += ntChallengeResponseLength;
		}

		// base 64 encoding & return
		try {
			// The result is cached, so later encode or make calls return it without rebuilding.
			base64Encoding = NtlmUtil.base64EncodeOctets(totalResponse);
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_ENCODING_ERROR | 5, exc);
		}

		return base64Encoding;
	}

	/**
	 * Builds the LMv1 and NTv1 responses from the password and the nonce in parameters, stores
	 * them, then encodes. parameters must be non-null and hold the server nonce.
	 */
	public String make(String password) throws NtlmException {

		// A cached encoding takes priority even when a password is given, so the responses are
		// computed at most once per instance.
		if (base64Encoding != null)
			return base64Encoding;

		if (password == null)
			throw new NtlmException(NtlmException.NTLM_AUT_MAKE_ERROR | 1);

		// LM response

		// password in OEM/ASCII charset
		// then retrieve password in LMPW format (14 bytes)

		byte context[] = prepareLmPassword(password);

		// build LMv1 hash

		byte hash[] = makeLmHash(context);

		// build LMv1 response

		context = makeChallengeResponse(hash, parameters.getNonce());

		// get response

		parameters.setLmChallengeResponse(context);

		// NT response

		// password in unicode format
		// the raw password

		context = prepareNtPassword(password);

		// build NTv1 hash

		hash = makeNtHash(context);

		// build NTv1 response

		context = makeChallengeResponse(hash, parameters.getNonce());

		// get response

		parameters.setNtChallengeResponse(context);

		// encode & return
		base64Encoding = encode();

		return base64Encoding;

	}

	/**
	 * Prepare LM password (convert to ASCII/OEM)
	 * 
	 * @param pw Password
	 * @return a byte array
	 */
	private byte[] prepareLmPassword(String pw) {
		// if pw is longer than 14, then truncate it
		int swLen = (pw.length() > SIZEOF_LM_PASSWORD)? SIZEOF_LM_PASSWORD : pw.length();

		// Unused bytes stay zero, so short passwords are zero-padded; for example, "abc" becomes
		// ABC followed by 11 zero bytes.
		byte pwBytes[] = new byte[SIZEOF_LM_PASSWORD];
		// The password is upper-cased before conversion with the platform default charset, and
		// only the first swLen bytes are kept.
		System.arraycopy(pw.toUpperCase().getBytes(), 0, pwBytes, 0, swLen);

		return pwBytes;
	}

	/**
	 * Make LM hash (LMOWF)
	 * 
	 * @param context LMPW
	 * @return a byte array
	 */
	private byte[] makeLmHash(byte[] context) throws NtlmException {

		// ASCII "KGS!@#$%"
		byte magic[] = { 0x4B, 0x47, 0x53, 0x21, 0x40, 0x23, 0x24, 0x25 };
		// 21 bytes: 16 of hash plus 5 zero bytes, so makeChallengeResponse can take three 7-byte
		// keys at 0, 7 and 14.
		byte hash[] = new byte[21];
		
		try {
			// Keys are taken from the 14-byte password at offsets 0 and 7. Each one encrypts the
			// constant above and yields 8 bytes.
			byte octal[] = NtlmUtil.puffKey56(context, 0);
			byte result[] = NtlmUtil.desEncrypt(octal, magic);
			System.arraycopy(result, 0, hash, 0, 8);
			
			octal = NtlmUtil.puffKey56(context, 7);
			result = NtlmUtil.desEncrypt(octal, magic);
			System.arraycopy(result, 0, hash, 8, 8);
			
			return hash;
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_MAKE_ERROR | 2, exc);
		}
	}

	/**
	 * Prepare NT password (convert to Unicode)
	 * 
	 * @param pw Password
	 * @return a byte array
	 */
	private byte[] prepareNtPassword(String pw) throws NtlmException {
		// The full password is used with no truncation or case change, unlike the LM form.
		try {
			byte result[] = pw.getBytes("UTF-16LE");

			return result;
		} catch (UnsupportedEncodingException exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_MAKE_ERROR | 3, exc);
		}
	}

	/**
	 * Make NT hash (NTOWF)
	 * 
	 * @param context NTPW
	 * @return a byte array
	 */
	private byte[] makeNtHash(byte[] context) throws NtlmException {

		// 21 bytes so three 7-byte keys fit; the 16-byte MD4 result leaves the last 5 bytes zero.
		byte hash[] = new byte[21];
		
		try {
			byte result[] = NtlmUtil.md4Encode(context);
			System.arraycopy(result, 0, hash, 0, result.length);
			return hash;
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_MAKE_ERROR | 4, exc);
		}
	}

	/**
	 * Encrypts the nonce under three DES keys taken at 0, 7 and 14 of the 21-byte hash, giving a
	 * 24-byte response made of three 8-byte blocks.
	 */
	private byte[] makeChallengeResponse(byte[] context, byte[] nonce) throws NtlmException {

		byte response[] = new byte[24];
		
		try {
			byte octal[] = NtlmUtil.puffKey56(context, 0);
			byte result[] = NtlmUtil.desEncrypt(octal, nonce);
			System.arraycopy(result, 0, response, 0, 8);
			
			octal = NtlmUtil.puffKey56(context, 7);
			result = NtlmUtil.desEncrypt(octal, nonce);
			System.arraycopy(result, 0, response, 8, 8);
			
			octal = NtlmUtil.puffKey56(context, 14);
			result = NtlmUtil.desEncrypt(octal, nonce);
			System.arraycopy(result, 0, response, 16, 8);
			
			return response;
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_MAKE_ERROR | 5, exc);
		}
	}

	/**
	 * A non-positive length counts as in range. Subtracting from buffer.length avoids the int
	 * overflow that offset + length could hit when offset is near Integer.MAX_VALUE.
	 */
	private static boolean isWithinBuffer(byte[] buffer, int offset, int length) {
		if (length <= 0)
			return true;
		return (offset >= 0) && (offset <= buffer.length - length);
	}
}
