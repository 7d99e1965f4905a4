/*
 * Builds each of the three NTLM message types, encodes it to base64, decodes it again and checks
 * the fields that come back. It also checks that malformed input fails with a numbered
 * NtlmException. The authenticate case works out the LM response separately with the JDK's DES
 * cipher, through the des, pad14 and concat helpers, and compares it with what the message
 * carries. The message and b64 helpers build raw messages byte by byte for cases the encoders
 * cannot produce.
 */
package com.ibm.rational.test.lt.provider.ntlm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class NtlmMessagesTest {

	private static final HexFormat HEX = HexFormat.of();
	/**
	 * Eight-byte server challenge shared by the challenge and authenticate tests; the same bytes
	 * are the DES input when the LM response is recomputed.
	 */
	private static final byte[] NONCE = HEX.parseHex("0123456789abcdef");

	@Test
	void negotiateMessageIsBuiltAndParsed() throws Exception {
		String b64 = new NtlmNegotiateMessage(new NtlmParameters(0, "ws1", "corp")).encode();

		byte[] msg = Base64.getDecoder().decode(b64);
		// Every message starts with the eight-byte signature ending in NUL, and byte 8 holds the
		// message type, 1 for negotiate.
		assertEquals("NTLMSSP\0", new String(msg, 0, 8, "US-ASCII"));
		assertEquals(1, msg[8]);
		NtlmParameters p = new NtlmNegotiateMessage(b64).decode();
		// Flags 0 went in, yet 0x8201 comes out, so the negotiate encoder sets its own flags; the
		// names also come back upper-cased.
		assertEquals(0x8201, p.getFlags());
		assertEquals("WS1", p.getHostName());
		assertEquals("CORP", p.getDomainName());
	}

	@Test
	void challengeMessageIsBuiltAndParsed() throws Exception {
		String b64 = new NtlmChallengeMessage(new NtlmParameters(0x8205, NONCE, "DOMAIN")).encode();

		NtlmParameters p = new NtlmChallengeMessage(b64).decode();
		assertEquals(0x8205, p.getFlags());
		assertArrayEquals(NONCE, p.getNonce());
		assertEquals("DOMAIN", p.getTargetName());
	}

	/** A server that negotiated Unicode sends the target name in UTF-16LE. */
	@Test
	void unicodeChallengeGivesItsTargetName() throws Exception {
		byte[] name = "DOMAIN".getBytes(StandardCharsets.UTF_16LE);
		// The name is placed right after the 40 fixed bytes, so the buffer below points at offset
		// 40.
		byte[] msg = message("NTLMSSP", 2, 40 + name.length);
		// Target-name buffer: length at 12 and maximum length at 14, both 12 for six UTF-16LE
		// characters; fields are little-endian, so the low byte alone holds each value.
		msg[12] = msg[14] = (byte) name.length;
		msg[16] = 40;
		// Flags at 20, little-endian: bytes 0x01 then 0x82 give 0x8201, whose 0x01 bit is the
		// Unicode flag that has the name read as UTF-16LE.
		msg[20] = 0x01;
		msg[21] = (byte) 0x82;
		// The eight challenge bytes occupy offsets 24 to 31.
		System.arraycopy(NONCE, 0, msg, 24, 8);
		System.arraycopy(name, 0, msg, 40, name.length);

		assertEquals("DOMAIN", new NtlmChallengeMessage(b64(msg)).decode().getTargetName());
	}

	/**
	 * The case of the NTLM specification (MS-NLMP 4.2.2): password "Password", server challenge
	 * 0123456789abcdef. The LM response is worked out here with the JDK's DES; the NT response
	 * (MD4 of the UTF-16LE password) is the value the specification gives.
	 */
	@Test
	void authenticateMessageCarriesTheResponsesToTheChallenge() throws Exception {
		NtlmParameters params = new NtlmParameters(NONCE, "Domain", "User", "COMPUTER", 0);
		String b64 = new NtlmAuthenticateMessage(params).make("Password");

		NtlmParameters p = new NtlmAuthenticateMessage(b64).decode();
		assertEquals("Domain", p.getDomainName());
		assertEquals("User", p.getUserName());
		assertEquals("COMPUTER", p.getHostName());
		// Flags 0 were passed in, so 0x8201 is what the authenticate message sets on its own.
		assertEquals(0x8201, p.getFlags());
		// LM hash: the upper-cased password, zero-padded to 14 bytes, gives two 7-byte DES keys
		// that each encrypt the fixed text; the 16-byte result is zero-padded to 21.
		byte[] lmHash = Arrays.copyOf(concat(des(Arrays.copyOfRange(pad14("PASSWORD"), 0, 7), "KGS!@#$%".getBytes()),
				des(Arrays.copyOfRange(pad14("PASSWORD"), 7, 14), "KGS!@#$%".getBytes())), 21);
		// Those 21 bytes make three 7-byte keys, and each key encrypts the 8-byte challenge,
		// giving the 24-byte LM response.
		byte[] lmResponse = concat(concat(des(Arrays.copyOfRange(lmHash, 0, 7), NONCE),
				des(Arrays.copyOfRange(lmHash, 7, 14), NONCE)), des(Arrays.copyOfRange(lmHash, 14, 21), NONCE));
		assertArrayEquals(lmResponse, p.getLmChallengeResponse());
		assertEquals("98def7b87f88aa5dafe2df779688a172def11c7d5ccdef13", HEX.formatHex(lmResponse));
		assertEquals("67c43011f30298a2ad35ece64f16331c44bdbed927841f94", HEX.formatHex(p.getNtChallengeResponse()));
	}

	@Test
	void anEncodingGivenOrMadeOnceIsReturnedUnchanged() throws Exception {
		NtlmAuthenticateMessage m = new NtlmAuthenticateMessage(new NtlmParameters(NONCE, "D", "U", "H", 0));
		String made = m.make("secret");
		// A second make with another password returns the very first string, and encode returns it
		// too, so the encoding is fixed once it is made.
		assertSame(made, m.make("other"));
		assertSame(made, m.encode());
		// A negotiate message built from an encoding hands that encoding back as it was given.
		assertEquals("TlRMTVNTUAABAAAA", new NtlmNegotiateMessage(new NtlmParameters(), "TlRMTVNTUAABAAAA").encode());
	}

	@Test
	void malformedMessagesAreRejectedWithTheirStep() {
		byte[] badField = message("NTLMSSP", 3, 64);
		badField[28] = 10; // a domain name of 10 bytes at offset 0x7FFF
		// Offset bytes are little-endian: 0xFF then 0x7F give 0x7FFF, far past the 64-byte
		// message, so reading the field fails.
		badField[32] = (byte) 0xFF;
		badField[33] = 0x7F;

		assertEquals(0x501, decodeError(new NtlmAuthenticateMessage("")));
		assertEquals(0x502, decodeError(new NtlmAuthenticateMessage("not base64!")));
		// A type-3 message of only 40 bytes fails with the same id as the out-of-range field.
		assertEquals(0x508, decodeError(new NtlmAuthenticateMessage(b64(message("NTLMSSP", 3, 40)))));
		assertEquals(0x508, decodeError(new NtlmAuthenticateMessage(b64(badField))));
		// A type-1 message fed to the authenticate or challenge parser fails with an id whose high
		// byte depends on the parser: 0x5 for authenticate, 0x3 for challenge.
		assertEquals(0x504, decodeError(new NtlmAuthenticateMessage(b64(message("NTLMSSP", 1, 64)))));
		assertEquals(0x304, decodeError(new NtlmChallengeMessage(b64(message("NTLMSSP", 1, 32)))));
		assertEquals(259, decodeError(new NtlmNegotiateMessage(b64(message("NTLMSSX", 1, 32)))));
		assertEquals(0x601, assertThrows(NtlmException.class, () -> new NtlmAuthenticateMessage((String) null).encode()).id);
	}

	private static byte[] message(String magic, int type, int length) {
		// copyOf pads with zeros, so a seven-letter magic gets its NUL at byte 7 and every other
		// field reads as zero.
		byte[] msg = Arrays.copyOf(magic.getBytes(), length);
		msg[8] = (byte) type;
		return msg;
	}

	private static String b64(byte[] msg) {
		return Base64.getEncoder().encodeToString(msg);
	}

	private static int decodeError(INtlmMessage m) {
		return assertThrows(NtlmException.class, m::decode).id;
	}

	private static byte[] pad14(String password) {
		return Arrays.copyOf(password.getBytes(), 14);
	}

	/** DES with the 56 key bits spread over 8 bytes, 7 to a byte, as the specification says. */
	private static byte[] des(byte[] key7, byte[] data) throws Exception {
		// Packs the 7 key bytes into the low 56 bits of a long, with the first byte highest.
		long bits = 0;
		for (byte b : key7) {
			bits = bits << 8 | (b & 0xFF);
		}
		byte[] key = new byte[8];
		for (int i = 0; i < 8; i++) {
			// Key byte i takes bits 55-7i down to 49-7i, shifted up one place so its low parity
			// bit is 0; for i = 0 these are the top 7 bits of the first key byte.
			key[i] = (byte) ((bits >>> (49 - 7 * i) & 0x7F) << 1);
		}
		// ECB without padding, so each call encrypts exactly one 8-byte block, which is what every
		// caller here passes.
		Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
		return c.doFinal(data);
	}

	private static byte[] concat(byte[] a, byte[] b) {
		// copyOf makes a zero-filled array of the combined length that starts with a; b is then
		// copied in after it.
		byte[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
