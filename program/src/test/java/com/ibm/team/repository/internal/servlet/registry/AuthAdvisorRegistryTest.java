/*
 * Loads a contribution into the Eclipse extension registry that defines an authAdvisor extension
 * point and three authAdvisor elements. It then checks AuthAdvisorRegistry, which reads those
 * elements, asks each advisor in turn for a request's handler, and looks advisors up by realm. The
 * registry is shared across the process: setup reuses the default registry when one exists and
 * adds the contribution only when the point is missing, so the class runs alone or after others.
 * Requests are proxies that answer only the X-Token header.
 */
package com.ibm.team.repository.internal.servlet.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.team.repository.service.auth.IAuthAdvisor;
import com.ibm.team.repository.service.auth.IAuthHandler;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The team server's authentication advisors (360), read from the authAdvisor extensions of an extension
 * registry that holds the service plug-in's contribution.
 */
class AuthAdvisorRegistryTest {

	/**
	 * One shared instance, so assertSame can check that the handler comes from TokenAdvisor.
	 */
	static final IAuthHandler TOKEN_HANDLER = new IAuthHandler() {
	};

	/** Claims the requests that carry a token. */
	public static class TokenAdvisor implements IAuthAdvisor {
		public IAuthHandler getAuthHandler(HttpServletRequest request) {
			// Claims a request only when it carries an X-Token header, with any value.
			return request.getHeader("X-Token") != null ? TOKEN_HANDLER : null;
		}
	}

	/** Claims no request. */
	public static class NoAdvisor implements IAuthAdvisor {
		public IAuthHandler getAuthHandler(HttpServletRequest request) {
			return null;
		}
	}

	/**
	 * The contributor's name supplies the prefix of the point's full id used by the extension
	 * element. NoAdvisor comes first, so a claiming advisor is shown to be found after one that
	 * declines. The third element has no realm attribute.
	 */
	private static final String PLUGIN = "<plugin><extension-point id=\"authAdvisor\" name=\"Authentication advisors\"/>"
			+ "<extension point=\"com.ibm.team.repository.service.authAdvisor\">"
			+ "<authAdvisor realm=\"none\" displayName=\"No one\"><extensionService class=\"" + NoAdvisor.class.getName() + "\"/></authAdvisor>"
			+ "<authAdvisor realm=\"token\"><extensionService class=\"" + TokenAdvisor.class.getName() + "\"/></authAdvisor>"
			+ "<authAdvisor displayName=\"Without a realm\"><extensionService class=\"" + TokenAdvisor.class.getName() + "\"/></authAdvisor>"
			+ "</extension></plugin>";

	@BeforeAll
	static void registry() throws Exception {
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry == null) { // as LicensingRegistry, whose tests may share this one
			// Creates a registry with a fresh master token and installs it as the default
			// provider, so the AuthAdvisorRegistry instances built later find it.
			IExtensionRegistry created = RegistryFactory.createRegistry(null, new Object(), null);
			RegistryFactory.setDefaultRegistryProvider(() -> created);
			registry = created;
		}
		// The contribution is added without persistence. assertTrue fails setup if the registry
		// rejects the XML.
		if (registry.getExtensionPoint("com.ibm.team.repository.service.authAdvisor") == null)
			assertTrue(registry.addContribution(new ByteArrayInputStream(PLUGIN.getBytes(StandardCharsets.UTF_8)),
					ContributorFactorySimple.createContributor("com.ibm.team.repository.service"), false, "service", null, null));
	}

	private static HttpServletRequest request(String token) {
		// getHeader("X-Token") returns the given token, and every other call returns null.
		return (HttpServletRequest) Proxy.newProxyInstance(AuthAdvisorRegistryTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> method.getName().equals("getHeader") && "X-Token".equals(args[0]) ? token : null);
	}

	@Test
	void theFirstAdvisorThatClaimsARequestGivesItsHandlerAndAdvisorsAreFoundByRealm() throws Exception {
		AuthAdvisorRegistry registry = new AuthAdvisorRegistry();

		// NoAdvisor declines and TokenAdvisor claims. Without a token every advisor declines,
		// giving null.
		assertSame(TOKEN_HANDLER, registry.getAuthHandler(request("t1")));
		assertNull(registry.getAuthHandler(request(null)));
		assertTrue(registry.getAuthAdvisorByRealm("token") instanceof TokenAdvisor);
		// An empty or unknown realm finds no advisor, while a null realm is refused with an
		// exception.
		assertNull(registry.getAuthAdvisorByRealm(""));
		assertNull(registry.getAuthAdvisorByRealm("basic"));
		assertThrows(IllegalArgumentException.class, () -> registry.getAuthAdvisorByRealm(null));
	}

	@Test
	void anAdvisorWithoutARealmIsLeftOut() {
		List<IAuthAdvisorDescriptor> descriptors = new AuthAdvisorRegistry().getDescriptors();

		// The element without a realm is left out, and the other two keep their declared order.
		assertEquals(List.of("none", "token"), descriptors.stream().map(IAuthAdvisorDescriptor::getRealmAttribute).toList());
		assertEquals("No one", descriptors.get(0).getDisplayNameAttribute());
	}
}
