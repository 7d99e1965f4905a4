package com.ibm.rational.test.lt.recorder.core.util;

import com.ibm.rational.test.lt.provider.crypto.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class StringObfuscator {
	
	private static final String SECRET_KEY_ALGORITHM = "AES";
	private static final String STRING_ENCODING = "UTF-8";
	
	/**
	 * PKCS5 padding rounds the input up to a multiple of 16 bytes, so a 5-byte string gives 16
	 * bytes of ciphertext and a 16-byte string gives 32.
	 */
	private static final String ENCRYPTION_SCHEME = "AES/ECB/PKCS5PADDING";
	
	/**
	 * A null input returns null, and a null key returns the input unchanged. Every checked
	 * failure, such as a key that does not decode to a valid AES length, is rethrown as
	 * UnsupportedOperationException.
	 */
	public static String obfuscate (final String inputString, final String secretKey)  {
		if (inputString == null){
			return null;
		} else if (secretKey == null){
			return inputString;
		} else {
			try {	
				final byte[] seckeyB = Base64.decode (secretKey);
				
				Cipher encoder = Cipher.getInstance (ENCRYPTION_SCHEME);
				encoder.init (Cipher.ENCRYPT_MODE, new SecretKeySpec (seckeyB, SECRET_KEY_ALGORITHM));
				final byte[] encryptedB = encoder.doFinal (inputString.getBytes (STRING_ENCODING));
				
				return Base64.encode (encryptedB);
			} catch (NoSuchAlgorithmException e) {
				throw new UnsupportedOperationException (e);
			} catch (InvalidKeyException e) {
				throw new UnsupportedOperationException (e);
			} catch (NoSuchPaddingException e) {
				throw new UnsupportedOperationException (e);
			} catch (IllegalBlockSizeException e) {
				throw new UnsupportedOperationException (e);
			} catch (BadPaddingException e) {
				throw new UnsupportedOperationException (e);
			} catch (UnsupportedEncodingException e) {
				throw new UnsupportedOperationException (e);
			}
		}
	}
	
	public static String desObfuscate (final String encryptedString, final String secretKey)  {
		if (encryptedString == null){
			return null;
		} else if (encryptedString.isEmpty()) {
			return encryptedString; // empty string. do not bother decoding...
		} else if (secretKey == null){
			return encryptedString;
		} else {
			try {
				final byte[] seckeyB = Base64.decode (secretKey);
				
				Cipher decoder = Cipher.getInstance (ENCRYPTION_SCHEME);
				decoder.init (Cipher.DECRYPT_MODE, new SecretKeySpec (seckeyB, SECRET_KEY_ALGORITHM));
				
				final byte[] decryptedB = decoder.doFinal (Base64.decode (encryptedString));
				
				return new String (decryptedB, STRING_ENCODING);
			} catch (NoSuchAlgorithmException e) {
				throw new UnsupportedOperationException (e);
			} catch (InvalidKeyException e) {
				throw new UnsupportedOperationException (e);
			} catch (NoSuchPaddingException e) {
				throw new UnsupportedOperationException (e);
			} catch (IllegalBlockSizeException e) {
				throw new UnsupportedOperationException (e);
			} catch (BadPaddingException e) {
				throw new UnsupportedOperationException (e);
			} catch (UnsupportedEncodingException e) {
				throw new UnsupportedOperationException (e);
			}
		}
	}
	
	/**
	 * Returns 16 SecureRandom bytes as Base64, which both other methods decode into an AES-128
	 * key.
	 */
	public static String generateKey () {
		Random r = new SecureRandom ();
		byte[] seckey = new byte[16]; // 128bits key for AES
		
		r.nextBytes (seckey);
		
		return Base64.encode (seckey);
	}
}
