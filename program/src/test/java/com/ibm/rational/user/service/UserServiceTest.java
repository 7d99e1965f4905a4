/*
 * Tests UserRestService and UserServiceHelper on the in-memory repository with MapUserRegistry as
 * the configured registry, and also PropertyFileReportServerConfiguration and the user model
 * objects. server() clears the registry's static maps, creates its three groups, starts the
 * factory and the repository, saves project area P1, registers the management service and gives
 * the request context an English-locale servlet request proxy. Users created through the rest
 * service become registry users, members of JazzUsers and contributors in the project area. Tests
 * check both what the rest calls return and what lands in the registry maps and repository.
 */
package com.ibm.rational.user.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.user.common.IGroup;
import com.ibm.rational.user.common.IUser;
import com.ibm.rational.user.common.IUserAttribute;
import com.ibm.rational.user.common.IUserManagementService;
import com.ibm.rational.user.common.IUserRestService;
import com.ibm.rational.user.common.internal.Group;
import com.ibm.rational.user.common.internal.User;
import com.ibm.rational.user.common.internal.UserCredential;
import com.ibm.rational.user.common.internal.UserFactory;
import com.ibm.rational.user.common.internal.UserPackage;
import com.ibm.rational.user.common.internal.query.BaseUserCredentialQueryModel;
import com.ibm.rational.user.service.configuration.ConversionException;
import com.ibm.rational.user.service.configuration.PropertyFileReportServerConfiguration;
import com.ibm.rational.user.service.internal.UserRegistryServiceFactory;
import com.ibm.team.process.internal.common.ProjectArea;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.query.IItemQuery;
import com.ibm.team.repository.service.internal.InMemoryRepository;
import com.ibm.team.repository.service.internal.TeamServiceContext;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.emf.ecore.EObject;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The user service (286) and its model (284) on the team server's stand-in, with the registry that the configuration names. */
class UserServiceTest {

	/**
	 * Kept so tests can query and fetch stored items directly.
	 */
	InMemoryRepository server;
	/**
	 * Saved in server() so that lookups by its item id succeed.
	 */
	ProjectArea project = new ProjectArea("P1");
	UserRestService rest = new UserRestService();

	@BeforeEach
	void server() {
		MapUserRegistry.users.clear();
		MapUserRegistry.groups.clear();
		// A throwaway instance creates the groups; the maps are static, so the factory's instance
		// sees them, and getAdminUsers needs JazzAdmins.
		List.of("JazzUsers", "JazzAdmins", "JazzProjectLeads").forEach(g -> new MapUserRegistry().createGroup(g));
		// Names the registry class the factory instantiates when it starts.
		System.setProperty("com.ibm.rational.user.service", MapUserRegistry.class.getName());
		UserRegistryServiceFactory.INSTANCE.start();
		server = InMemoryRepository.start();
		server.saveItem(project);
		server.register(IUserManagementService.class, new UserManagementService());
		// The proxy returns English for getLocale and null for every other method.
		TeamServiceContext.getCurrent().setHttpServletRequest((HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (p, m, a) -> m.getName().equals("getLocale") ? Locale.ENGLISH : null));
	}

	@AfterEach
	void configuration() {
		System.clearProperty("com.ibm.rational.user.service");
	}

	/**
	 * Sets public fields by reflection from name and value pairs, as params(new ParamsGetUser(),
	 * "name", "bob") sets name to "bob".
	 */
	static <T> T params(T params, String... fieldsAndValues) throws Exception {
		for (int i = 0; i < fieldsAndValues.length; i += 2)
			params.getClass().getField(fieldsAndValues[i]).set(params, fieldsAndValues[i + 1]);
		return params;
	}

	/**
	 * The screen name becomes the contributor's display name, and the email is built from the
	 * login.
	 */
	IUser newUser(String name, String screenName) throws Exception {
		return rest.postNewUser(params(new IUserRestService.ParamsNewUser(), "name", name, "password", "pw-" + name, "screenName", screenName, "email", name + "@example.org"));
	}

