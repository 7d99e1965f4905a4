/*
 * Derives an AES key from a passphrase and holds the random values needed to derive it again. The
 * constructor draws a 16-byte IV and a 16-byte salt. unlock hashes the passphrase with that salt
 * to set the transient key, and only then can toEncrypter and toDecrypter build ciphers, both from
 * the same key, IV and scheme. Until unlock has run, the key reports itself locked and both
 * factory methods throw IllegalStateException.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.encrypt.PassphraseBasedEncryption;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IDecrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IEncrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.PassphraseDecrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.PassphraseEncrypter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PassphraseBasedEncryptionKey implements IEncryptionKey {
	private static final int DEFAULT_ITERATIONS = 4862;
	private static final String DEFAULT_ENCRYPTION_SCHEME = "AES/CBC/PKCS5PADDING";
	private static final long serialVersionUID = 5749597680042606690L;

	protected final byte[] iv;
	protected final byte[] salt;
	protected final short iterations;
	protected final String scheme;

	/**
	 * Null until unlock runs; being transient, it is left out of the serialized form, while iv,
	 * salt, iterations and scheme are kept.
	 */
	protected transient SecretKeySpec secretKeySpec;

	public PassphraseBasedEncryptionKey() {
		Random r = createRandom();
		iv = generateIV(r);
		salt = generateIV(r); // generate another random value for the salt
		iterations = DEFAULT_ITERATIONS;
		scheme = DEFAULT_ENCRYPTION_SCHEME;
	}
	
	/**
	 * Falls back to the default SecureRandom, with a warning in the log, when the named generator
	 * is not available.
	 */
	private Random createRandom() {
		try {
			// Prefer the SHA2DRBG generator
			return SecureRandom.getInstance("SHA2DRBG");
		} catch (NoSuchAlgorithmException e) {
			RecorderLog.logWarning("NoSuchAlgorithm for random number: SHA2DRBG");
			return new SecureRandom(); // Fall back on default support
		}
	}

	private byte[] generateIV(Random r) {
		byte[] b = new byte[16];
		r.nextBytes(b);
		return b;
	}
	
	private AlgorithmParameterSpec getAlgorithmParameter() {
		return new IvParameterSpec(iv);
	}
	
	@Override
	public IDecrypter toDecrypter() {
		checkPassphrase();
		return new PassphraseDecrypter(secretKeySpec, getAlgorithmParameter(), scheme);
	}

	@Override
	public IEncrypter toEncrypter() {
		checkPassphrase();
		return new PassphraseEncrypter(secretKeySpec, getAlgorithmParameter(), scheme);
	}


	private void checkPassphrase() {
		if (secretKeySpec == null) {
			throw new IllegalStateException("Passphrase has not been specified");
		}
	}

	@Override
	public EncryptionLevel getLevel() {
		return EncryptionLevel.PASSPHRASE;
	}

	@Override
	public boolean isLocked() {
		if (secretKeySpec == null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean unlock(IEncryptionParameter encryptionParameter) {
		if (!(encryptionParameter instanceof PassphraseBasedEncryption)) return false;

		String passphrase = ((PassphraseBasedEncryption)encryptionParameter).getPassphrase();
		byte[] key = new byte[16];
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256"); //$NON-NLS-1$

			// concatenate passphrase and salt
		    byte[] passBytes = passphrase.getBytes("UTF-8"); //$NON-NLS-1$
		    byte[] passAndSalt = new byte[passBytes.length+salt.length];
		    System.arraycopy(passBytes, 0, passAndSalt, 0, passBytes.length);
		    System.arraycopy(salt, 0, passAndSalt, passBytes.length, salt.length);
			// iterate a number of times
			for(int i = 0; i < iterations; i++) {
				passAndSalt = salt(passAndSalt);
				passAndSalt = digest.digest(passAndSalt);
			}
			// The first 16 of the 32 digest bytes give a 128-bit AES key.
			key = Arrays.copyOfRange(passAndSalt, 0, 16);
			secretKeySpec = new SecretKeySpec(key, "AES"); //$NON-NLS-1$
			return true;
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedOperationException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedOperationException(e);
		}
	}

	private byte[] salt(byte[] passAndSalt) {
		byte[] saltedPass = new byte[passAndSalt.length+salt.length];
		System.arraycopy(passAndSalt, 0, saltedPass, 0, passAndSalt.length);
		System.arraycopy(salt, 0, saltedPass, passAndSalt.length, salt.length);
		return saltedPass;
	}


	@Override
	public boolean isCompatible(IEncryptionKey key) {
		if (key instanceof PassphraseBasedEncryptionKey) {
			return (Arrays.equals(((PassphraseBasedEncryptionKey)key).iv, iv));
		}
		return false;
	}
}
