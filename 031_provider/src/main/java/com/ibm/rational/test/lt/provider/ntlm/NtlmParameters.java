/*
 * Mutable holder for the values the NTLM message classes read and write: flags, names, nonce,
 * challenge responses and password. NtlmNegotiateMessage.decode sets flags, domain name and host
 * name on it, and encode reads those three back, so one object can carry a message in either
 * direction. Getters and setters store and hand back the same array references without copying
 * them. dump prints every field for debugging.
 */
package com.ibm.rational.test.lt.provider.ntlm;

public class NtlmParameters {
	/**
	 * Bit masks that are OR-ed into the flags word; NtlmNegotiateMessage builds its default from
	 * UNICODE, NTLM and ALWAYS_SIGN, which gives 0x00008201.
	 */
	public static final int NTLMSSP_NEGOTIATE_UNICODE = 0x00000001; 
	public static final int NTLMSSP_NEGOTIATE_OEM = 0x00000002;
	public static final int NTLMSSP_REQUEST_TARGET = 0x00000004;
	public static final int NTLMSSP_NEGOTIATE_SIGN = 0x00000010;
	public static final int NTLMSSP_NEGOTIATE_SEAL = 0x00000020;
	public static final int NTLMSSP_NEGOTIATE_LM_KEY = 0x00000080;
	public static final int NTLMSSP_NEGOTIATE_NTLM = 0x00000200; 
	public static final int NTLMSSP_NEGOTIATE_LOCAL_CALL = 0x00004000; 
	public static final int NTLMSSP_NEGOTIATE_ALWAYS_SIGN = 0x00008000;

	public static final int SIZEOF_NONCE = 8;

	private String domainName;
	/**
	 * NtlmNegotiateMessage.encode treats zero as unset and writes its default flags instead.
	 */
	private int flags;
	private String hostName;
	private byte[] lmChallengeResponse;
	private byte[] nonce;
	private byte[] ntChallengeResponse;
	private String password;
	private String targetName;
	private String userName;
	
	public NtlmParameters() {}
	
	/**
	 * Each constructor sets only the fields it takes; all the others stay null or 0.
	 */
	public NtlmParameters( int flags, String hostName, String domainName )
	{
		this.flags      = flags;
		this.hostName   = hostName;
		this.domainName = domainName;
	}
	
	public NtlmParameters( int flags, byte[] nonce, String targetName )
	{
		this.flags      = flags;
		this.nonce      = nonce;
		this.targetName = targetName;
	}
	
	public NtlmParameters( byte[] nonce, String domainName, String userName, String hostName, int flags )
	{
		this.nonce      = nonce;
		this.domainName = domainName;
		this.userName   = userName;
		this.hostName   = hostName;
		this.flags      = flags;
	}
	
	/**
	 * Returns the object to the no-argument state so it can be reused. Decoding into an existing
	 * object only overwrites flags, domain name and host name, so older fields stay in place
	 * unless they are cleared first.
	 */
	public void clear() {
		domainName = null;
		flags = 0;
		hostName = null;
		lmChallengeResponse = null;
		nonce = null;
		ntChallengeResponse = null;
		password = null;
		targetName = null;
		userName = null;
	}
	
	public String getDomainName() {
		return domainName;
	}
	
	public int getFlags() {
		return flags;
	}
	
	public String getHostName() {
		return hostName;
	}
	
	public byte[] getLmChallengeResponse() {
		return lmChallengeResponse;
	}
	
	public byte[] getNonce() {
		return nonce;
	}
	
	public byte[] getNtChallengeResponse() {
		return ntChallengeResponse;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getTargetName() {
		return targetName;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setDomainName( String domainName ) {
		this.domainName = domainName;
	}
	
	public void setFlags( int flags ) {
		this.flags = flags;
	}
	
	public void setHostName( String hostName ) {
		this.hostName = hostName;
	}
	
	public void setLmChallengeResponse( byte[] lmChallengeResponse ) {
		this.lmChallengeResponse = lmChallengeResponse;
	}
	
	public void setNonce( byte[] nonce ) {
		this.nonce = nonce;
	}
	
	public void setNtChallengeResponse( byte[] ntChallengeResponse ) {
		this.ntChallengeResponse = ntChallengeResponse;
	}
	
	public void setPassword( String password ) {
		this.password = password;
	}
	
	public void setTargetName( String targetName ) {
		this.targetName = targetName;
	}
	
	public void setUserName( String userName ) {
		this.userName = userName;
	}
	
	/**
	 * Strings are printed in brackets so an empty value can be told apart from null, and byte
	 * arrays go through NtlmUtil.dumpOctets.
	 */
	public void dump( String msg ) {
		System.out.println( "NTLMParameter dump -- " + msg + ":" );
		System.out.println( "    domainName [" + domainName + "]" );
		System.out.println( "    flags      " + flags );
		System.out.println( "    hostName   [" + hostName + "]" );
		NtlmUtil.dumpOctets( "    lmChallengeResponse", lmChallengeResponse );
		NtlmUtil.dumpOctets( "    nonce", nonce );
		NtlmUtil.dumpOctets( "    ntChallengeResponse", ntChallengeResponse );
		// the password itself is never printed
		System.out.println( "    password   [" + (null == password ? "null" : "********") + "]" );
		System.out.println( "    targetName [" + targetName + "]" );
		System.out.println( "    userName   [" + userName + "]" );
	}
}
