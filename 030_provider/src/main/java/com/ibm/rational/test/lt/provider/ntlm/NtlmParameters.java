/*
 * Holds the values that NTLM messages carry or that are worked out along the way: flags, domain,
 * host, user, password, target name, nonce and the two challenge responses. Each field is set
 * through a constructor or setter and read back unchanged. NtlmNegotiateMessage reads and writes
 * only the flags, host and domain. clear resets every field, and dump prints them to standard
 * output.
 */
package com.ibm.rational.test.lt.provider.ntlm;

public class NtlmParameters 
{

	/**
	 * Bit values combined into the flags field; NtlmNegotiateMessage uses UNICODE, NTLM and
	 * ALWAYS_SIGN together as its default.
	 */
	public static final int NTLMSSP_NEGOTIATE_UNICODE      =     0x0001;
	public static final int NTLMSSP_NEGOTIATE_OEM          =     0x0002;
	public static final int NTLMSSP_REQUEST_TARGET         =     0x0004;
	public static final int NTLMSSP_NEGOTIATE_SIGN         =     0x0010;
	public static final int NTLMSSP_NEGOTIATE_SEAL         =     0x0020;
	public static final int NTLMSSP_NEGOTIATE_LM_KEY       =     0x0080;
	public static final int NTLMSSP_NEGOTIATE_NTLM         =     0x0200;
	public static final int NTLMSSP_NEGOTIATE_LOCAL_CALL   =     0x4000;
	public static final int NTLMSSP_NEGOTIATE_ALWAYS_SIGN  =     0x8000;
	
	public static final int SIZEOF_NONCE                   =          8;

	
	private String domainName;
	/**
	 * Zero means no flags were chosen; NtlmNegotiateMessage.encode then sends its default set
	 * instead.
	 */
	private int    flags;
	private String hostName;
	
	/**
	 * The byte-array fields are stored and returned as the same array objects, not copies, so a
	 * caller that later changes an array it passed in or read out also changes this object.
	 */
	private byte[] lmChallengeResponse;
	private byte[] nonce;
	private byte[] ntChallengeResponse;
	private String password;
	private String targetName;
	private String userName;
	
	
	public NtlmParameters()
	{
	}
	
	/**
	 * Fills just the three fields a negotiate message encodes; all other fields stay null.
	 */
	public NtlmParameters(int flags, String hostName, String domainName)
	{
		this.flags      = flags;
		this.hostName   = hostName;
		this.domainName = domainName;
	}

	public NtlmParameters(int flags, byte[] nonce, String targetName)
	{
		this.flags      = flags;
		this.nonce      = nonce;
		this.targetName = targetName;
	}
	
	public NtlmParameters
	(
		byte[] nonce, 
		String domainName, 
		String userName, 
		String hostName, 
		int flags
	)
	{
		this.nonce      = nonce;
		this.domainName = domainName;
		this.userName   = userName;
		this.hostName   = hostName;
		this.flags      = flags;
	}
	
	/**
	 * Sets every field back to null or zero, dropping the references to the password and
	 * responses; arrays handed in earlier are released but their contents are not overwritten.
	 */
	public void clear()
	{
		domainName           = null;
		flags                = 0;
		hostName             = null;
		lmChallengeResponse  = null;
		nonce                = null;
		ntChallengeResponse  = null;
		password             = null;
		targetName           = null;
		userName             = null;
	}

	public String getDomainName()
	{
		return domainName;
	}

	public int getFlags()
	{
		return flags;
	}

	public String getHostName()
	{
		return hostName;
	}

	public byte[] getLmChallengeResponse()
	{
		return lmChallengeResponse;
	}
	
	public byte[] getNonce()
	{
		return nonce;
	}
	
	public byte[] getNtChallengeResponse()
	{
		return ntChallengeResponse;
	}
	
	public String getPassword()
	{
		return password;
	}
	
	public String getTargetName()
	{
		return targetName;
	}
	
	public String getUserName()
	{
		return userName;
	}

	public void setDomainName(String domainName)
	{
		this.domainName = domainName;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}

	public void setLmChallengeResponse(byte[] lmChallengeResponse)
	{
		this.lmChallengeResponse = lmChallengeResponse;
	}
	
	public void setNonce(byte[] nonce)
	{
		this.nonce = nonce;
	}
	
	public void setNtChallengeResponse(byte[] ntChallengeResponse)
	{
		this.ntChallengeResponse = ntChallengeResponse;
	}
	
	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setTargetName(String targetName)
	{
		this.targetName = targetName;
	}
	
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	/**
	 * String values are framed in brackets so empty strings and surrounding spaces stay visible.
	 * Arrays go through NtlmUtil.dumpOctets, which prints "null" for a missing one.
	 */
	public void dump(String text)
	{
		System.out.println("NTLMParameter dump -- " + text + ":");
		System.out.println("    domainName [" + domainName + "]");
		System.out.println("    flags      " + flags);
		System.out.println("    hostName   [" + hostName   + "]");
		
		NtlmUtil.dumpOctets("    lmChallengeResponse", lmChallengeResponse);
		NtlmUtil.dumpOctets("    nonce", nonce);
		NtlmUtil.dumpOctets("    ntChallengeResponse", ntChallengeResponse);

		// the password itself is never written out
		System.out.println("    password   [" + (password == null ? null : "********") + "]");
		System.out.println("    targetName [" + targetName + "]");
		System.out.println("    userName   [" + userName   + "]");
	}
	

	
}
