/*
 * Drives DefaultSender's request-reply calls with JMS objects built by nothing: a dynamic proxy
 * whose methods return further proxies for interface return types, and false, zero or null
 * otherwise. The test checks that a reply received for one request does not count as the reply to
 * the next one.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.junit.jupiter.api.Test;

/** A JMS sender's request-reply calls, on a provider that does nothing but hand back objects. */
class DefaultSenderTest {

	/**
	 * Recursive: each method that returns an interface yields a new do-nothing proxy, so chained
	 * calls never meet null. boolean and int get false and 0 because an invocation handler must
	 * not return null for a primitive return type.
	 */
	private static Object nothing(Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Class<?> r = method.getReturnType();
			return r.isInterface() ? nothing(r) : r == boolean.class ? false : r == int.class ? 0 : null;
		});
	}

	@Test
	void aSecondRequestWaitsForItsOwnReply() throws Exception {
		DefaultSender sender = new DefaultSender((Connection) nothing(Connection.class), (Session) nothing(Session.class), null, null, null);
		sender.sendAndReceiveText("first", null);
		// The reply is handed over by calling onMessage directly, as the provider's listener
		// callback would.
		sender.onMessage((Message) nothing(TextMessage.class));
		assertTrue(sender.hasReceivedMessage());

		sender.sendAndReceiveText("second", null);
		assertFalse(sender.hasReceivedMessage(), "the first reply is not the second's");
	}
}
