/*
 * Checks that ServiceContextStringAdaptor.getInstance wraps a TeamServiceContext in an object
 * whose toString reads the context only when called: the user id and request are set after the
 * wrapper is made, yet both appear in the text. getInstance(null) renders as "null".
 */
package com.ibm.team.repository.servlet.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.repository.service.internal.TeamServiceContext;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;

/** The team server's log text of a request's context (360), rendered when it is written, not when it is made. */
class ServiceContextStringAdaptorTest {

	@Test
	void theContextIsRenderedAsItIsWhenWritten() {
		TeamServiceContext context = new TeamServiceContext();
		Object text = ServiceContextStringAdaptor.getInstance(context);
		context.setUserid("alice");
		context.setHttpServletRequest((HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> switch (m.getName()) {
					case "getMethod" -> "POST";
					case "getScheme" -> "https";
					case "getServerName" -> "localhost";
					case "getServerPort" -> 9443;
					case "getContextPath" -> "/jts";
					default -> null;
				}));
		String state = text.toString();
		assertTrue(state.startsWith("TeamServiceContext state\n"), state);
		assertTrue(state.contains("\tUserId: alice\n\tIs executing in method: false\n"), state);
		assertTrue(state.contains("\tRequest method: POST\n\tRepository URL: https://localhost:9443/jts\n"), state);
		assertEquals("null", ServiceContextStringAdaptor.getInstance(null).toString());
	}
}
