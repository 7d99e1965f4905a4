/*
 * Tests the change-management adapter's REST service and its defect collector against an in-memory
 * repository and a work item server. Before each test, servers starts both. It sets the
 * repository's login to match the work item server, saves a project area, one execution work item
 * and a contributor who is a member, makes that contributor current, and registers the permission
 * and REST services. The helpers fill public parameter fields by reflection, post the default
 * connection, post draft links and query links of one type for the execution work item. stop
 * closes the work item server and clears the current contributor, because TeamServiceContext is
 * shared by the tests.
 */
package com.ibm.rqm.adapter.rtc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rqm.adapter.rtc.common.ITeamConcertConnection;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.TeamConcertProjectAreaConnection;
import com.ibm.rqm.adapter.rtc.common.internal.rest.dto.WorkItemReference;
import com.ibm.rqm.adapter.rtc.service.internal.RTCDefectsCollector;
import com.ibm.rqm.adapter.rtc.service.internal.rest.ConnectionRestService;
import com.ibm.rqm.adapter.rtc.service.internal.rest.IConnectionRestService;
import com.ibm.rqm.execution.common.IExecutionWorkItem;
import com.ibm.rqm.execution.common.internal.ExecutionWorkItem;
import com.ibm.rqm.process.deployment.IPermissionService;
import com.ibm.rqm.process.deployment.internal.PermissionService;
import com.ibm.team.interop.common.IExternalProxy;
import com.ibm.team.interop.common.IExternalState;
import com.ibm.team.interop.common.InteropFactory;
import com.ibm.team.interop.common.service.IInteropService;
import com.ibm.team.links.common.ILink;
import com.ibm.team.process.internal.common.ProjectArea;
import com.ibm.team.repository.common.IContributor;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.Location;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.service.internal.InMemoryRepository;
import com.ibm.team.repository.service.internal.TeamServiceContext;

import changemanagement.WorkItemServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The change-management adapter's REST service (356) and its defect collection on the team server's
 * stand-in, reading the work items of the change-management server's stand-in.
 */
class ConnectionRestServiceTest {

	/**
	 * The link type relating defects to the execution result, used by both the drafts and the
	 * collected links.
	 */
	static final String RELATED = "com.ibm.rqm.execution.linktype.eresultrelatedtodefect";

	/**
	 * JUnit makes a new instance for each test, so project and ewi are new items every time.
	 */
	InMemoryRepository server;
	WorkItemServer ccm;
	ProjectArea project = new ProjectArea("Tests");
	ExecutionWorkItem ewi = (ExecutionWorkItem) IExecutionWorkItem.ITEM_TYPE.createItem();
	IConnectionRestService rest;

	@BeforeEach
	void servers() throws Exception {
		// These credentials must match the userName and userPassword properties set below; connect
		// overwrites the password to test a refused login.
		ccm = new WorkItemServer("adapter", "s3cret");
		ccm.addProjectArea("Defects");
		server = InMemoryRepository.start();
		server.setConfigProperty("userName", "adapter");
		server.setConfigProperty("userPassword", "s3cret");
		server.saveItem(project);
		server.saveItem(ewi);
		IContributor tester = (IContributor) IContributor.ITEM_TYPE.createItem();
		server.saveItem(tester);
		project.addMember(tester);
		// The tester becomes the acting user, and its membership of project is what lets connect
		// pass; with no current contributor, connect is refused.
		TeamServiceContext.getCurrent().setContributorUUID(tester.getItemId());
		server.register(IPermissionService.class, new PermissionService());
		server.register(IConnectionRestService.class, new ConnectionRestService());
		// The service is fetched back from the repository after registration instead of using the
		// instance created here.
		rest = server.getService(IConnectionRestService.class);
	}

	@AfterEach
	void stop() {
		// Clearing the contributor keeps one test's acting user from leaking into the next.
		ccm.close();
		TeamServiceContext.getCurrent().setContributorUUID(null);
	}

	static <T> T params(T params, String... fieldsAndValues) throws Exception {
		// The arguments come in name/value pairs. ("name", "CCM", "repositoryUrl", url) sets two
		// public fields; an odd count ends in ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fieldsAndValues.length; i += 2)
			params.getClass().getField(fieldsAndValues[i]).set(params, fieldsAndValues[i + 1]);
		return params;
	}