	@Test
	void restServiceManagesUsersAsContributorsOfTheProjectAreas() throws Exception {
		IUser bob = newUser("bob", "Bob B");
		newUser("carol", "Carol C");
		IContributor contributor = UserServiceHelper.getContributorByUserId(rest, "bob");
		// The contributor and the rest user share one item id.
		assertEquals(contributor.getItemId(), bob.getItemId());
		assertEquals("Bob B <bob@example.org>", contributor.getName() + " <" + contributor.getEmailAddress() + ">");
		assertTrue(Arrays.stream(UserServiceHelper.getProjectArea(rest, project.getItemId().getUuidValue()).getMembers()).anyMatch(contributor::sameItemId));
		// Each created user joins JazzUsers in the registry.
		assertEquals(Set.of("bob", "carol"), MapUserRegistry.members("JazzUsers"));

		assertEquals("[bob, carol]", Arrays.toString(Arrays.stream(rest.getUsers(params(new IUserRestService.ParamsGetUsers(), "namePattern", "*"))).map(IUser::getName).toArray()));
		assertEquals(bob.getItemId(), rest.getUser(params(new IUserRestService.ParamsGetUser(), "name", "bob")).getItemId());
		// contributersOnly "true" limits the page to members of the project area.
		IUserRestService.ParamsGetAllUserAttributes page = params(new IUserRestService.ParamsGetAllUserAttributes(), "namePattern", "*",
				"projectAreaId", project.getItemId().getUuidValue(), "contributersOnly", "true");
		// Pages count from 1, so start 1 and length 10 cover both users.
		page.startIndex = 1;
		page.length = 10;
		IUserAttribute[] members = rest.getAllUserAttributes(page);
		assertEquals("[bob:Bob B, carol:Carol C]", Arrays.toString(Arrays.stream(members).map(a -> a.getName() + ":" + a.getScreenName()).toArray()));
		// The pattern still applies within members, so "c*" keeps only carol.
		page.namePattern = "c*";
		assertEquals(List.of("carol"), Arrays.stream(rest.getAllUserAttributes(page)).map(IUserAttribute::getName).toList());
		// all users, not only members: the page counts from 1 as well
		page.namePattern = "*";
		page.contributersOnly = null;
		// Start 1 with length 1 returns only the first user, bob.
		page.length = 1;
		assertEquals(List.of("bob"), Arrays.stream(rest.getAllUserAttributes(page)).map(IUserAttribute::getName).toList());
		assertTrue(rest.getValidatePassword(params(new IUserRestService.ParamsValidatePassword(), "name", "bob", "password", "pw-bob")));
		// A wrong password returns false here rather than throwing.
		assertFalse(rest.getValidatePassword(params(new IUserRestService.ParamsValidatePassword(), "name", "bob", "password", "pw")));

		// carol is added to the group directly; membership there also makes her a project lead,
		// although JazzProjectLeads does not list her.
		MapUserRegistry.groups.get("JazzAdmins").addMember(new MapUserRegistry.User("carol"));
		assertTrue(rest.getIsAdmin(params(new IUserRestService.ParamsIsAdmin(), "name", "carol")));
		assertTrue(rest.getIsProjectLead(params(new IUserRestService.ParamsIsProjectLead(), "name", "carol")));
		assertFalse(rest.getIsAdmin(params(new IUserRestService.ParamsIsAdmin(), "name", "bob")));

		// Deleting a user removes both the contributor and the registry entry.
		rest.postDeleteUser(params(new IUserRestService.ParamsDeleteUser(), "name", "bob"));
		assertNull(UserServiceHelper.getContributorByUserId(rest, "bob"));
		assertEquals(Set.of("carol"), MapUserRegistry.users.keySet());
	}

