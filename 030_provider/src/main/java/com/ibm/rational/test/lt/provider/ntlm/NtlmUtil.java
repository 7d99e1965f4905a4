/*
 * Supplies the low-level pieces the NTLM message classes build on. These are little-endian
 * conversion between numbers and bytes, pairing bytes into chars, base64 through Crypto, MD4
 * hashing, DES with keys widened from 7 to 8 bytes, and a debug printer for byte arrays. Every
 * method is static and keeps no state, so calls can come in any order.
 */
package com.ibm.rational.test.lt.provider.ntlm;

import com.ibm.rational.test.lt.provider.crypto.MD4;
import com.ibm.rational.test.lt.provider.util.Crypto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class NtlmUtil 
{

	/**
	 * Seven bytes written to and compared against the start of each message; the byte that follows
	 * them is not part of this array.
	 */
	public static final byte[] NTLMMAGIC = {'N', 'T', 'L', 'M', 'S', 'S', 'P'};
	public static final int    SIZEOF_HASH = 21;
	public static final int    SIZEOF_CHAL_RESP = 24;
	

	/**
	 * Writes the least significant byte first. Example: 0x8201 becomes {0x01, 0x82, 0x00, 0x00}.
	 */
	public static byte[] int2octets(int val)
	{
		byte[] res = new byte[4];
		
		res[0] = (byte)  (val        & 0xFF);
		res[1] = (byte)  (val >>  8  & 0xFF);
		res[2] = (byte)  (val >> 16  & 0xFF);
		res[3] = (byte)  (val >> 24  & 0xFF);
		
		return res;
	}
	

	public static byte[] short2octets(short val)
	{
		byte[] res = new byte[2];
		
		res[0] = (byte)  (val       & 0xFF);
		res[1] = (byte)  (val >> 8  & 0xFF);
		
		return res;
	}
	
	
	/**
	 * Reverses int2octets, reading four bytes from offset with the lowest first; offset + 3 must
	 * lie inside the array.
	 */
	public static int octets2int(byte[] octets, int offset)
	{
		int res = octets[offset + 3] & 0xFF;
		res <<= 8;
		res |= octets[offset + 2] &0xFF;
		res <<= 8;
		res |= octets[offset + 1] &0xFF;
		res <<= 8;
		res |= octets[offset] &0xFF;
		
		return res;
	}
	
	
	/**
	 * Reads two bytes with the low byte first. The result is a short, so a high byte of 0x80 or
	 * more gives a negative value: {0x00, 0x80} gives -32768.
	 */
	public static short octets2short(byte[] octets, int offset)
	{
		short res = (short) (octets[offset + 1] & 0xFF);
		res <<= 8;
		res |= (short) (octets[offset] &0xFF);
		
		return res;
	}

	
	/**
	 * Turns length bytes into length/2 chars, building each from a byte pair with the low byte
	 * first; length is a byte count and is expected to be even.
	 */
	public static char[] octets2chars(byte[] octets, int offset, int length)
	{
		int resLen = length/2;
		char[] res = new char[resLen];
		
		for(int i = 0; i < length; i = i+2)
		{
			res[i/2] = (char) (octets[offset + i  + 1] & 0xFF);
			res[i/2] <<= 8;
			res[i/2] |= (char) (octets[offset + i] &0xFF);
		}
			
		return res;
	}	
	

	
	public static String base64EncodeOctets(byte[] octets) 
	   throws NoSuchAlgorithmException, NoSuchProviderException
	{
		
		return Crypto.BASE64_encode(octets);
	
	}
	
	
	/**
	 * When the named charset is not supported, prints the stack trace and falls back to the
	 * platform default charset, so decoding still goes ahead.
	 */
	public static byte[] base64DecodeString(String string, String charset)
	{
		byte[] bytes;
		
		try{
			bytes = string.getBytes(charset);
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
			bytes = string.getBytes();
		}
		return Crypto.BASE64_decode(bytes);
		
	}
	
	
	public static byte[] base64DecodeString(String string) 
	   throws NoSuchAlgorithmException, NoSuchProviderException, IOException
	{
			return Crypto.BASE64_decode(string.getBytes());
	}
	
	
	public static byte[] md4Encode(byte[] octets) 
	   throws NoSuchAlgorithmException, NoSuchProviderException
	{
		MD4 md4 = new MD4(octets);       
		return(md4.digest());
	}


	/**
	 * Uses DES in ECB mode with PKCS5 padding, so input that is a multiple of 8 bytes gains a full
	 * extra block: 8 bytes in give 16 out. The raw key must be 8 bytes, the size puffKey56
	 * returns.
	 */
	public static byte[] desEncrypt(byte[] rawKey, byte[] octets) 
		throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, 
		NoSuchAlgorithmException, NoSuchPaddingException
	{

		Cipher cip = Cipher.getInstance("DES/ECB/PKCS5Padding");
		Key key = new SecretKeySpec(rawKey, "DES");
		cip.init(Cipher.ENCRYPT_MODE, key);
		return(cip.doFinal(octets));
	
	}

	
	public static byte[] desDecrypt(byte[] rawKey, byte[] octets) 
		throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException, 
		NoSuchAlgorithmException, NoSuchPaddingException
	{

		Cipher cip = Cipher.getInstance("DES/ECB/PKCS5Padding");
		Key key = new SecretKeySpec(rawKey, "DES");
		cip.init(Cipher.DECRYPT_MODE, key);
		return(cip.doFinal(octets));
	
	}
	

	// spreads 7 key bytes (56 bits) starting at offset over an 8-byte DES key
	public static byte[] puffKey56(byte[] key56, int offset)
	{
		// Each output byte is built from two neighbouring input bytes by the shifts below, so
		// bytes offset to offset + 6 must exist. Example: seven 0xFF bytes give seven 0xFF bytes
		// followed by 0xFE.
		byte[] key64 = new byte[8];

		key64[0] = key56[offset];
		key64[1] = (byte) 
			(((key56[offset] & 0xFF) << 7 | (key56[offset + 1] & 0xFF) >> 1) & 0xFF);
		key64[2] = (byte) 
			(((key56[offset + 1] & 0xFF) << 6 | (key56[offset + 2] & 0xFF) >> 2) & 0xFF);
		key64[3] = (byte) 
			(((key56[offset + 2] & 0xFF) << 5 | (key56[offset + 3] & 0xFF) >> 3) & 0xFF);
		key64[4] = (byte) 
			(((key56[offset + 3] & 0xFF) << 4 | (key56[offset + 4] & 0xFF) >> 4) & 0xFF);
		key64[5] = (byte) 
			(((key56[offset + 4] & 0xFF) << 3 | (key56[offset + 5] & 0xFF) >> 5) & 0xFF);
		key64[6] = (byte) 
			(((key56[offset + 5] & 0xFF) << 2 | (key56[offset + 6] & 0xFF) >> 6) & 0xFF);
			key64[7] = (byte) ((key56[offset + 6] & 0xFF) << 1 & 0xFF);
		
		return key64;

	}


	/**
	 * Printable bytes appear as characters. Control, whitespace and negative bytes appear as a
	 * backslash and their signed decimal value, so a newline shows as \10 and 0xFF as \-1. Each
	 * value is followed by a space.
	 */
	public static void dumpOctets(String text, byte[] octets)
	{
		System.out.print(text + ": [");	
		if(octets != null)
		{
			for(int i = 0; i < octets.length; i++)
			{
				if (Character.isISOControl(octets[i])     ||
					Character.isWhitespace(octets[i])     ||
					octets[i] < 0)
				{
					System.out.print('\\');	
					System.out.print(octets[i]);
				}
				else
				{
					System.out.print((char)octets[i]);
				}
				
				System.out.print(' ');
			}	
		}
		else
		{
			String nullStr = "null";
			System.out.print(nullStr);	
		}
		
		System.out.println(']');
	}
	

}
