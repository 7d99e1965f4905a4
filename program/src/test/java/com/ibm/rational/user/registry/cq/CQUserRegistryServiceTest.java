/*
 * Runs CQUserRegistryService and CQQueryHandler against the change-request server that
 * CqWsOnlyProvider.serve sets up for URL. Before each test, server() fills that server with users
 * and groups, copies CONFIGURATION into system properties so the factory selects
 * CQUserRegistryService with its connection settings, starts the in-memory repository with the
 * user management service, and gives the request context a proxy servlet request that answers
 * getLocale with English. Tests then go through UserRestService, through a registry built
 * directly, or through a query handler with its own provider. configuration() clears those
 * properties again after each test.
 */
package com.ibm.rational.user.registry.cq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.stp.client.internal.cq.CqWsOnlyProvider;
import com.ibm.rational.user.common.IGroup;
import com.ibm.rational.user.common.IUser;
import com.ibm.rational.user.common.IUserAttribute;
import com.ibm.rational.user.common.IUserManagementService;
import com.ibm.rational.user.common.IUserRestService;
import com.ibm.rational.user.common.UserRegistryServiceException;
import com.ibm.rational.user.service.UserManagementService;
import com.ibm.rational.user.service.UserRestService;
import com.ibm.rational.user.service.internal.UserRegistryServiceFactory;
import com.ibm.rational.wvcm.stp.cq.CqProvider;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.InMemoryRepository;
import com.ibm.team.repository.service.internal.TeamServiceContext;

import compat.java.security.acl.Group;

import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.wvcm.ProviderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The change-request user registry (285) as the user service (286) selects it, on the change-request server's stand-in. */
class CQUserRegistryServiceTest {

	static final String URL = "http://cq.test/cqweb";
	/**
	 * Map.of takes at most ten pairs and this holds nine; the service account must match a user
	 * the server knows, and the project-lead list names its user by email, the LDAP field in one
	 * test.
	 */
	static final Map<String, String> CONFIGURATION = Map.of(
			"com.ibm.rational.user.service", CQUserRegistryService.class.getName(),
			"user.registry.cq.dbSet", "7.0.0", "user.registry.cq.userDb", "SAMPL",
			"user.registry.cq.connectionUrl", URL,
			"user.registry.cq.connectionUsername", "svc", "user.registry.cq.connectionPassword", "svc-pw",
			"user.registry.cq.auto.generate.jazz.groups", "true",
			"user.registry.cq.auto.generate.JazzAdmins", "svc",
			"user.registry.cq.auto.generate.JazzProjectLeads", "dan@example.org");

	CqWsOnlyProvider.Server server;
	UserRestService rest = new UserRestService();

