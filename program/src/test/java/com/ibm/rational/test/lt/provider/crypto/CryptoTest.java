/*
 * Checks the provider's codecs against known values. The local Base64 tolerates CRLF between
 * groups, whereas Crypto's Base64 rejects it. MD4 is checked on known inputs. The IBMPleiades
 * digests fail when their native library cannot load.
 */
package com.ibm.rational.test.lt.provider.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.provider.IBMPleiades;
import com.ibm.rational.test.lt.provider.util.Crypto;

/**
 * Each test builds its own inputs, and no state is shared.
 */
class CryptoTest {

	@Test
	void base64EncodesAndDecodesWithPadding() {
		// Three bytes make four characters; two bytes need one '=', and one byte needs two.
		assertEquals("TWFu", Base64.encode("Man".getBytes()));
		assertEquals("TWE=", Base64.encode("Ma".getBytes()));
		assertEquals("TQ==", Base64.encode("M".getBytes()));
		assertArrayEquals("Ma".getBytes(), Base64.decode("TWE="));
		// The CRLF between two groups is skipped, so both groups decode.
		assertArrayEquals("ManMan".getBytes(), Base64.decode("TWFu\r\nTWFu"));
	}

	@Test
	void base64RejectsAGroupOfFewerThanFourCharacters() {
		// A three-character group is incomplete and throws.
		assertThrows(RuntimeException.class, () -> Base64.decode("TWF"));
	}

	/** The test suite of RFC 1320. */
	@Test
	void md4DigestsAsRfc1320Says() {
		assertEquals("31d6cfe0d16ae931b73c59d7e0c089c0", HexFormat.of().formatHex(new MD4(new byte[0]).digest()));
		assertEquals("a448017aaf21d8525fc10ae87aa6729d", HexFormat.of().formatHex(new MD4("abc".getBytes()).digest()));
		assertEquals("e33b4ddc9c38f2199c3e7b164fcc0536", HexFormat.of().formatHex(new MD4(
				"12345678901234567890123456789012345678901234567890123456789012345678901234567890".getBytes()).digest()));
	}

	@Test
	void cryptoBase64IsTheStrictJavaCodec() {
		assertEquals("TlRMTVNTUAA=", Crypto.BASE64_encode("NTLMSSP\0".getBytes()));
		assertArrayEquals("NTLMSSP\0".getBytes(), Crypto.BASE64_decode("TlRMTVNTUAA=".getBytes()));
		// Unlike the Base64 class above, this decoder refuses the CRLF.
		assertThrows(IllegalArgumentException.class, () -> Crypto.BASE64_decode("TlRM\r\nTVNT".getBytes()));
	}

	/** The provider's digests are native (librtplejca), which this platform does not have. */
	@Test
	void pleiadesDigestsFailWithoutTheirNativeLibrary() {
		NoSuchAlgorithmException e = assertThrows(NoSuchAlgorithmException.class,
				() -> MessageDigest.getInstance("MD4", new IBMPleiades()));
		// getInstance wraps the provider's failure; its cause is the link error from loading the
		// native code.
		assertInstanceOf(UnsatisfiedLinkError.class, e.getCause());
	}
}
