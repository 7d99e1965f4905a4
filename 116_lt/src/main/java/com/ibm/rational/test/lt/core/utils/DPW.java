package com.ibm.rational.test.lt.core.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Carries the datapool passwords of a schedule from the workbench to its agents: encode() seals the
 * text with a key made of the schedule name and a salt, decode() opens it again with the same
 * schedule name. The sealed form is "salt:base64(iv + AES-GCM cipher text)".
 */
public class DPW {
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * @return a fresh random salt, as 32 hex digits
	 */
	public String getNextSalt() {
		byte[] salt = new byte[16];
		RANDOM.nextBytes(salt);
		StringBuilder sb = new StringBuilder();
		for (byte b : salt) {
			sb.append(String.format("%02x", b)); //$NON-NLS-1$
		}
		return sb.toString();
	}

	public String encode(String scheduleName, String salt, String text) throws GeneralSecurityException {
		byte[] iv = new byte[12];
		RANDOM.nextBytes(iv);
		Cipher cipher = cipher(Cipher.ENCRYPT_MODE, scheduleName, salt, iv);
		byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		ByteBuffer buffer = ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed);
		return salt + ':' + Base64.getEncoder().encodeToString(buffer.array());
	}

	public String decode(String scheduleName, String encoded) throws GeneralSecurityException {
		int colon = encoded.indexOf(':');
		if (colon < 0) {
			throw new GeneralSecurityException("no salt"); //$NON-NLS-1$
		}
		byte[] all = Base64.getDecoder().decode(encoded.substring(colon + 1).trim());
		byte[] iv = new byte[12];
		System.arraycopy(all, 0, iv, 0, iv.length);
		Cipher cipher = cipher(Cipher.DECRYPT_MODE, scheduleName, encoded.substring(0, colon), iv);
		return new String(cipher.doFinal(all, iv.length, all.length - iv.length), StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String scheduleName, String salt, byte[] iv) throws GeneralSecurityException {
		byte[] key = MessageDigest.getInstance("SHA-256").digest((scheduleName + salt).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding"); //$NON-NLS-1$
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv)); //$NON-NLS-1$
		return cipher;
	}
}
