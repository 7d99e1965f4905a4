/*
 * Builds and parses the third, authenticate message of an NTLM exchange as a base64 string that
 * wraps a 64-byte header followed by a variable body. decode checks the signature and type 3,
 * reads each length/offset pair from the header, validates it against the buffer with checkField
 * and copies the domain, user and host names and the two challenge responses into an
 * NtlmParameters object. encode lays the same values out in the other direction. make first
 * derives the LM and NT challenge responses from a password and the nonce held in parameters, then
 * calls encode. Once base64Encoding is set, encode and make both return it unchanged.
 */
package com.ibm.rational.test.lt.provider.ntlm;

import java.util.Arrays;

public class NtlmAuthenticateMessage implements INtlmMessage {

	private static final int	DEFAULT_NEGFLAGS	= 0x00008201; // Unicode, Ntlm

	/**
	 * Cached wire form, set by the string constructors or by the first encode or make; after that
	 * both methods return it instead of rebuilding.
	 */
	private String				base64Encoding;
	/**
	 * Charset handed to NtlmUtil when decoding base64; null selects its single-argument overload
	 * instead.
	 */
	private String				charSet;
	/**
	 * Filled in by decode, which creates it when null, and read by encode and make; make reads the
	 * nonce from it, so it must be set with a nonce before make is called.
	 */
	private NtlmParameters		parameters;
	
	public NtlmAuthenticateMessage(String base64encoding) {
		this.base64Encoding = base64encoding;
	}

	public NtlmAuthenticateMessage(String base64encoding, String charSet) {
		this.base64Encoding = base64encoding;
		this.charSet = charSet;
	}

	public NtlmAuthenticateMessage(NtlmParameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * Supplying both lets decode fill the given parameters object in place rather than a new one.
	 */
	public NtlmAuthenticateMessage(NtlmParameters parameters, String base64encoding) {
		this.base64Encoding = base64encoding;
		this.parameters = parameters;
	}

	@Override
	public NtlmParameters decode() throws NtlmException {
		// Each failure ORs a distinct low step code into the decode error base, so callers can
		// tell which check failed.
		if (null == base64Encoding || 0 == base64Encoding.length())
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 0x01);

		byte[] msg = null;
		try {
			if (null != charSet)
				msg = NtlmUtil.base64DecodeString(base64Encoding, charSet);
			else
				msg = NtlmUtil.base64DecodeString(base64Encoding);
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 0x02, exc);
		}

