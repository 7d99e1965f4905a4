package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.encrypt.Obfuscation;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IDecrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.IEncrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.PassphraseDecrypter;
import com.ibm.rational.test.lt.recorder.core.internal.io.encrypt.PassphraseEncrypter;

import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
Creates the {@link IDecrypter} implementations for encrypted Recsessions.
NOT VISIBLE from the api
*/

public class ObfuscationKey implements IEncryptionKey {

	private static final long serialVersionUID = 3194799493417721981L;

	private static final String ENCRYPTION_SCHEME = "AES/CBC/PKCS5PADDING";

	// ObfuscationKey must not be locked, so we provide a default pass.
	protected final byte[] key = generateIV();

	/**
	 * Fresh SecureRandom bytes for each instance, so each new key encrypts identical data
	 * differently.
	 */
	protected final byte[] iv = generateIV();

	protected transient SecretKeySpec secretKeySpec;

	/**
	 * Used by both field initialisers; 16 bytes gives an AES-128 key and matches the 16-byte AES
	 * block size that the CBC IV must have.
	 */
	private byte[] generateIV() {
		Random r = new SecureRandom();
		byte[] iv = new byte[16];
		r.nextBytes(iv);
		return iv;
	}

	private AlgorithmParameterSpec getAlgorithmParameter() {
		return new IvParameterSpec(iv);
	}

	@Override
	public IDecrypter toDecrypter() {
		return new PassphraseDecrypter(getSecretKey(), getAlgorithmParameter(), ENCRYPTION_SCHEME);
	}

	@Override
	public IEncrypter toEncrypter() {
		return new PassphraseEncrypter(getSecretKey(), getAlgorithmParameter(), ENCRYPTION_SCHEME);
	}

	@Override
	public EncryptionLevel getLevel() {
		return EncryptionLevel.OBFUSCATION;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public boolean unlock(IEncryptionParameter encryptionParameter) {
		if (encryptionParameter instanceof Obfuscation)
			return true;
		return false;
	}

	private SecretKey getSecretKey() {
		return new SecretKeySpec(key, "AES");
	}

	@Override
	public boolean isCompatible(IEncryptionKey other) {
		if (other instanceof ObfuscationKey) {
			// Compatible only when both the key and the IV bytes match, since a difference in
			// either changes the cipher output.
			if (Arrays.equals(((ObfuscationKey) other).key, key) && Arrays.equals(((ObfuscationKey) other).iv, iv)) {
				return true;
			}
			return false;
		}
		return false;
	}

}
