/*
 * Key for passphrase encryption: the random IV and salt, the iteration count and the scheme are
 * serialized, while the AES key derived from the passphrase is transient. After creation or reload
 * the key is locked until unlock derives secretKeySpec from a PassphraseBasedEncryption parameter.
 * Only then can toDecrypter or toEncrypter build a PassphraseDecrypter or PassphraseEncrypter;
 * before that they throw IllegalStateException.
 */
package com.ibm.rational.test.lt.recorder.core.internal.io.persistent;

import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.encrypt.PassphraseBasedEncryption;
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

/**
Creates the {@link IDecrypter} implementations for encrypted Recsessions.
NOT VISIBLE from the api
*/

public class PassphraseBasedEncryptionKey implements IEncryptionKey {

	private static final String DEFAULT_ENCRYPTION_SCHEME = "AES/CBC/PKCS5PADDING";
	private static final int DEFAULT_ITERATIONS = 4862;
	private static final long serialVersionUID = 5749597680042606690L;

	protected final byte[] iv = generateIV();
	/**
	 * The salt comes from the same 16-byte SecureRandom generator as the IV but is a separate
	 * draw, and it is mixed into every hashing round in unlock.
	 */
	protected final byte[] salt = generateIV();

	/**
	 * Stored with the key, so a reloaded key derives its AES key with the same count it was
	 * written with.
	 */
	protected final short iterations;
	protected final String scheme;

	/** Key used to encrypt Packets. Regenerated on the fly each reload. */
	protected transient SecretKeySpec secretKeySpec;

	public PassphraseBasedEncryptionKey() {
		this.iterations = DEFAULT_ITERATIONS;
		this.scheme = DEFAULT_ENCRYPTION_SCHEME;
	}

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
		checkPassphrase();
		return new PassphraseDecrypter(secretKeySpec, getAlgorithmParameter(), scheme);
	}

	@Override
	public IEncrypter toEncrypter() {
		checkPassphrase();
		return new PassphraseEncrypter(secretKeySpec, getAlgorithmParameter(), scheme);
	}

	private void checkPassphrase() {
		if (secretKeySpec == null)
			throw new IllegalStateException("Passphrase has not been specified");
	}

	@Override
	public EncryptionLevel getLevel() {
		return EncryptionLevel.PASSPHRASE;
	}

	@Override
	public boolean isLocked() {
		if(secretKeySpec==null)
			return true;
		return false;
	}

	@Override
	public boolean unlock(IEncryptionParameter encryptionParameter) {
		if (!(encryptionParameter instanceof PassphraseBasedEncryption))
			return false;
		String passphrase = ((PassphraseBasedEncryption) encryptionParameter).getPassphrase();

		byte[] key = new byte[16];

		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");

			byte[] passBytes = passphrase.getBytes("UTF-8");
			byte[] saltedPass = new byte[passBytes.length + salt.length];
			System.arraycopy(passBytes, 0, saltedPass, 0, passBytes.length);
			System.arraycopy(salt, 0, saltedPass, passBytes.length, salt.length);
			// Each round appends the salt again and hashes with SHA-256, so the first round hashes
			// passphrase, salt and salt, and later rounds hash the 32-byte digest plus the salt.
			// With a 5-byte passphrase the first input is 37 bytes and every later one is 48
			// bytes.
			for (int i = 0; i < iterations; i++) {
				saltedPass = salt(saltedPass);
				saltedPass = digest.digest(saltedPass);
			}

			// Only the first 16 of the 32 digest bytes are kept, giving an AES-128 key. unlock
			// returns true for any passphrase, because nothing here checks the passphrase against
			// the data.
			key = Arrays.copyOfRange(saltedPass, 0, 16);

			secretKeySpec = new SecretKeySpec(key, "AES");
			return true;
		} catch (UnsupportedEncodingException e) {
			throw new UnsupportedOperationException(e);// Should not occur
		} catch (NoSuchAlgorithmException e) {
			throw new UnsupportedOperationException(e);// Should not occur
		}
	}

	private byte[] salt(byte[] key) {
		byte[] salted = new byte[key.length + salt.length];
		System.arraycopy(key, 0, salted, 0, key.length);
		System.arraycopy(salt, 0, salted, key.length, salt.length);
		return salted;
	}

	@Override
	public boolean isCompatible(IEncryptionKey other) {
		if (other instanceof PassphraseBasedEncryptionKey) {
			// Only the IV is compared; the salt and the iteration count play no part.
			return Arrays.equals(((PassphraseBasedEncryptionKey)other).iv, iv);
		}
		return false;
	}

}