		// Requiring 64 bytes guarantees that every fixed header field read below, up to the flags
		// at 60, lies inside the buffer.
		if (null == msg || msg.length < 64 || msg.length < NtlmUtil.NTLMMAGIC.length)
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 0x08);

		byte[] mag = new byte[NtlmUtil.NTLMMAGIC.length];
		System.arraycopy(msg, 0, mag, 0, NtlmUtil.NTLMMAGIC.length);
		if (!Arrays.equals(mag, NtlmUtil.NTLMMAGIC))
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 0x03);

		// The 32-bit value at offset 8 is the message type, and 3 marks an authenticate message.
		if (3 != NtlmUtil.octets2int(msg, 8))
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 0x04);

		// A parameters object given at construction is reused, so values already in it, such as
		// the nonce, are kept and only the decoded fields are overwritten.
		parameters = (null == parameters) ? new NtlmParameters() : parameters;

		// Each body field is described by a 2-byte length at n, a second copy of it at n+2 that
		// decode ignores, and a 4-byte offset from the message start at n+4; here n is 12.
		short lmRspLen = NtlmUtil.octets2short(msg, 12);
		int lmRspOfs = NtlmUtil.octets2int(msg, 16);

		short ntRspLen = NtlmUtil.octets2short(msg, 20);
		int ntRspOfs = NtlmUtil.octets2int(msg, 24);

		short domNamLen = NtlmUtil.octets2short(msg, 28);
		int domNamOfs = NtlmUtil.octets2int(msg, 32);

		short usrNamLen = NtlmUtil.octets2short(msg, 36);
		int usrNamOfs = NtlmUtil.octets2int(msg, 40);

		short hstNamLen = NtlmUtil.octets2short(msg, 44);
		int hstNamOfs = NtlmUtil.octets2int(msg, 48);

		// fields at 52 and 56 are read but not used
		NtlmUtil.octets2short(msg, 52);
		NtlmUtil.octets2int(msg, 56);

		// The flag word is stored as is, and its lowest bit decides whether the three names are
		// read as UTF-16LE or in the platform default charset.
		int negFlg = NtlmUtil.octets2int(msg, 60);
		parameters.setFlags(negFlg);
		boolean isUnicode = (negFlg & 0x00000001) > 0;

		// A zero or negative length skips the field and leaves any earlier value in parameters
		// untouched.
		if (0 < domNamLen) {
			checkField(msg, domNamOfs, domNamLen);
			if (isUnicode) {
				try {
					// UTF-16LE uses two bytes per character here, so a 10-byte field yields a
					// five-character name.
					parameters.setDomainName(new String(msg, domNamOfs, domNamLen, "UTF-16LE"));
				} catch (java.io.UnsupportedEncodingException exc) {
					throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 0x05, exc);
				}
			} else {
				parameters.setDomainName(new String(msg, domNamOfs, domNamLen));
			}
		}

		if (0 < usrNamLen) {
			checkField(msg, usrNamOfs, usrNamLen);
			if (isUnicode) {
				try {
					parameters.setUserName(new String(msg, usrNamOfs, usrNamLen, "UTF-16LE"));
				} catch (java.io.UnsupportedEncodingException exc) {
					throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 0x06, exc);
				}
			} else {
				parameters.setUserName(new String(msg, usrNamOfs, usrNamLen));
			}
		}

		if (0 < hstNamLen) {
			checkField(msg, hstNamOfs, hstNamLen);
			if (isUnicode) {
				try {
					parameters.setHostName(new String(msg, hstNamOfs, hstNamLen, "UTF-16LE"));
				} catch (java.io.UnsupportedEncodingException exc) {
					throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 0x07, exc);
				}
			} else {
				parameters.setHostName(new String(msg, hstNamOfs, hstNamLen));
			}
		}

		// Each response is copied into its own array sized to the declared length.
		if (0 < lmRspLen) {
			checkField(msg, lmRspOfs, lmRspLen);
			byte[] lmRsp = new byte[lmRspLen];
			System.arraycopy(msg, lmRspOfs, lmRsp, 0, lmRspLen);
			parameters.setLmChallengeResponse(lmRsp);
		}

		if (0 < ntRspLen) {
			checkField(msg, ntRspOfs, ntRspLen);
			byte[] ntRsp = new byte[ntRspLen];
			System.arraycopy(msg, ntRspOfs, ntRsp, 0, ntRspLen);
			parameters.setNtChallengeResponse(ntRsp);
		}

		return parameters;
	}

	/**
	 * Rejects a field whose offset or length is negative or whose end runs past the buffer;
	 * comparing ofs with msg.length - len avoids the int overflow that ofs + len could hit.
	 * Example: in a 70-byte message, ofs 64 with len 8 fails because 64 > 62.
	 */
	private static void checkField(byte[] msg, int ofs, int len) throws NtlmException {
		if (ofs < 0 || len < 0 || ofs > msg.length - len)
			throw new NtlmException(NtlmException.NTLM_AUT_DECODING_ERROR | 0x08);
	}

	@Override
	public String encode() throws NtlmException {
		if (null != base64Encoding) // will not be recalculated if provided
			return base64Encoding;

		// Without parameters there is nothing to lay out.
		if (null == parameters)
			throw new NtlmException(NtlmException.NTLM_AUT_ENCODING_ERROR | 0x01);

		// The body starts right after the header, and bodOfs then advances past each present field
		// in the order domain, user, host, LM response, NT response, which is the order in which
		// offsets are handed out.
		final int bodyHdrLen = 64;
		int bodOfs = bodyHdrLen;

		// A zero flag word counts as unset and is replaced by the default, whose low Unicode bit
		// is on, so names are then written as UTF-16LE.
		int flags = (0 == parameters.getFlags()) ? DEFAULT_NEGFLAGS : parameters.getFlags();
		boolean isUnicode = (flags & 0x00000001) > 0;

		String domNam = parameters.getDomainName();
		// The character count only decides whether the field is present; the header and offsets
		// use the encoded byte length, which is twice the count in UTF-16LE.
		short domNamLen = (null == domNam) ? 0 : (short) domNam.length();
		int domNamOfs = 0;
		byte[] domNamEnc = null;
		short domNamEncLen = 0;
		if (0 < domNamLen) {
			if (isUnicode) {
				try {
					domNamEnc = domNam.getBytes("UTF-16LE");
				} catch (java.io.UnsupportedEncodingException exc) {
					throw new NtlmException(NtlmException.NTLM_AUT_ENCODING_ERROR | 0x02, exc);
				}
			} else {
				domNamEnc = domNam.getBytes();
			}
			domNamEncLen = (short) domNamEnc.length;
			// Example: a 6-character domain in UTF-16LE gets offset 64 and takes 12 bytes, so the
			// next field starts at 76.
			domNamOfs = bodOfs;
			bodOfs += domNamEncLen;
		}

		String usrNam = parameters.getUserName();
		short usrNamLen = (null == usrNam) ? 0 : (short) usrNam.length();
		int usrNamOfs = 0;
		byte[] usrNamEnc = null;
		short usrNamEncLen = 0;
		if (0 < usrNamLen) {
			if (isUnicode) {
				try {
					usrNamEnc = usrNam.getBytes("UTF-16LE");
				} catch (java.io.UnsupportedEncodingException exc) {
					throw new NtlmException(NtlmException.NTLM_AUT_ENCODING_ERROR | 0x03, exc);
				}
			} else {
				usrNamEnc = usrNam.getBytes();
			}
			usrNamEncLen = (short) usrNamEnc.length;
			usrNamOfs = bodOfs;
			bodOfs += usrNamEncLen;
		}

		String hstNam = parameters.getHostName();
		short hstNamLen = (null == hstNam) ? 0 : (short) hstNam.length();
		int hstNamOfs = 0;
		byte[] hstNamEnc = null;
		short hstNamEncLen = 0;
		if (0 < hstNamLen) {
			if (isUnicode) {
				try {
					hstNamEnc = hstNam.getBytes("UTF-16LE");
				} catch (java.io.UnsupportedEncodingException exc) {
					throw new NtlmException(NtlmException.NTLM_AUT_ENCODING_ERROR | 0x04, exc);
				}
			} else {
				hstNamEnc = hstNam.getBytes();
			}
			hstNamEncLen = (short) hstNamEnc.length;
			hstNamOfs = bodOfs;
			bodOfs += hstNamEncLen;
		}

		byte[] lmRsp = parameters.getLmChallengeResponse();
		// The responses are raw bytes, so their array length is used directly with no encoding
		// step.
		short lmRspLen = (null == lmRsp) ? 0 : (short) lmRsp.length;
		int lmRspOfs = 0;
		if (0 < lmRspLen) {
			lmRspOfs = bodOfs;
			bodOfs += lmRspLen;
		}

		byte[] ntRsp = parameters.getNtChallengeResponse();
		short ntRspLen = (null == ntRsp) ? 0 : (short) ntRsp.length;
		int ntRspOfs = 0;
		if (0 < ntRspLen) {
			ntRspOfs = bodOfs;
			bodOfs += ntRspLen;
		}

		// The total is the header plus all encoded fields; an absent field keeps offset 0 and
		// length 0.
		final int msgLen = bodOfs;
		// A new array is zero-filled, so any slot not written below stays 0.
		byte[] msg = new byte[msgLen];

		// add magic to msg buffer
		System.arraycopy(NtlmUtil.NTLMMAGIC, 0, msg, 0, NtlmUtil.NTLMMAGIC.length);

		// add type 3 to msg buffer
		byte[] bytBuf = NtlmUtil.int2octets(3);
		System.arraycopy(bytBuf, 0, msg, 8, bytBuf.length);

		// add lmRsp information to msg buffer
		bytBuf = NtlmUtil.short2octets(lmRspLen);
		System.arraycopy(bytBuf, 0, msg, 12, bytBuf.length);
		// The length goes into both slots of the pair, matching the length decode reads at 12 and
		// the copy it skips at 14.
		System.arraycopy(bytBuf, 0, msg, 14, bytBuf.length);
		bytBuf = NtlmUtil.int2octets(lmRspOfs);
		System.arraycopy(bytBuf, 0, msg, 16, bytBuf.length);

		// add ntRsp information to msg buffer
		bytBuf = NtlmUtil.short2octets(ntRspLen);
		System.arraycopy(bytBuf, 0, msg, 20, bytBuf.length);
		System.arraycopy(bytBuf, 0, msg, 22, bytBuf.length);
		bytBuf = NtlmUtil.int2octets(ntRspOfs);
		System.arraycopy(bytBuf, 0, msg, 24, bytBuf.length);

		// add domNam information to msg buffer
		bytBuf = NtlmUtil.short2octets(domNamEncLen);
		System.arraycopy(bytBuf, 0, msg, 28, bytBuf.length);
		System.arraycopy(bytBuf, 0, msg, 30, bytBuf.length);
		bytBuf = NtlmUtil.int2octets(domNamOfs);
		System.arraycopy(bytBuf, 0, msg, 32, bytBuf.length);

		// add usrNam information to msg buffer
		bytBuf = NtlmUtil.short2octets(usrNamEncLen);
		System.arraycopy(bytBuf, 0, msg, 36, bytBuf.length);
		System.arraycopy(bytBuf, 0, msg, 38, bytBuf.length);
		bytBuf = NtlmUtil.int2octets(usrNamOfs);
		System.arraycopy(bytBuf, 0, msg, 40, bytBuf.length);

		// add hstNam information to msg buffer
		bytBuf = NtlmUtil.short2octets(hstNamEncLen);
		System.arraycopy(bytBuf, 0, msg, 44, bytBuf.length);
		System.arraycopy(bytBuf, 0, msg, 46, bytBuf.length);
		bytBuf = NtlmUtil.int2octets(hstNamOfs);
		System.arraycopy(bytBuf, 0, msg, 48, bytBuf.length);

		// add zero lengths at 52 and 54 to msg buffer
		bytBuf = NtlmUtil.short2octets((short) 0);
		// Offsets 52 to 59 describe one more, empty field: zero length and zero copy here, and an
		// offset equal to the message end below.
		System.arraycopy(bytBuf, 0, msg, 52, bytBuf.length);
		System.arraycopy(bytBuf, 0, msg, 54, bytBuf.length);

		// add message length as offset at 56 to msg buffer
		bytBuf = NtlmUtil.int2octets(msgLen);
		System.arraycopy(bytBuf, 0, msg, 56, bytBuf.length);

		// add flags information to msg buffer
		bytBuf = NtlmUtil.int2octets(flags);
		// The flags written here include the default substitution, but parameters itself is not
		// updated with them.
		System.arraycopy(bytBuf, 0, msg, 60, bytBuf.length);

		// add domNam, usrNam, hstNam, lmRsp, ntRsp to msg buffer
		if (0 < domNamLen) {
			// Field bytes are copied last, into the slots reserved by the offset pass above.
			System.arraycopy(domNamEnc, 0, msg, domNamOfs, domNamEnc.length);
		}
		if (0 < usrNamLen) {
			System.arraycopy(usrNamEnc, 0, msg, usrNamOfs, usrNamEnc.length);
		}
		if (0 < hstNamLen) {
			System.arraycopy(hstNamEnc, 0, msg, hstNamOfs, hstNamEnc.length);
		}
		if (0 < lmRspLen) {
			System.arraycopy(lmRsp, 0, msg, lmRspOfs, lmRsp.length);
		}
		if (0 < ntRspLen) {
			System.arraycopy(ntRsp, 0, msg, ntRspOfs, ntRsp.length);
		}

		try {
			// The result is cached, so later encode or make calls return it without rebuilding.
			base64Encoding = NtlmUtil.base64EncodeOctets(msg);
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_ENCODING_ERROR | 0x05, exc);
		}
		return base64Encoding;
	}

	/**
	 * Fixed LM password buffer size; longer passwords are cut and shorter ones padded with zeros.
	 */
	private static final int	SIZEOF_LM_PASSWORD	= 14;

	/**
	 * Derives both challenge responses from the password and the nonce in parameters, stores them
	 * there, then encodes the whole message. A null password throws, and an encoding already set
	 * is returned without using the password.
	 */
	public String make(String password) throws NtlmException {
		if (null != base64Encoding) // will not be recalculated if provided
			return base64Encoding;

		if (null == password)
			throw new NtlmException(NtlmException.NTLM_AUT_MAKE_ERROR | 0x01);

		// LM path: the 14-byte uppercase password becomes a 21-byte hash, which keys three DES
		// encryptions of the nonce.
		byte[] lmPwd = prepareLmPassword(password);
		byte[] lmHsh = makeLmHash(lmPwd);
		byte[] lmChaRsp = makeChallengeResponse(lmHsh, parameters.getNonce());
		parameters.setLmChallengeResponse(lmChaRsp);

		// NT path: the password as UTF-16LE, an MD4 digest padded to 21 bytes, then the same
		// three-key DES step.
		byte[] ntPwd = prepareNtPassword(password);
		byte[] ntHsh = makeNtHash(ntPwd);
		byte[] ntChaRsp = makeChallengeResponse(ntHsh, parameters.getNonce());
		parameters.setNtChallengeResponse(ntChaRsp);

		// encode also lays out the names from parameters, so they need to be set before make is
		// called.
		base64Encoding = encode();
		return base64Encoding;
	}

	// Create the hash for the legacy message digest
	// a) Uppercase the password, truncate it to 14 characters and pad with zeros
	private byte[] prepareLmPassword(String pwd) {
		// Example: "secret" copies 6 uppercase bytes and leaves bytes 6 to 13 zero; a 20-character
		// password keeps only its first 14.
		int len = (pwd.length() > SIZEOF_LM_PASSWORD) ? SIZEOF_LM_PASSWORD : pwd.length();
		byte[] lmPwd = new byte[SIZEOF_LM_PASSWORD];
		System.arraycopy(pwd.toUpperCase().getBytes(), 0, lmPwd, 0, len);
		return lmPwd;
	}

	// b) Now create two 64-bit DES keys for encryption
	// c) Encrypt "KGS!@#$%" magic with these two DES keys.
	private byte[] makeLmHash(byte[] lmPwd) throws NtlmException {
		// round one
		byte[] mag = new byte[] { 0x4B, 0x47, 0x53, 0x21, 0x40, 0x23, 0x24, 0x25 };
		byte[] hsh = new byte[21]; // lanman digest is used later for challenge-response calculation
		try {
			// Keys are built at offsets 0 and 7, the two halves of the 14-byte password.
			byte[] key64 = NtlmUtil.puffKey56(lmPwd, 0);
			byte[] tmp = NtlmUtil.desEncrypt(key64, mag);
			// The two 8-byte results fill bytes 0 to 15, and bytes 16 to 20 stay zero as padding
			// for the three-key step in makeChallengeResponse.
			System.arraycopy(tmp, 0, hsh, 0, 8);

			// round two
			key64 = NtlmUtil.puffKey56(lmPwd, 7);
			tmp = NtlmUtil.desEncrypt(key64, mag);
			System.arraycopy(tmp, 0, hsh, 8, 8);
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_MAKE_ERROR | 0x02, exc);
		}
		return hsh;
	}

	// Create the challenge-response for the legacy message digest
	// d) lm challenge-response = NONCE encrypted with three DES keys
	// derived from the hash, resulting in a 24 byte response

	// Create the hash for the Windows NT message digest
	// a) Store the password in UCS2 format
	private byte[] prepareNtPassword(String pwd) throws NtlmException {
		byte[] ntPwd = null;
		try {
			ntPwd = pwd.getBytes("UTF-16LE");
		} catch (java.io.UnsupportedEncodingException exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_MAKE_ERROR | 0x03, exc);
		}
		return ntPwd;
	}

	// b) MD4 hash over UCS2 password
	private byte[] makeNtHash(byte[] ntPwd) throws NtlmException {
		// MD4 yields 16 bytes, so bytes 16 to 20 stay zero and the hash has the same 21-byte shape
		// as the LM hash.
		byte[] hsh = new byte[21]; // ntlm digest is used later for challenge-response calculation
		try {
			byte[] hshNtPwd = NtlmUtil.md4Encode(ntPwd);
			System.arraycopy(hshNtPwd, 0, hsh, 0, hshNtPwd.length);
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_MAKE_ERROR | 0x04, exc);
		}
		return hsh;
	}

	/**
	 * Builds keys from the 21-byte hash at offsets 0, 7 and 14, encrypts the 8-byte nonce with
	 * each, and joins the three 8-byte results into 24 bytes in key order.
	 */
	private byte[] makeChallengeResponse(byte[] hash, byte[] nonce) throws NtlmException {
		// Create the 24 byte challenge-response from a 21 byte hash
		byte[] res = new byte[24];
		try {
			// round one
			byte[] key64 = NtlmUtil.puffKey56(hash, 0);
			byte[] tmp = NtlmUtil.desEncrypt(key64, nonce);
			System.arraycopy(tmp, 0, res, 0, 8);
			// round two
			key64 = NtlmUtil.puffKey56(hash, 7);
			tmp = NtlmUtil.desEncrypt(key64, nonce);
			System.arraycopy(tmp, 0, res, 8, 8);
			// round three
			key64 = NtlmUtil.puffKey56(hash, 14);
			tmp = NtlmUtil.desEncrypt(key64, nonce);
			System.arraycopy(tmp, 0, res, 16, 8);
		} catch (Exception exc) {
			throw new NtlmException(NtlmException.NTLM_AUT_MAKE_ERROR | 0x05, exc);
		}
		return res;
	}

}
