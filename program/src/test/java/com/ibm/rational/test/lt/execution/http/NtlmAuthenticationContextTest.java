package com.ibm.rational.test.lt.execution.http;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.provider.ntlm.NtlmAuthenticateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmChallengeMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmNegotiateMessage;
import com.ibm.rational.test.lt.provider.ntlm.NtlmParameters;

import org.junit.jupiter.api.Test;

/**
 * The handshake of a connection's NTLM context: only the challenge to its own negotiate message is
 * answered, once, with the authenticate message of that challenge's nonce; a challenge to the
 * authenticate message (the server refused it) is not answered again, so the request isn't sent
 * for ever, and the next request negotiates anew.
 */
class NtlmAuthenticationContextTest {

	@Test
	void answersTheChallengeToItsNegotiateMessageOnceWithItsNonce() throws Exception {
		byte[] nonce = { 1, 2, 3, 4, 5, 6, 7, 8 };
		String challenge = "NTLM " + new NtlmChallengeMessage(new NtlmParameters(0, nonce, "CORP")).encode();
		INtlmAuthenticationContext context = new NtlmAuthenticationContext("CORP", "WS1", "CORP", "WS2", "carol", "secret3");
		assertFalse(context.isChallenge(challenge), "no negotiate message was sent");

		String negotiate = context.getAuthorization();
		NtlmParameters negotiated = new NtlmNegotiateMessage(negotiate.substring(5)).decode();
		assertEquals("CORP WS1", negotiated.getDomainName() + " " + negotiated.getHostName());
		assertTrue(context.isChallenge(challenge));
		NtlmParameters sent = new NtlmAuthenticateMessage(context.getAuthorization().substring(5)).decode();
		NtlmParameters expected = new NtlmParameters(nonce, "CORP", "carol", "WS2", 0);
		new NtlmAuthenticateMessage(expected).make("secret3");
		assertEquals("CORP carol WS2", sent.getDomainName() + " " + sent.getUserName() + " " + sent.getHostName());
		assertArrayEquals(expected.getNtChallengeResponse(), sent.getNtChallengeResponse());

		assertFalse(context.isChallenge(challenge), "the authenticate message was refused");
		assertEquals(negotiate, context.getAuthorization(), "a new negotiate message");
		assertFalse(context.isChallenge("Basic realm=\"Shop\""));
	}
}
