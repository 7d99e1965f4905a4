/*
 * Static helpers shared by the NTLM message classes: little-endian packing of ints and shorts for
 * fixed-offset message fields, base64 conversion, an MD4 digest, DES in ECB mode, expansion of a
 * 7-byte key slice to 8 bytes, and a byte dump for debugging. No state is kept between calls.
 */
package com.ibm.rational.test.lt.provider.ntlm;

import com.ibm.misc.BASE64Decoder;
import com.ibm.misc.BASE64Encoder;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.StringTokenizer;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

//
// miscellaneous utilties
//
public class NtlmUtil {
	
	/**
	 * Prefix that NtlmNegotiateMessage writes at offset 0 and compares against the start of each
	 * decoded message.
	 */
	public static final byte[] NTLMMAGIC = { 0x4e, 0x54, 0x4c, 0x4d, 0x53, 0x53, 0x50 };
	public static final int SIZEOF_HASH = 21;
	public static final int SIZEOF_CHAL_RESP = 24;
	
	//
	// utility methods (static)
	//
	
	public static byte[] int2octets( int i )
	{
		// Least significant byte first: 0x12345678 becomes 78 56 34 12.
		byte[] octets = new byte[4];
		
		octets[ 0 ] = (byte) (i & 0xFF);
		octets[ 1 ] = (byte) ((i >> 8) & 0xFF);
		octets[ 2 ] = (byte) ((i >> 16) & 0xFF);
		octets[ 3 ] = (byte) ((i >> 24) & 0xFF);
		
		return octets;
	}
	
	public static byte[] short2octets( short i )
	{
		byte[] octets = new byte[2];
		
		octets[ 0 ] = (byte) (i & 0xFF);
		octets[ 1 ] = (byte) ((i >> 8) & 0xFF);
		
		return octets;
	}
	
	public static int octets2int( byte[] octets, int off )
	{
		// Inverse of int2octets; it reads octets[off..off+3], so off must leave four bytes or the
		// array index throws.
		return ((((octets[ off + 3 ] & 0xff) << 8 |
			(octets[ off + 2 ] & 0xff)) << 8 |
			(octets[ off + 1 ] & 0xff)) << 8 |
			(octets[ off ] & 0xff) );
	}
	
	/**
	 * Two bytes, low byte first: 34 12 gives 0x1234, and a second byte with its high bit set makes
	 * the result negative.
	 */
	public static short octets2short( byte[] octets, int off )
	{
		// hmmm -- signed short?
		return (short) ( (short) ((short) (octets[ off + 1 ] & 0xff) << 8) |
			((short) (octets[ off ] & 0xff)) );
	}
	
	public static char[] octets2chars( byte[] octets, int off, int length )
	{
		// Each byte pair, low byte first, becomes one char, so 41 00 gives 'A'; length should be
		// even, since the output holds length/2 chars.
		char[] outbuf = new char[length/2];
		
		for( int i = 0; i < length; i += 2 ) {
			outbuf[i/2] = (char) (octets[ off + i + 1] & 0xff);
			outbuf[i/2] <<= 8;
			outbuf[i/2] |= (char) (octets[ off + i ] & 0xff);
		}
		
		return outbuf;
	}
	
	public static String base64EncodeOctets( byte[] octets )
		throws NoSuchAlgorithmException, NoSuchProviderException
	{
		BASE64Encoder enc = new BASE64Encoder();
		String base64 = enc.encode( octets );
		
		// Splitting on whitespace and rejoining drops any line breaks the encoder inserts, which
		// leaves a single-line string.
		StringTokenizer toks = new StringTokenizer( base64 );
		StringBuffer sb = new StringBuffer();
		while( toks.hasMoreTokens() )
			sb.append( toks.nextToken() );
		
		return sb.toString();
	}
	
	public static byte[] base64DecodeString( String base64 )
		throws NoSuchAlgorithmException, NoSuchProviderException, IOException
	{
		BASE64Decoder dec = new BASE64Decoder();
		return dec.decodeBuffer( base64 );
	}
	