	@BeforeEach
	void server() {
		// The dbSet and database names match the ones in CONFIGURATION.
		server = CqWsOnlyProvider.serve(URL, "7.0.0", "SAMPL");
		server.addUser("svc", "svc-pw");
		// addUser takes login and password, then attribute name and value pairs; bob's mask 1 has
		// bit 1 clear, so he is admin through is_superuser but not a project lead.
		server.addUser("bob", "pw-bob", "fullname", "Builder,Bob", "email", "bob@example.org", "is_superuser", "1", "ratl_priv_mask", "1");
		// Mask 6 is binary 110, so bit 1 is set and carol is a project lead; dan's mask 5, binary
		// 101, is not, so he leads only through the configured list.
		server.addUser("carol", "pw-carol", "fullname", "Carol", "email", "carol@example.org", "ratl_priv_mask", "6");
		server.addUser("dan", "pw-dan", "email", "dan@example.org", "ratl_priv_mask", "5");
		// is_active 0 keeps eve out of user lists and lookups, and her login is refused.
		server.addUser("eve", "pw-eve", "is_active", "0");
		server.addGroup("Testers").users.add("carol");
		// QA holds a user and the Testers group, so group members can be groups.
		CqWsOnlyProvider.Group qa = server.addGroup("QA");
		qa.users.add("bob");
		qa.groups.add("Testers");
		// Set before INSTANCE.start() so the factory starts with this configuration.
		CONFIGURATION.forEach(System::setProperty);
		UserRegistryServiceFactory.INSTANCE.start();
		InMemoryRepository.start().register(IUserManagementService.class, new UserManagementService());
		// The proxy returns English for getLocale and null for every other method.
		TeamServiceContext.getCurrent().setHttpServletRequest((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getLocale") ? Locale.ENGLISH : null));
	}

	@AfterEach
	void configuration() {
		// Clears exactly the CONFIGURATION keys, including the password one test overrides.
		CONFIGURATION.keySet().forEach(System::clearProperty);
	}

	/**
	 * Sets public fields by reflection from name and value pairs; for example params(new
	 * ParamsGetUser(), "name", "bob") sets name to "bob".
	 */
	static <T> T params(T params, String... fieldsAndValues) throws Exception {
		for (int i = 0; i < fieldsAndValues.length; i += 2)
			params.getClass().getField(fieldsAndValues[i]).set(params, fieldsAndValues[i + 1]);
		return params;
	}

	static List<String> names(Object[] principals) {
		// Registry calls return Principals and rest calls return IUsers, so both are mapped to
		// names here.
		return Arrays.stream(principals).map(p -> p instanceof Principal ? ((Principal) p).getName() : ((IUser) p).getName()).toList();
	}

	@Test
	void theUserServiceListsAndAuthenticatesUsersAndGroupsThroughTheChangeRequestServer() throws Exception {
		// eve is inactive and missing from the list.
		assertEquals(List.of("bob", "carol", "dan", "svc"), names(rest.getUsers(params(new IUserRestService.ParamsGetUsers(), "namePattern", "*"))));
		assertEquals("bob", rest.getUser(params(new IUserRestService.ParamsGetUser(), "name", "bob")).getName());
		assertNull(rest.getUser(params(new IUserRestService.ParamsGetUser(), "name", "eve")));
		IUserAttribute bob = rest.getUserAttributes(params(new IUserRestService.ParamsGetUserAttributes(), "name", "bob"));
		// The fullname "Builder,Bob" is split at its comma into last name, then first name.
		assertEquals("Bob Builder bob bob@example.org", bob.getFirstName() + " " + bob.getLastName() + " " + bob.getScreenName() + " " + bob.getEmail());

		assertTrue(rest.getValidatePassword(params(new IUserRestService.ParamsValidatePassword(), "name", "bob", "password", "pw-bob")));
		// A wrong password throws here instead of returning false.
		assertThrows(TeamRepositoryException.class,
				() -> rest.getValidatePassword(params(new IUserRestService.ParamsValidatePassword(), "name", "bob", "password", "pw")));

		assertTrue(rest.getIsAdmin(params(new IUserRestService.ParamsIsAdmin(), "name", "bob")));
		assertFalse(rest.getIsAdmin(params(new IUserRestService.ParamsIsAdmin(), "name", "carol")));
		// carol is not an admin but is a project lead through bit 1 of her mask 6.
		assertTrue(rest.getIsProjectLead(params(new IUserRestService.ParamsIsProjectLead(), "name", "carol")));

		// The server's groups come first in the order added, then the three generated groups,
		// since auto-generation is on.
		assertEquals(List.of("Testers", "QA", "JazzAdmins", "JazzUsers", "JazzProjectLeads"),
				Arrays.stream(rest.getAllGroups()).map(IGroup::getName).toList());
		IGroup testers = rest.getGroup(params(new IUserRestService.ParamsGetGroup(), "name", "Testers"));
		assertEquals(List.of("carol"), Collections.list(testers.members()).stream().map(Principal::getName).toList());
	}

	@Test
	void registryRulesForLoginsGroupsAndLdapNames() throws Exception {
		// With email as the LDAP field, a login or lookup by email resolves to the login name.
		server.ldapField = "email";
		server.addGroup("Everyone");
		CQUserRegistryService registry = new CQUserRegistryService();
		// a login by the LDAP name, and the user found by it
		assertTrue(registry.validatePassword("carol@example.org", "pw-carol"));
		assertEquals("carol", registry.getUser("carol@example.org").getName());
		// An empty name gives false, while a null name, a blank filter and the inactive eve throw.
		assertFalse(registry.validatePassword("", "x"));
		assertThrows(UserRegistryServiceException.class, () -> registry.validatePassword("eve", "pw-eve"));
		assertThrows(UserRegistryServiceException.class, () -> registry.validatePassword(null, "x"));
		assertThrows(UserRegistryServiceException.class, () -> registry.getUsers(" ", null));

		// project leads: CQ's (mask bit 1) and the configured ones, found by their LDAP name
		assertEquals(List.of("carol", "dan"), names(Collections.list(registry.getGroup("JazzProjectLeads").members()).toArray()).stream().sorted().toList());
		// svc is an admin only because the configuration names it.
		assertTrue(registry.isMember("JazzAdmins", "svc"));
		assertFalse(registry.isMember("JazzAdmins", "carol"));
		// a group's members: its users and its groups; Everyone's are all users, inactive ones too
		Group qa = registry.getGroup("QA");
		// Users come before groups, and the nested group is returned as a Group.
		assertEquals(List.of("bob", "Testers"), names(Collections.list(qa.members()).toArray()));
		assertTrue(Collections.list(qa.members()).get(1) instanceof Group);
		// Everyone lists every server user in the order added, inactive eve included.
		assertEquals(List.of("svc", "bob", "carol", "dan", "eve"), names(Collections.list(registry.getGroup("Everyone").members()).toArray()));
		assertThrows(UserRegistryServiceException.class, () -> registry.getGroup("Nobody"));
	}

	@Test
	void aServiceAccountThatTheServerRefusesFindsNobody() throws Exception {
		// The registry is built with a service password the server rejects; construction does not
		// throw, but both lookups return empty arrays.
		System.setProperty("user.registry.cq.connectionPassword", "wrong");
		CQUserRegistryService registry = new CQUserRegistryService();
		assertEquals(0, registry.getAllUsers().length + registry.getAdminUsers().length);
	}

	@Test
	void queryHandlerRules() throws Exception {
		// bob is added again with mask -2, which has bit 1 set in two's complement yet counts as
		// no project lead.
		server.addUser("bob", "pw-bob", "is_superuser", "1", "ratl_priv_mask", "-2");
		server.addUser("ann", "pw", "fullname", "Doe, Ann", "ratl_priv_mask", "0");
		server.addUser("zed", "pw", "fullname", "Zed,Z,Jr", "ratl_priv_mask", "x");
		// The provider logs in as the service account and is pointed at URL; the handler takes
		// dbSet and database as one "7.0.0/SAMPL" string.
		CqProvider provider = (CqProvider) ProviderFactory.createProvider(CqWsOnlyProvider.class.getName(), new CQLoginCallBack("svc", "svc-pw"));
		provider.setServerUrl(URL);
		CQQueryHandler handler = new CQQueryHandler(provider, "7.0.0/SAMPL");

		// project lead: bit 1 of the mask, or a mask of 0; a negative or non-numeric mask is none
		assertEquals(List.of("ann", "carol"), Arrays.stream(handler.getAllUsers()).filter(handler::isProjectLead).sorted().toList());
		// Only superusers are admins.
		assertEquals(List.of("bob"), List.of(handler.getAdminUsers()));
		// '%' stands for any text, '_' for one character
		assertEquals(List.of("bob", "carol"), List.of(handler.getUsers("o")));
		// Patterns match anywhere in the login, so "o" finds bob and carol, and "_n" finds dan and
		// ann through "an", in the order added.
		assertEquals(List.of("carol"), List.of(handler.getUsers("c%l")));
		assertEquals(List.of("dan", "ann"), List.of(handler.getUsers("_n")));
		// The two-argument form looks up by the named field.
		assertEquals("carol", handler.getUser("EMAIL", "carol@example.org"));
		assertNull(handler.getUser("eve"));

		// "Doe, Ann" splits at its first comma and keeps the space in " Ann", while "Zed,Z,Jr"
		// keeps only its first two parts.
		assertEquals(Map.of("login_name", "ann", "lastname", "Doe", "firstname", " Ann"), without(handler.getAttributes("ann"), "email"));
		assertEquals(Map.of("login_name", "zed", "lastname", "Zed", "firstname", "Z"), without(handler.getAttributes("zed"), "email"));
		// A fullname without a comma gives no firstname key at all.
		assertFalse(handler.getAttributes("carol").containsKey("firstname"));
		Map<String, Object> dan = handler.getAttributes("dan");
		// dan has no fullname, yet both keys are present with a null last name.
		assertTrue(dan.containsKey("lastname") && dan.containsKey("firstname") && dan.get("lastname") == null);
		assertTrue(handler.getAttributes("nobody").isEmpty());
	}

	/**
	 * Removes the key from the handler's map in place and returns the same map.
	 */
	static Map<String, Object> without(Map<String, Object> map, String key) {
		map.remove(key);
		return map;
	}
}
