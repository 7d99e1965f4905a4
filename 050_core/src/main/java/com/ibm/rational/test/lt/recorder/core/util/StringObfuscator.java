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
     * ECB mode takes no IV, so the key alone is enough to decrypt, and PKCS5 padding lets input of
     * any length be encrypted.
     */
    private static final String ENCRYPTION_SCHEME = SECRET_KEY_ALGORITHM + "/ECB/PKCS5PADDING";
    private static final Base64 base64 = new Base64();

    public static String obfuscate(String inputString, String key) {

        // A null input yields null and a null key returns the input unchanged, so with no key set
        // the caller gets its plain text back.
        if (inputString == null)
            return null;
        else if (key == null)
            return inputString;

        try
        {
            byte[] secretKey = base64.decode(key);

            Cipher cipher = Cipher.getInstance(ENCRYPTION_SCHEME);
            // The decoded key must be 16, 24 or 32 bytes for AES; any other length makes init
            // throw InvalidKeyException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey, SECRET_KEY_ALGORITHM));
            byte[] encoded = cipher.doFinal(inputString.getBytes(STRING_ENCODING));
            return base64.encode(encoded);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new UnsupportedOperationException(e);
        }
        catch (InvalidKeyException e)
        {
            throw new UnsupportedOperationException(e);
        }
        catch (NoSuchPaddingException e)
        {
            throw new UnsupportedOperationException(e);
        }
        catch (IllegalBlockSizeException e)
        {
            throw new UnsupportedOperationException(e);
        }
        catch (BadPaddingException e)
        {
            throw new UnsupportedOperationException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new UnsupportedOperationException(e);
        }
    }

    public static String desObfuscate(String inputString, String key) {
        if (inputString == null)
            return null;
        else if (key == null)
            return inputString;

        try
        {
            byte[] secretKey = base64.decode(key);

            Cipher cipher = Cipher.getInstance(ENCRYPTION_SCHEME);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey, SECRET_KEY_ALGORITHM));
            // Ciphertext whose length is not a multiple of 16 bytes raises
            // IllegalBlockSizeException, and a wrong key typically fails the padding check with
            // BadPaddingException.
            byte[] decoded = cipher.doFinal(base64.decode(inputString));
            return new String(decoded, STRING_ENCODING);
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new UnsupportedOperationException(e);
        }
        catch (InvalidKeyException e)
        {
            throw new UnsupportedOperationException(e);
        }
        catch (NoSuchPaddingException e)
        {
            throw new UnsupportedOperationException(e);
        }
        catch (IllegalBlockSizeException e)
        {
            throw new UnsupportedOperationException(e);
        }
        catch (BadPaddingException e)
        {
            throw new UnsupportedOperationException(e);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new UnsupportedOperationException(e);
        }
    }

    public static String generateKey() {
        Random random = new SecureRandom();
        // 16 bytes gives an AES-128 key, which SecureRandom fills before it is Base64-encoded.
        byte[] key = new byte[16];
        random.nextBytes(key);
        return base64.encode(key);
    }
}