	void connect(String password) throws Exception {
		// The repository's stored password is changed first, so a wrong value makes the post fail,
		// as in serviceRefusesBadCalls.
		server.setConfigProperty("userPassword", password);
		rest.postDefaultTeamConcertDefectsConnection(params(new IConnectionRestService.ParamsPostTeamConcertConnection(), "name", "CCM",
				"repositoryUrl", ccm.getUrl(), "projectAreaName", "Defects", "rqmProjectAreaItemId", project.getItemId().getUuidValue()));
	}

	WorkItemReference[] associated(String linkType) throws Exception {
		IConnectionRestService.ParamsAssociatedWorkItems params = new IConnectionRestService.ParamsAssociatedWorkItems();
		// Only the one execution work item is queried, by its UUID.
		params.itemIdOrUriArray = new String[] { ewi.getItemId().getUuidValue() };
		params.linkType = linkType;
		return rest.postAssociatedWorkItems(params);
	}

	void draft(String id, String uri) throws Exception {
		// A draft names the defect by URI with an id and a summary of "Defect " plus the id; the
		// defect itself need not exist.
		rest.postDraftLink(params(new IConnectionRestService.ParamsPostDraftLink(), "draftUri", uri, "itemIdOrUri", ewi.getItemId().getUuidValue(),
				"linkType", RELATED, "id", id, "summary", "Defect " + id));
	}

	@Test
	void connectionIsSavedAndDefectsAreCollectedIntoLinksThatTheServiceAnswers() throws Exception {
		connect("s3cret");
		TeamConcertProjectAreaConnection read = rest.getDefaultTeamConcertDefectsConnection(
				params(new IConnectionRestService.ParamsGetTeamConcertConnection(), "rqmProjectAreaItemId", project.getItemId().getUuidValue()));
		// Calling addProjectArea again for Defects yields the id compared here, which the saved
		// connection must carry.
		assertEquals("CCM " + ccm.getUrl() + " Defects " + ccm.addProjectArea("Defects").getUuidValue(),
				read.getName() + " " + read.getRepositoryUrl() + " " + read.getProjectAreaName() + " " + read.getProjectAreaItemId());
		ITeamConcertConnection[] all = rest.getAllTeamConcertConnections();
		// The only saved connection carries the work item server's repository id.
		assertEquals(ccm.getRepositoryId(), all[0].getRepositoryId());

		// a draft link waits for the defect: the service answers it as unconfirmed (the latest first) until the collection
		String defect = ccm.getUrl() + "/resource/itemName/com.ibm.team.workitem.WorkItem/42";
		draft("42", defect);
		draft("43", ccm.getUrl() + "/resource/itemName/com.ibm.team.workitem.WorkItem/43");
		assertEquals("[43 Defect 43, 42 Defect 42]", Arrays.toString(Arrays.stream(associated(RELATED)).map(r -> r.getId() + " " + r.getSummary()).toArray()));

		// the collection makes defect 42's proxy and links, drops its draft, and drops the other draft once too old
		ccm.addWorkItem("Defects", 42, "Crash on start", "Open",
				Location.itemLocation(IExecutionWorkItem.ITEM_TYPE, ewi.getItemId(), "http://127.0.0.1/qm").toString(), "not a uri");
		// A lifespan of -1 makes every remaining draft count as too old, so this run drops draft
		// 43, whose defect does not exist.
		server.setConfigProperty(RTCDefectsCollector.PROPERTY_LINK_LIFESPAN, "-1");
		new RTCDefectsCollector().run();
		// Defect 42 now reports the server's summary and status instead of its draft summary
		// "Defect 42".
		WorkItemReference[] confirmed = associated(RELATED);
		assertEquals(1, confirmed.length);
		assertEquals("42 Crash on start Open " + defect + " " + ewi.getItemId().getUuidValue(), confirmed[0].getId() + " " + confirmed[0].getSummary()
				+ " " + confirmed[0].getStatus() + " " + confirmed[0].getUri() + " " + confirmed[0].getEwiItemId());
		// both drafts are gone: only the link of the record to the defect's proxy stands
		assertEquals(1, server.items(ILink.class).size());
	}

	@Test
	void collectionEndsWhenMoreDraftsWaitThanAQueryPageHolds() throws Exception {
		connect("s3cret");
		// 513 drafts are more than one query page holds. assertTimeoutPreemptively runs the
		// collector on another thread and fails it after 60 s if it has not ended.
		for (int i = 1; i <= 513; i++)
			draft(String.valueOf(i), ccm.getUrl() + "/resource/itemName/com.ibm.team.workitem.WorkItem/" + i);
		// A lifespan of 3600 keeps drafts that were just made. None of the 513 defects exists, so
		// every draft link stays.
		server.setConfigProperty(RTCDefectsCollector.PROPERTY_LINK_LIFESPAN, "3600");
		assertTimeoutPreemptively(Duration.ofSeconds(60), () -> new RTCDefectsCollector().run());
		// none is old enough to be dropped
		assertEquals(513, server.items(ILink.class).size());
	}