	@Test
	void aUserWithoutARegistryPasswordGetsTheStoredCredential() throws Exception {
		// dave has no user_password in the registry, so the credential is stored in the repository
		// instead.
		MapUserRegistry.users.put("dave", new HashMap<>(Map.of("user_name", "dave", "user_display_name", "Dave")));
		rest.postUpdateUserCredential(params(new IUserRestService.ParamsUpdateUserCredential(), "name", "dave", "password", "s3cret"));
		// The attributes return the password as given, while the stored item holds a different
		// value.
		assertEquals("s3cret", rest.getUserAttributes(params(new IUserRestService.ParamsGetUserAttributes(), "name", "dave")).getPassword());
		// Queries every UserCredential item, at most 10, and fetches the first one.
		UserCredential stored = (UserCredential) server.fetchItems(server.queryItems(IItemQuery.FACTORY.newInstance(
				BaseUserCredentialQueryModel.UserCredentialQueryModel.ROOT), null, 10).handlesAsArray(), null)[0];
		assertEquals("dave", stored.getName());
		assertNotEquals("s3cret", stored.getPassword());
	}

	@Test
	void creatingTheContributorOfTheRequestsUserLeavesTheRequestToThatUser() throws Exception {
		MapUserRegistry.users.put("dave", new HashMap<>(Map.of("user_name", "dave", "user_display_name", "Dave")));
		// The request runs as dave, the same user whose contributor is being created.
		TeamServiceContext.getCurrent().setUserid("dave");
		IUserRestService.ParamsNewContributors names = new IUserRestService.ParamsNewContributors();
		names.names = new String[] { "dave" };
		assertEquals("dave", rest.postNewContributors(names)[0].getUserId());
		// The request still belongs to dave after the call, and it is reset to null so the context
		// does not carry dave further.
		assertEquals("dave", TeamServiceContext.getCurrent().getUserid());
		TeamServiceContext.getCurrent().setUserid(null);
	}

	@Test
	void restServiceRefusesBadCalls() throws Exception {
		newUser("bob", "Bob B");
		// Messages take the form "The user service call <name> failed: ...", and both null
		// parameters and a blank name raise IllegalArgumentException.
		assertEquals("The user service call getUser failed: No parameters were given.",
				assertThrows(IllegalArgumentException.class, () -> rest.getUser(null)).getMessage());
		assertEquals("The user service call getUser failed: No user name was given.",
				assertThrows(IllegalArgumentException.class, () -> rest.getUser(params(new IUserRestService.ParamsGetUser(), "name", " "))).getMessage());
		// Creating an existing user throws with the user's name in the message.
		assertEquals("The user bob already exists.", assertThrows(TeamRepositoryException.class, () -> newUser("bob", "Bob")).getMessage());
		assertEquals("No user is named zed.", assertThrows(TeamRepositoryException.class,
				() -> rest.getUserAttributes(params(new IUserRestService.ParamsGetUserAttributes(), "name", "zed"))).getMessage());
		// An id that is not a valid item id fails with the id in the message.
		assertEquals("Could not read bad from the repository.", assertThrows(TeamRepositoryException.class, () -> UserServiceHelper.getProjectArea(rest, "bad")).getMessage());
		// a user without a display name is not made a contributor, so not created
		assertNull(rest.postNewUser(params(new IUserRestService.ParamsNewUser(), "name", "eve", "password", "x")));
	}

