package com.ibm.rational.test.lt.provider.ntlm;

import java.util.Arrays;

/**
 * Codec for the NTLM negotiate message, type 1. It converts between a base64 string and an
 * NtlmParameters object, and either one may be supplied first.
 */
public class NtlmNegotiateMessage implements INtlmMessage {
	/**
	 * Flags that encode() writes only when the parameters carry a flags value of 0.
	 */
	private static final int  DEFAULT_NEGFLAGS = NtlmParameters.NTLMSSP_NEGOTIATE_UNICODE |
		NtlmParameters.NTLMSSP_NEGOTIATE_NTLM |           // allow NTLM response
		NtlmParameters.NTLMSSP_NEGOTIATE_ALWAYS_SIGN ;    // sign
	
	String base64Encoding;
	NtlmParameters parameters;
	
	//
	// data interface:
	//
	//    decode() -- returns negotiated paramaters from base64Encoding
	//    encode() -- generates and returns base64Encoding from parameters
	//
	
	public NtlmNegotiateMessage( NtlmParameters parameters )
	{
		this.parameters = parameters;
	}
	
	public NtlmNegotiateMessage( String base64Encoding )
	{
		this.base64Encoding = base64Encoding;
	}
	
	public NtlmNegotiateMessage( NtlmParameters parameters, String base64Encoding )
	{
		this.base64Encoding = base64Encoding;
		this.parameters = parameters;
	}
	
	/**
	 * Fails with 257 on null or empty input, 258 if base64 decoding fails or the decoded bytes are
	 * too short for the fields they describe, 259 on a wrong prefix
	 * and 260 on a type other than 1. Fills the supplied parameters object, or a new one when none
	 * was given.
	 */
	public NtlmParameters decode() throws NtlmException {
		
		if( null == base64Encoding || 0 == base64Encoding.length() )
			throw new NtlmException( 257 );
		
		byte[] message = null;
		
		try {
			message = NtlmUtil.base64DecodeString( base64Encoding );
		} catch ( Exception e ) {
			throw new NtlmException( 258, e );
		}
		
		// 32 bytes cover the fixed part up to the host name offset at 28..31.
		if( message.length < 32 )
			throw new NtlmException( 258 );
		
		byte[] magic= new byte[NtlmUtil.NTLMMAGIC.length];
		System.arraycopy( message, 0, magic, 0, NtlmUtil.NTLMMAGIC.length );
		if( ! Arrays.equals( magic, NtlmUtil.NTLMMAGIC ) )
			throw new NtlmException( 259 );
		
		// The message type is a little-endian int at offset 8. A negotiate message must carry 1.
		if( 1 != NtlmUtil.octets2int( message, /* offset */ 8 ) )
			throw new NtlmException( 260 );
		
		if( null == parameters )
			parameters = new NtlmParameters();
		
		parameters.setFlags( NtlmUtil.octets2int( message, /* offset */ 12 ) );
		
		// Each name is described by a 2-byte length (at 16 or 24) and a 4-byte offset (at 20 or
		// 28) into the decoded bytes.
		short len = NtlmUtil.octets2short( message, /* offset */ 16 );
		int offset = NtlmUtil.octets2int( message, /* offset */ 20 );
		checkField( message, offset, len );
		parameters.setDomainName( new String( message, offset, len ) );
		
		len = NtlmUtil.octets2short( message, /* offset */ 24 );
		offset = NtlmUtil.octets2int( message, /* offset */ 28 );
		checkField( message, offset, len );
		parameters.setHostName( new String( message, offset, len ) );
		
		return parameters;
	}
	
	private static void checkField( byte[] message, int offset, int len ) throws NtlmException {
		if( len < 0 || offset < 0 || offset > message.length - len )
			throw new NtlmException( 258 );
	}
	
	/**
	 * A base64 string that is already stored is returned as is, so later changes to the parameters
	 * are not encoded. Fails with 513 when neither form is set.
	 */
	public String encode() throws NtlmException {
		String fqHostName, upCaseDomainName = null, upCaseHostName = null;
		
		if( null != base64Encoding ) {
			return base64Encoding;
			
		} else if( null == parameters ) {
			throw new NtlmException( 513 );
		}
		
		// HOST and DOMAIN names are always sent up-cased in Negotiate message
		
		int len = 32;  // offset past the fixed part of this message
		
		fqHostName = parameters.getHostName();
		// Calling toUpperCase() here means the host name must be non-null, or a NullPointerException is
		// thrown. The same holds for the domain name below.
		short hostNameLen = (short) fqHostName.toUpperCase().getBytes().length;
		
		int hostNameOffset = 0;
		// Empty names keep offset 0 and add no payload. For example, host "ws1" and domain "corp"
		// give host offset 32, domain offset 35 and a 39-byte message.
		if( 0 < hostNameLen ) {
			hostNameOffset = len;
			len += hostNameLen;
			upCaseHostName = fqHostName.toUpperCase();
		}
		
		// From here on, fqHostName holds the domain name.
		fqHostName = parameters.getDomainName();
		short domainNameLen = (short) fqHostName.toUpperCase().getBytes().length;
		
		int domainNameOffset = 0;
		if( 0 < domainNameLen ) {
			domainNameOffset = len;
			len += domainNameLen;
			upCaseDomainName = fqHostName.toUpperCase();
		}
		
		// build the message
		byte[] message = new byte[ len ];
		
		System.arraycopy( NtlmUtil.NTLMMAGIC, 0, message, 0, NtlmUtil.NTLMMAGIC.length );
		System.arraycopy( NtlmUtil.int2octets( 1 ), 0, message, /* offset */ 8, 4 );
		System.arraycopy( NtlmUtil.int2octets(
				(0 == parameters.getFlags()) ? DEFAULT_NEGFLAGS : parameters.getFlags() ),
				0, message, /* offset */ 12, 4 );
		System.arraycopy( NtlmUtil.short2octets( domainNameLen ), 0, message, /* offset */ 16, 2 );
		// Both 2-byte length fields for a name take the same value.
		System.arraycopy( NtlmUtil.short2octets( domainNameLen ), 0, message, /* offset */ 18, 2 );
		System.arraycopy( NtlmUtil.int2octets( domainNameOffset ), 0, message, /* offset */ 20, 4 );
		System.arraycopy( NtlmUtil.short2octets( hostNameLen ), 0, message, /* offset */ 24, 2 );
		System.arraycopy( NtlmUtil.short2octets( hostNameLen ), 0, message, /* offset */ 26, 2 );
		System.arraycopy( NtlmUtil.int2octets( hostNameOffset ), 0, message, /* offset */ 28, 4 );
		if( 0 < hostNameLen )
			System.arraycopy( upCaseHostName.getBytes(), 0, message, hostNameOffset, hostNameLen );
		if( 0 < domainNameLen )
			System.arraycopy( upCaseDomainName.getBytes(), 0, message, domainNameOffset, domainNameLen );
		
		try {
			base64Encoding = NtlmUtil.base64EncodeOctets( message );
		}
		catch( Exception e ) {
			throw new NtlmException( 514, e );
		}
		
		return base64Encoding;
	}
}