	@Test
	void serviceRefusesBadCalls() throws Exception {
		// Before any connect, reading the default connection returns null rather than throwing.
		assertNull(rest.getDefaultTeamConcertDefectsConnection(
				params(new IConnectionRestService.ParamsGetTeamConcertConnection(), "rqmProjectAreaItemId", project.getItemId().getUuidValue())));
		// An itemIdOrUri that is neither a UUID nor a location fails, and the message quotes the
		// input.
		assertEquals("Could not create handle from: no item", assertThrows(TeamRepositoryException.class, () -> rest.postDraftLink(
				params(new IConnectionRestService.ParamsPostDraftLink(), "draftUri", "http://x/1", "itemIdOrUri", "no item", "linkType", RELATED))).getMessage());
		// the change-management server refuses the login: no connection is saved
		assertThrows(TeamRepositoryException.class, () -> connect("wrong"));
		// The refused login leaves no connection behind.
		assertEquals(0, rest.getAllTeamConcertConnections().length);
		// a user outside the project area may not configure its connection
		TeamServiceContext.getCurrent().setContributorUUID(null);
		assertThrows(TeamRepositoryException.class, () -> connect("s3cret"));
		assertEquals(0, rest.getAllTeamConcertConnections().length);
	}

	@Test
	void blockingADefectLinksTheRecordOnceAndUnblockingRemovesIt() throws Exception {
		String defect = ccm.getUrl() + "/resource/itemName/com.ibm.team.workitem.WorkItem/7";
		IConnectionRestService.ParamsPostBlockDefect block = params(new IConnectionRestService.ParamsPostBlockDefect(),
				"ewiItemId", ewi.getItemId().getUuidValue(), "defectURI", defect);
		// Posting the same block twice must still leave exactly one blocking link.
		block.isBlocked = true;
		rest.postBlockDefect(block);
		rest.postBlockDefect(block);
		// Blocking links are a separate link type, so they do not appear among the RELATED
		// references.
		assertEquals(1, associated("com.ibm.rqm.execution.linktype.ewiblockingdefect").length);
		block.isBlocked = false;
		rest.postBlockDefect(block);
		assertEquals(0, associated("com.ibm.rqm.execution.linktype.ewiblockingdefect").length);
	}

	@Test
	void itemManagerLinksTheRecordToTheProxyThatTheSynchronizationNames() throws Exception {
		String defect = ccm.getUrl() + "/resource/itemName/com.ibm.team.workitem.WorkItem/9";
		IInteropService interop = server.getService(IInteropService.class);
		// Sets up a proxy saved under the defect's URI, with an external state holding the
		// defect's id, name, URI and state. The state is saved and attached first, and then the
		// proxy is saved again.
		IExternalProxy proxy = interop.saveProxyWithUri(InteropFactory.INSTANCE.createExternalProxy(), defect);
		IExternalState state = InteropFactory.INSTANCE.createExternalState();
		state.setState(Map.of("WORKITEM_ID", "9", "WORKITEM_NAME", "Slow login", "uri", defect, "state", "Resolved"));
		proxy.setExternalState(interop.saveExternalState(state));
		interop.saveProxy(proxy);

		LinkItemManager manager = new LinkItemManager();
		// findItem resolves the execution work item from its ewiURI location.
		IItem record = (IItem) manager.findItem(Map.of("ewiURI", Location.itemLocation(IExecutionWorkItem.ITEM_TYPE, ewi.getItemId(), "http://127.0.0.1/qm").toString()), project, Map.of());
		assertTrue(record.sameItemId(ewi));
		// saveState receives the proxy's location as proxyURI and links the record to that proxy.
		manager.saveState(record, Map.of("proxyURI", Location.itemLocation(IExternalProxy.ITEM_TYPE, proxy.getItemId(), "http://127.0.0.1/qm").toString()), project, Map.of());
		WorkItemReference[] linked = associated(RELATED);
		// The reference's id, summary, status and URI come from the proxy's external state map.
		assertEquals("9 Slow login Resolved " + defect, linked[0].getId() + " " + linked[0].getSummary() + " " + linked[0].getStatus() + " " + linked[0].getUri());
	}
}