	@Test
	void restServiceManagesGroups() throws Exception {
		newUser("bob", "Bob B");
		IGroup testers = rest.postNewGroup(params(new IUserRestService.ParamsNewGroup(), "name", "testers"));
		assertEquals("testers", testers.getName());
		IUserRestService.ParamsUpdateGroup update = params(new IUserRestService.ParamsUpdateGroup(), "name", "testers");
		// ghost is no user, and the group ends up with bob alone; the registry's setAttributes
		// would store any principal handed to it, so the rest service drops the unknown name
		// first.
		update.memberNames = new String[] { "bob", "ghost" };
		rest.postUpdateGroup(update);
		assertEquals(Set.of("bob"), MapUserRegistry.members("testers"));
		IGroup read = rest.getGroup(params(new IUserRestService.ParamsGetGroup(), "name", "testers"));
		assertEquals("bob", read.members().nextElement().getName());
		// The three groups created in server() plus testers.
		assertEquals(4, rest.getAllGroups().length);
		rest.postDeleteGroup(params(new IUserRestService.ParamsDeleteGroup(), "name", "testers"));
		assertFalse(MapUserRegistry.groups.containsKey("testers"));
	}

	@Test
	void configurationConvertsItsTextAndSystemPropertiesOverrideIt(@TempDir Path dir) throws Exception {
		// Values are trimmed and TRUE is read case-insensitively; "abc" parses as neither number
		// nor boolean, 40000 exceeds a short's maximum of 32767, and key is overridden by the
		// system property.
		Path file = Files.writeString(dir.resolve("reportserver.properties"), "port= 8080 \non=TRUE\nbad=abc\nshort=40000\nbig=1.5E3\nkey=file\n");
		// The file is found through a URL held in this system property.
		System.setProperty(PropertyFileReportServerConfiguration.CONFIG_URL_PROPERTY, file.toUri().toString());
		System.setProperty("key", "system");
		try {
			PropertyFileReportServerConfiguration c = new PropertyFileReportServerConfiguration();
			assertEquals(8080, c.getInteger("port"));
			assertTrue(c.getBoolean("on"));
			// A missing key gives false for a boolean and null for an Integer.
			assertFalse(c.getBoolean("none"));
			assertNull(c.getInteger("none"));
			assertEquals(new BigDecimal("1.5E3"), c.getBigDecimal("big"));
			assertEquals("system", c.getString("key"));
			assertEquals("Illegal server configuration value: bad = abc", assertThrows(ConversionException.class, () -> c.getInteger("bad")).getMessage());
			assertThrows(ConversionException.class, () -> c.getShort("short"));
			// A value other than true or false is rejected rather than read as false.
			assertThrows(ConversionException.class, () -> c.getBoolean("bad"));
			// A value set as an int reads back as a long.
			c.setProperty("port", 9090);
			assertEquals(9090L, c.getLong("port"));
		} finally {
			System.clearProperty(PropertyFileReportServerConfiguration.CONFIG_URL_PROPERTY);
			System.clearProperty("key");
		}
	}

	@Test
	void modelFeaturesFollowTheInheritedOnesAndGroupsHoldEachMemberOnce() {
		UserCredential credential = UserFactory.eINSTANCE.createUserCredential();
		EObject object = (EObject) credential;
		// Setting by feature literal and through the typed accessors reaches the same value.
		object.eSet(UserPackage.Literals.USER_CREDENTIAL__NAME, "bob");
		credential.setPassword("x");
		assertEquals("bob", credential.getName());
		assertEquals("x", object.eGet(UserPackage.Literals.USER_CREDENTIAL__PASSWORD));
		// Unsetting clears the set state as well as the value.
		object.eUnset(UserPackage.Literals.USER_CREDENTIAL__PASSWORD);
		assertFalse(credential.isSetPassword());

		Group group = UserFactory.eINSTANCE.createGroup();
		User user = UserFactory.eINSTANCE.createUser();
		user.setName("bob");
		assertTrue(group.addMember(user));
		// A second add of the same user returns false, so each member is held once.
		assertFalse(group.addMember(user));
		assertTrue(group.isMember(user));
		assertTrue(group.removeMember(user));
		assertFalse(group.members().hasMoreElements());
		// itemId shows as unset because the user was never saved.
		assertTrue(user.toString().endsWith("(name: bob, itemId: <unset>)"));
	}
}
