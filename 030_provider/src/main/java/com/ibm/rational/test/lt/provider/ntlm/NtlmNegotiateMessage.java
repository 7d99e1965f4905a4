/*
 * Converts between an NTLM negotiate message in base64 text and the flags, domain and host name
 * held in an NtlmParameters object. decode parses the stored base64 string into parameters. encode
 * lays out a 32-byte header plus the name bytes and base64-encodes the result. Both methods share
 * the base64Encoding and parameters fields, so decode needs the string and encode needs the
 * parameters unless a string is already held. Once encode has produced or been given a string,
 * later calls return that string unchanged.
 */
package com.ibm.rational.test.lt.provider.ntlm;

import java.util.Arrays;

public class NtlmNegotiateMessage implements INtlmMessage 
{


	/**
	 * Sent when the parameters carry flags of zero; the OR gives 0x0001 | 0x0200 | 0x8000 =
	 * 0x8201.
	 */
	private static final int DEFAULT_NEGFLAGS = NtlmParameters.NTLMSSP_NEGOTIATE_UNICODE |
												NtlmParameters.NTLMSSP_NEGOTIATE_NTLM |
												NtlmParameters.NTLMSSP_NEGOTIATE_ALWAYS_SIGN;
	
	String base64Encoding;
	String charSet;
	NtlmParameters parameters;

	
	public NtlmNegotiateMessage(String base64Encoding)
	{
		this.base64Encoding = base64Encoding;
	}
	
	public NtlmNegotiateMessage(String base64Encoding, String charSet)
	{
		this.base64Encoding = base64Encoding;
		this.charSet        = charSet;
	}
	
	
	public NtlmNegotiateMessage(NtlmParameters parameters)
	{
		this.parameters = parameters;
	}
	
	public NtlmNegotiateMessage(NtlmParameters parameters, String base64Encoding)
	{
		this.base64Encoding = base64Encoding;
		this.parameters     = parameters;
	}


	
	public NtlmParameters decode() throws NtlmException
	{
		if((base64Encoding == null) || (base64Encoding.length() == 0))
		{
			throw new NtlmException(257);
		}
		
		byte[] msg =(byte[]) null;
		
		try
		{
			if(charSet != null)	{msg = NtlmUtil.base64DecodeString(base64Encoding, charSet);}
			else				{msg = NtlmUtil.base64DecodeString(base64Encoding);}
		}
		catch(Exception exc)
		{
			throw new NtlmException(258, exc);
		}
		
		// Header fields are read up to byte 31, so anything shorter than 32 bytes is rejected
		// before any offset is used.
		if((msg == null) || (msg.length < 32))
		{
			throw new NtlmException(258);
		}
		
		byte[] mag = new byte[NtlmUtil.NTLMMAGIC.length];	
		System.arraycopy(msg, 0, mag, 0, NtlmUtil.NTLMMAGIC.length);
		if(!Arrays.equals(mag, NtlmUtil.NTLMMAGIC))
		{
			throw new NtlmException(259);
		}

		
		if(NtlmUtil.octets2int(msg, 8) != 1)
		{
			throw new NtlmException(260);
		}

		// An NtlmParameters passed to the constructor is filled in place and returned, so the
		// caller's own object receives the decoded values.
		parameters = (parameters == null) ? new NtlmParameters() : parameters;

		
		parameters.setFlags(NtlmUtil.octets2int(msg, 12));
		// Domain length sits at byte 16 and its offset at 20, host length at 24 and offset at 28,
		// where encode writes them. A zero length with offset zero passes checkField and yields an
		// empty name.
		short len = NtlmUtil.octets2short(msg, 16);
		int   ofs = NtlmUtil.octets2int(msg, 20);
		checkField(msg, ofs, len);
		parameters.setDomainName(new String(msg, ofs, len));
		len = NtlmUtil.octets2short(msg, 24);
		ofs = NtlmUtil.octets2int(msg, 28);
		checkField(msg, ofs, len);
		parameters.setHostName(new String(msg, ofs, len));
		
		return parameters;
	}
	
	/**
	 * Rejects a field that would reach outside msg; a length of 0x8000 or more comes back negative
	 * from octets2short and fails here.
	 */
	private static void checkField(byte[] msg, int ofs, int len) throws NtlmException
	{
		if((len < 0) || (ofs < 0) || (ofs > msg.length - len))
		{
			throw new NtlmException(258);
		}
	}
	
	
	public String encode() throws NtlmException
	{
		if(base64Encoding != null)
		{
			return base64Encoding;
		}
		
		if(parameters == null)
		{
			throw new NtlmException(513);
		}
		
		// The body starts after the 32-byte header, host name first, then domain. Example: host
		// "pc1" and domain "dom" become "PC1" at offset 32 and "DOM" at offset 35, giving a
		// 38-byte message. An empty name keeps offset 0 and takes no space.
		int bodOfs = 32;

		String hstNam = parameters.getHostName().toUpperCase();
		short hstNamLen = (short) hstNam.getBytes().length;
		int   hstNamOfs = 0;
		if(hstNamLen > 0)
		{
			hstNamOfs = bodOfs;
			bodOfs += hstNamLen;	
		}

		String domNam = parameters.getDomainName().toUpperCase();
		short domNamLen = (short) domNam.getBytes().length;
		int   domNamOfs = 0;
		if(domNamLen > 0)
		{
			domNamOfs = bodOfs;
			bodOfs += domNamLen;	
		}
		
		byte[] msg = new byte[bodOfs];
		System.arraycopy(NtlmUtil.NTLMMAGIC, 0, msg, 0, NtlmUtil.NTLMMAGIC.length);
		byte[] bytBuf = NtlmUtil.int2octets(1);
		System.arraycopy(bytBuf, 0, msg, 8, bytBuf.length);
		bytBuf = NtlmUtil.int2octets
		         (parameters.getFlags() == 0 ? DEFAULT_NEGFLAGS : parameters.getFlags());
		System.arraycopy(bytBuf, 0, msg, 12, bytBuf.length);

		// Each length is written twice, at 16 and 18 for the domain and at 24 and 26 for the host;
		// decode reads only the first copy.
		bytBuf = NtlmUtil.short2octets(domNamLen);
		System.arraycopy(bytBuf, 0, msg, 16, bytBuf.length);
		System.arraycopy(bytBuf, 0, msg, 18, bytBuf.length);
		bytBuf = NtlmUtil.int2octets(domNamOfs);
		System.arraycopy(bytBuf, 0, msg, 20, bytBuf.length);

		bytBuf = NtlmUtil.short2octets(hstNamLen);
		System.arraycopy(bytBuf, 0, msg, 24, bytBuf.length);
		System.arraycopy(bytBuf, 0, msg, 26, bytBuf.length);
		bytBuf = NtlmUtil.int2octets(hstNamOfs);
		System.arraycopy(bytBuf, 0, msg, 28, bytBuf.length);
		
		if(hstNamLen > 0)
		{
			System.arraycopy(hstNam.getBytes(), 0, msg, hstNamOfs, hstNamLen);
		}
		if(domNamLen > 0)
		{
			System.arraycopy(domNam.getBytes(), 0, msg, domNamOfs, domNamLen);
		}	
		
		try
		{
			base64Encoding = NtlmUtil.base64EncodeOctets(msg); 
		}
		catch(Exception exc)
		{
			throw new NtlmException(514, exc);
		}
		
		return base64Encoding;
	}
	

}