	public static byte[] md4Encode( byte[] octets )
		throws NoSuchAlgorithmException, NoSuchProviderException
	{
		// The IBMJCE provider is named explicitly; if it is not registered,
		// NoSuchProviderException is thrown.
		MessageDigest md4Digest = MessageDigest.getInstance( "MD4", "IBMJCE" );
		md4Digest.update( octets, 0, octets.length );
		return md4Digest.digest();
	}
	
	public static byte[] desEncrypt( byte[] key, byte[] data )
		throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException,
		NoSuchAlgorithmException, NoSuchPaddingException
	{
		// PKCS5 padding always adds at least one byte, so an 8-byte block encrypts to 16 bytes.
		Cipher cipher = Cipher.getInstance( "DES/ECB/PKCS5Padding" );
		cipher.init( Cipher.ENCRYPT_MODE, new SecretKeySpec( key, "DES" ) );
		return cipher.doFinal( data );
	}
	
	public static byte[] desDecrypt( byte[] key, byte[] data )
		throws BadPaddingException, IllegalBlockSizeException, InvalidKeyException,
		NoSuchAlgorithmException, NoSuchPaddingException
	{
		// Input must carry the same padding; a wrong key or corrupted data usually surfaces as
		// BadPaddingException.
		Cipher cipher = Cipher.getInstance( "DES/ECB/PKCS5Padding" );
		cipher.init( Cipher.DECRYPT_MODE, new SecretKeySpec( key, "DES" ) );
		return cipher.doFinal( data );
	}
	
	public static byte[] puffKey56( byte[] key, int off )
	{
		// Uses key[off] through key[off+6]. Each output byte takes the low bits of one input byte
		// shifted up and the high bits of the next shifted down, and the last byte is key[off+6]
		// shifted left by one.
		byte[] puffKey = new byte[8];
		
		puffKey[ 0 ] = key[ off ];
		puffKey[ 1 ] = (byte) ((((key[ off     ] & 0xff) << 7) |
								 ((key[ off + 1 ] & 0xff) >> 1)) & 0xff);
		puffKey[ 2 ] = (byte) ((((key[ off + 1 ] & 0xff) << 6) |
								 ((key[ off + 2 ] & 0xff) >> 2)) & 0xff);
		puffKey[ 3 ] = (byte) ((((key[ off + 2 ] & 0xff) << 5) |
								 ((key[ off + 3 ] & 0xff) >> 3)) & 0xff);
		puffKey[ 4 ] = (byte) ((((key[ off + 3 ] & 0xff) << 4) |
								 ((key[ off + 4 ] & 0xff) >> 4)) & 0xff);
		puffKey[ 5 ] = (byte) ((((key[ off + 4 ] & 0xff) << 3) |
								 ((key[ off + 5 ] & 0xff) >> 5)) & 0xff);
		puffKey[ 6 ] = (byte) ((((key[ off + 5 ] & 0xff) << 2) |
								 ((key[ off + 6 ] & 0xff) >> 6)) & 0xff);
		puffKey[ 7 ] = (byte) (((key[ off + 6 ] & 0xff) << 1) & 0xff);
		        
		return puffKey;
	}
	
	public static void dumpOctets( String hdr, byte[] octets ) {
		System.out.print( hdr + ": [" );
		if( null == octets ) {
			System.out.print( "null" );
		}
		else {
			for( int i = 0; i < octets.length; i++ ) {
				// Control, whitespace and negative bytes print as a backslash and a signed
				// decimal, so 0x0A prints \10 and 0xFF prints \-1; all other bytes print as
				// characters.
				if( Character.isISOControl( (char) octets[i] ) ||
						Character.isWhitespace( (char) octets[i] ) ||
						0 > octets[i] ) {
					System.out.print( '\\' );
					System.out.print( (byte) octets[i] );
				}
				else {
					System.out.print( (char) octets[i] );
				}
				System.out.print( ' ' );
			}
		}
		System.out.println( "]" );
	}
}
