package com.ibm.rational.user.service.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the passwords that the user service and its registries store, with a cipher of the given
 * algorithm and a key made from the given secret (or the service's own when none is given); the
 * result is Base64 text.
 */
public class PasswordCrypt {

	private static final String DEFAULT_SECRET = "com.ibm.rational.user.service"; //$NON-NLS-1$

	private final String algorithm;
	private final SecretKeySpec key;

	public PasswordCrypt(String algorithm, String secret) {
		this.algorithm = algorithm;
		String s = (secret == null || secret.length() == 0) ? DEFAULT_SECRET : secret;
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			key = new SecretKeySpec(Arrays.copyOf(digest, 16), algorithm);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String encrypt(String password) {
		if (password == null)
			return null;
		return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, password.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @throws IllegalArgumentException when the text is not one that this key encrypted
	 */
	public String decrypt(String encrypted) {
		if (encrypted == null)
			return null;
		return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
	}

	private byte[] run(int mode, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(mode, key);
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
