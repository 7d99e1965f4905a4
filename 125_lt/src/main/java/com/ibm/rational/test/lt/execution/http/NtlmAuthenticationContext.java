package com.ibm.rational.test.lt.execution.http;

import com.ibm.rational.test.lt.provider.ntlm.NtlmAuthenticateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmChallengeMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmException;
import com.ibm.rational.test.lt.provider.ntlm.NtlmNegotiateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmParameters;

import java.io.IOException;

/**
 * The NTLM handshake of a connection, of the test's NTLM authentication element (its negotiate
 * domain and host, and the user, its domain, host and password that authenticate): the negotiate,
 * challenge and authenticate messages of the provider's NTLM (the authenticate message's responses
 * are made from the challenge's nonce and the password).
 */
public class NtlmAuthenticationContext implements INtlmAuthenticationContext {

	private static final String SCHEME = "NTLM "; //$NON-NLS-1$

	private final String negotiateDomain;
	private final String negotiateHost;
	private final String domain;
	private final String host;
	private final String user;
	private final String password;
	private boolean negotiating;
	private NtlmParameters challenge;

	public NtlmAuthenticationContext(String negotiateDomain, String negotiateHost, String domain, String host, String user, String password) {
		this.negotiateDomain = negotiateDomain;
		this.negotiateHost = negotiateHost;
		this.domain = domain;
		this.host = host;
		this.user = user;
		this.password = password;
	}

	public String getAuthorization() throws IOException {
		try {
			if (challenge == null) {
				negotiating = true;
				return SCHEME + new NtlmNegotiateMessage(new NtlmParameters(0, negotiateHost, negotiateDomain)).encode();
			}
			NtlmParameters answer = new NtlmParameters(challenge.getNonce(), domain, user, host, 0);
			challenge = null;
			return SCHEME + new NtlmAuthenticateMessage(answer).make(password);
		} catch (NtlmException e) {
			throw new IOException("NTLM message " + Integer.toHexString(e.id), e.exc); //$NON-NLS-1$
		}
	}

	public boolean isChallenge(String wwwAuthenticate) throws IOException {
		boolean answered = !negotiating;
		negotiating = false;
		if (answered || wwwAuthenticate == null || !wwwAuthenticate.startsWith(SCHEME))
			return false;
		try {
			challenge = new NtlmChallengeMessage(wwwAuthenticate.substring(SCHEME.length()).trim()).decode();
		} catch (NtlmException e) {
			throw new IOException("NTLM challenge " + Integer.toHexString(e.id), e.exc); //$NON-NLS-1$
		}
		return true;
	}
}
