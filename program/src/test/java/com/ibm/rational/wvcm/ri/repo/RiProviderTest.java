/*
 * Drives RiProvider through the generic workspace API. Each test gets a provider from
 * PluginProviderFactory with a login callback and a repository name carrying a random UUID, so no
 * repository state carries over between tests. Helpers create workspaces, optionally targeted at a
 * stream, write and read file content as UTF-8, and build property requests from varargs. The
 * tests walk through checkout and checkin, stream delivery and update, merging, folder versions,
 * baseline control and creation rules. They check results mostly through the properties that each
 * do-call returns when given a request.
 */
package com.ibm.rational.wvcm.ri.repo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.wvcm.factory.PluginProviderFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.wvcm.Baseline;
import javax.wvcm.Configuration;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.ProviderFactory;
import javax.wvcm.Resource;
import javax.wvcm.Stream;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.Workspace;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The reference repository (295) through the version-control API, as the interop code makes its providers. */
class RiProviderTest {

	WorkspaceProvider p;

	@BeforeEach
	void provider() throws Exception {
		// The callback ignores both its arguments and answers every prompt with the same fixed
		// credentials.
		ProviderFactory.Callback login = (realm, retry) -> new ProviderFactory.Callback.Authentication() {
			public String loginName() { return "alice"; }
			public String password() { return "secret"; }
		};
		// a repository of its own for each test
		p = (WorkspaceProvider) PluginProviderFactory.pluginCreateProvider(RiProvider.class.getName(), login,
				Map.of(RiProvider.IA_REPO_NAME, "test-" + UUID.randomUUID()));
	}

	/**
	 * setTarget has to come before doCreateResource so the workspace is bound to the stream when
	 * it is created. That is how a workspace made on a stream already holds the stream's versions
	 * in the delivery tests.
	 */
	Workspace workspace(String name, Stream target) throws WvcmException {
		Workspace ws = p.workspace(p.rootLocation().child(name));
		if (target != null)
			ws.setTarget(target);
		return (Workspace) ws.doCreateResource(null);
	}

	ControllableResource write(Workspace ws, String path, String text) throws WvcmException {
		// The location is built by string concatenation rather than child(), so path may hold
		// several segments such as docs/a.txt.
		ControllableResource file = p.controllableResource(p.location(ws.location().string() + "/" + path));
		// Writing to a path with no resource creates the file. Writing to a checked-in controlled
		// file checks it out, as checkoutAndCheckinRules shows.
		file.doWriteContent(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), null, null);
		return file;
	}

	static String read(Resource r) throws WvcmException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		r.doReadContent(out, null, null);
		return out.toString(StandardCharsets.UTF_8);
	}

	static PropertyRequest pr(Object... items) {
		// Copies the varargs into the PropertyRequestItem[] type the constructor takes.
		// Arrays.copyOf throws ArrayStoreException if any item isn't a PropertyRequestItem.
		return new PropertyRequest(java.util.Arrays.copyOf(items, items.length, javax.wvcm.PropertyRequestItem[].class));
	}

	@Test
	void aFileIsCheckedOutChangedAndCheckedInAndItsHistoryKeepsEachVersion() throws Exception {
		Workspace ws = workspace("ws", null);
		ControllableResource file = write(ws, "a.txt", "one");
		// doVersionControl makes version 1 from the current content, one.
		file.doVersionControl(null);
		file.doCheckout(null, null);
		write(ws, "a.txt", "two");
		file.setComment("second");
		// The nested request fetches, in the one checkin call, the new version's name, comment and
		// predecessors plus the history's versions and root. The getters below then read values
		// that are already loaded.
		ControllableResource checkedIn = file.doCheckin(null, pr(ControllableResource.IS_CHECKED_OUT,
				ControllableResource.CHECKED_IN.nest(Version.VERSION_NAME, Resource.COMMENT, Version.PREDECESSOR_LIST.nest(Version.VERSION_NAME)),
				ControllableResource.VERSION_HISTORY.nest(VersionHistory.CHILD_LIST.nest(Version.VERSION_NAME), VersionHistory.ROOT_VERSION)));
		assertFalse(checkedIn.getIsCheckedOut());
		Version two = checkedIn.getCheckedIn();
		// The expected result is version 2 with the comment second and predecessor 1.
		assertEquals("2 second 1", two.getVersionName() + " " + two.getComment() + " " + two.getPredecessorList().get(0).getVersionName());
		VersionHistory history = checkedIn.getVersionHistory();
		List<?> versions = history.getProperty(VersionHistory.CHILD_LIST);
		assertEquals(2, versions.size());
		// Index 0 of CHILD_LIST is the root version, which holds the first content.
		assertEquals("one", read((Resource) versions.get(0)));
		assertEquals(history.getRootVersion().location(), ((Resource) versions.get(0)).location());
		assertEquals("two", read(two));
		assertEquals("two", read(file));
	}

	@Test
	void aWorkspaceDeliversToItsStreamAndAnotherIsUpdatedFromIt() throws Exception {
		// The generated stream is the target of both workspaces. doUpdate on it with a workspace's
		// resource list takes that workspace's checked-in versions into the stream.
		Stream main = (Stream) p.stream(p.rootLocation().child("main")).doCreateGeneratedResource(null);
		Workspace ws1 = workspace("ws1", main);
		ControllableFolder docs = p.controllableFolder(ws1.location().child("docs"));
		docs.doCreateResource(null);
		docs.doVersionControl(null);
		write(ws1, "docs/a.txt", "one").doVersionControl(null);
		// Everything checked out in ws1 is checked in first, so the stream update sees the folder
		// and a.txt as versions.
		ws1.doCheckinAll(null, null, null);
		main.doUpdate(p.resourceList(ws1), null);

		// a workspace made on the stream has its versions
		Workspace ws2 = workspace("ws2", main);
		assertEquals("one", read(p.resource(ws2.location().child("docs").child("a.txt"))));
		ControllableResource a2 = p.controllableResource(ws2.location().child("docs").child("a.txt"));
		a2.doCheckout(null, null);
		write(ws2, "docs/a.txt", "changed in ws2");
		a2.doCheckin(null, null);
		write(ws2, "docs/b.txt", "new").doVersionControl(null);
		ws2.doCheckinAll(null, null, null);
		main.doUpdate(p.resourceList(ws2), null);

		// Updating ws1 from the stream brings in both the changed a.txt and the new b.txt that
		// were made in ws2.
		ws1.doUpdate(p.resourceList(main), null);
		assertEquals("changed in ws2", read(p.resource(ws1.location().child("docs").child("a.txt"))));
		assertEquals("new", read(p.resource(ws1.location().child("docs").child("b.txt"))));
		Stream read = (Stream) main.doReadProperties(pr(Stream.VERSION_LIST, Stream.WORKSPACE.nest(Resource.DISPLAY_NAME)));
		// one version for each history: docs, a.txt, b.txt
		assertEquals(3, read.getProperty(Stream.VERSION_LIST).size());
		assertEquals("ws1", read.getProperty(Stream.WORKSPACE).getDisplayName());
	}

	@Test
	void checkoutAndCheckinRules() throws Exception {
		Workspace ws = workspace("ws", null);
		ControllableResource file = write(ws, "a.txt", "one");
		// Before doVersionControl the file has no history, so checkout is METHOD_NOT_SUPPORTED. A
		// checkin of a checked-in file and a second checkout both give CONFLICT.
		assertEquals(ReasonCode.METHOD_NOT_SUPPORTED, assertThrows(WvcmException.class, () -> file.doCheckout(null, null)).getReasonCode());
		file.doVersionControl(null);
		assertEquals(ReasonCode.CONFLICT, assertThrows(WvcmException.class, () -> file.doCheckin(null, null)).getReasonCode());
		file.doCheckout(null, null);
		assertEquals(ReasonCode.CONFLICT, assertThrows(WvcmException.class, () -> file.doCheckout(null, null)).getReasonCode());

		// a checkin of what was checked out makes no version, unless asked
		PropertyRequest state = pr(ControllableResource.IS_CHECKED_OUT, ControllableResource.CHECKED_IN.nest(Version.VERSION_NAME));
		// The version name shows which case happened: 1 means no new version was made, and 2
		// appears only with CHECKIN_IDENTICAL.
		assertEquals("1", file.doCheckin(null, state).getCheckedIn().getVersionName());
		file.doCheckout(null, null);
		assertEquals("2", file.doCheckin(new ControllableResource.CheckinFlag[] { ControllableResource.CheckinFlag.CHECKIN_IDENTICAL }, state)
				.getCheckedIn().getVersionName());

		// writing a checked-in file checks it out; an uncheckout brings back the version's content
		write(ws, "a.txt", "changed");
		assertTrue(((ControllableResource) file.doReadProperties(state)).getIsCheckedOut());
		// Version 2 was an identical checkin of one, so the uncheckout brings that content back.
		file.doUncheckout(null);
		assertEquals("one", read(file));

		// KEEP: checked in, and still checked out from the new version
		write(ws, "a.txt", "three");
		// With KEEP, three becomes version 3 and the file is checked out again from it, so
		// CHECKED_OUT names version 3.
		ControllableResource kept = file.doCheckin(new ControllableResource.CheckinFlag[] { ControllableResource.CheckinFlag.KEEP },
				pr(ControllableResource.IS_CHECKED_OUT, ControllableResource.CHECKED_OUT.nest(Version.VERSION_NAME)));
		assertTrue(kept.getIsCheckedOut());
		assertEquals("3", kept.getProperty(ControllableResource.CHECKED_OUT).getVersionName());
	}

	@Test
	void aFolderVersionRecordsItsControlledMembers() throws Exception {
		Workspace ws = workspace("ws", null);
		ControllableFolder docs = p.controllableFolder(ws.location().child("docs"));
		docs.doCreateResource(null);
		docs.doVersionControl(null);
		ControllableResource a = write(ws, "docs/a.txt", "a");
		// scratch.txt is never put under version control and shows up later in CHILD_MAP as a
		// plain member.
		write(ws, "docs/scratch.txt", "not controlled");
		// a member put under version control changes the folder: it is checked out
		a.doVersionControl(null);
		PropertyRequest state = pr(ControllableResource.IS_CHECKED_OUT);
		assertTrue(((ControllableResource) docs.doReadProperties(state)).getIsCheckedOut());
		// The folder is checked in with a.txt bound and checked out again, so that the unbinding
		// happens in a checkout that can be undone.
		docs.doCheckin(null, null);
		docs.doCheckout(null, null);
		docs.doUnbindChild("a.txt", null);
		assertNull(((Map<?, ?>) docs.doReadProperties(pr(ControllableFolder.CHILD_MAP)).getProperty(ControllableFolder.CHILD_MAP)).get("a.txt"));
		// the uncheckout binds again the members of the checked-in version
		docs.doUncheckout(null);
		Map<?, ?> members = (Map<?, ?>) docs.doReadProperties(pr(ControllableFolder.CHILD_MAP)).getProperty(ControllableFolder.CHILD_MAP);
		// The names are sorted so the comparison doesn't depend on map order. scratch.txt is
		// listed because it was never unbound, and a.txt is back from the checked-in version.
		assertEquals(List.of("a.txt", "scratch.txt"), members.keySet().stream().map(Object::toString).sorted().toList());
	}

	@Test
	void aFolderWhoseControlledMemberIsReplacedByANewFileIsCheckedIn() throws Exception {
		Workspace ws = workspace("ws", null);
		ControllableFolder docs = p.controllableFolder(ws.location().child("docs"));
		docs.doCreateResource(null);
		docs.doVersionControl(null);
		write(ws, "docs/a.txt", "a").doVersionControl(null);
		docs.doCheckin(null, null);
		docs.doCheckout(null, null);
		docs.doUnbindChild("a.txt", null);
		// A new uncontrolled file takes the unbound name, and the folder checkin must still
		// succeed and leave the folder checked in.
		write(ws, "docs/a.txt", "a new file, not controlled");
		ControllableFolder checkedIn = (ControllableFolder) docs.doCheckin(null, pr(ControllableResource.IS_CHECKED_OUT));
		assertFalse(checkedIn.getIsCheckedOut());
	}

	@Test
	void aChangeMadeInTwoWorkspacesIsMergedIntoACheckout() throws Exception {
		Stream main = (Stream) p.stream(p.rootLocation().child("main")).doCreateGeneratedResource(null);
		Workspace ws1 = workspace("ws1", main);
		write(ws1, "a.txt", "base").doVersionControl(null);
		main.doUpdate(p.resourceList(ws1), null);
		Workspace ws2 = workspace("ws2", main);
		// Both workspaces check out, change and check in a.txt from the same base version. The
		// content holds each workspace's location, so the two versions differ.
		for (Workspace ws : List.of(ws1, ws2)) {
			p.controllableResource(ws.location().child("a.txt")).doCheckout(null, null);
			write(ws, "a.txt", "from " + ws.location());
			ws.doCheckinAll(null, null, null);
		}
		// Merging from ws2 checks out a.txt in ws1 and lists one version to merge in MERGE_LIST.
		ws1.doMerge(p.resourceList(ws2), null, null);
		ControllableResource a1 = p.controllableResource(ws1.location().child("a.txt"));
		ControllableResource merging = (ControllableResource) a1.doReadProperties(pr(ControllableResource.IS_CHECKED_OUT,
				ControllableResource.MERGE_LIST.nest(Version.VERSION_NAME)));
		assertTrue(merging.getIsCheckedOut());
		assertEquals(1, merging.getProperty(ControllableResource.MERGE_LIST).size());
		write(ws1, "a.txt", "merged");
		Version merged = a1.doCheckin(null, pr(ControllableResource.CHECKED_IN.nest(Version.PREDECESSOR_LIST))).getCheckedIn();
		// The merged checkin has two predecessors, so the MERGE_LIST entry becomes a second
		// predecessor.
		assertEquals(2, merged.getPredecessorList().size());
	}

	@Test
	void aFolderUnderBaselineControlGetsAComponentWhoseBaselinesAnotherWorkspaceUses() throws Exception {
		Workspace ws1 = workspace("ws1", null);
		ControllableFolder comp = p.controllableFolder(ws1.location().child("comp"));
		comp.doCreateResource(null);
		ControllableResource file = write(ws1, "comp/f.txt", "v1");
		file.doVersionControl(null);
		// The nested request makes doBaselineControl return the new configuration with its root
		// baseline and that baseline's version list.
		PropertyRequest configuration = pr(ControllableResource.CONFIGURATION.nest(ControllableResource.VERSION_HISTORY.nest(
				VersionHistory.ROOT_VERSION.nest(Baseline.VERSION_LIST))));
		ControllableFolder bcf = (ControllableFolder) comp.doBaselineControl(configuration);
		Configuration config = bcf.getConfiguration();
		Baseline initial = (Baseline) config.getVersionHistory().getRootVersion();
		// The initial baseline lists two versions for the comp tree, which here holds the folder
		// and f.txt.
		assertEquals(2, initial.getProperty(Baseline.VERSION_LIST).size());
		assertEquals(ReasonCode.CONTROLLED_CONFIGURATION_ALREADY_EXISTS,
				assertThrows(WvcmException.class, () -> comp.doBaselineControl(null)).getReasonCode());

		// a new baseline: the configuration checked in with the tree's new versions
		file.doCheckout(null, null);
		write(ws1, "comp/f.txt", "v2");
		file.doCheckin(null, null);
		// Checking the configuration out and in records a new baseline of the tree's current
		// versions, named 2.
		config.doCheckout(null, null);
		Baseline second = (Baseline) ((Configuration) config.doCheckin(null, pr(ControllableResource.CHECKED_IN.nest(Version.VERSION_NAME))))
				.getCheckedIn();
		assertEquals("2", second.getVersionName());

		// another workspace makes the tree from a baseline
		Workspace ws2 = workspace("ws2", null);
		// copy is filled from the initial baseline, so f.txt reads v1 even though v2 has been
		// checked in since.
		p.controllableFolder(ws2.location().child("copy")).doCreateBaselineControlledFolder(initial, null);
		assertEquals("v1", read(p.resource(p.location(ws2.location().string() + "/copy/f.txt"))));
		ControllableFolder copy = (ControllableFolder) p.controllableFolder(ws2.location().child("copy"))
				.doReadProperties(pr(ControllableFolder.IS_BASELINE_CONTROLLED));
		assertTrue((Boolean) copy.getProperty(ControllableFolder.IS_BASELINE_CONTROLLED));
		// ws2 already has a baseline-controlled folder of this configuration, so a second one from
		// the later baseline is refused with this reason code.
		assertEquals(ReasonCode.CANNOT_HAVE_MULTIPLE_BASELINE_CONTROLLED_FOLDERS, assertThrows(WvcmException.class,
				() -> p.controllableFolder(ws2.location().child("again")).doCreateBaselineControlledFolder(second, null)).getReasonCode());
	}

	@Test
	void aWorkspaceThatHasTheComponentFromItsStreamMakesABaselineControlledFolderOfIt() throws Exception {
		Stream main = (Stream) p.stream(p.rootLocation().child("main")).doCreateGeneratedResource(null);
		Workspace ws1 = workspace("ws1", main);
		ControllableFolder comp = p.controllableFolder(ws1.location().child("comp"));
		comp.doCreateResource(null);
		comp.doVersionControl(null);
		write(ws1, "comp/f.txt", "v1").doVersionControl(null);
		ws1.doCheckinAll(null, null, null);
		main.doUpdate(p.resourceList(ws1), null);
		// ws2 is created after the stream update, so it already holds comp from main before the
		// baseline-controlled folder copy is made beside it.
		Workspace ws2 = workspace("ws2", main);
		Baseline initial = (Baseline) ((ControllableFolder) comp.doBaselineControl(pr(ControllableResource.CONFIGURATION.nest(
				ControllableResource.VERSION_HISTORY.nest(VersionHistory.ROOT_VERSION))))).getConfiguration().getVersionHistory().getRootVersion();

		p.controllableFolder(ws2.location().child("copy")).doCreateBaselineControlledFolder(initial, null);
		ControllableFolder copy = (ControllableFolder) p.controllableFolder(ws2.location().child("copy"))
				.doReadProperties(pr(ControllableFolder.IS_BASELINE_CONTROLLED));
		assertTrue((Boolean) copy.getProperty(ControllableFolder.IS_BASELINE_CONTROLLED));
		assertEquals("v1", read(p.resource(p.location(ws2.location().string() + "/copy/f.txt"))));
	}

	@Test
	void creationRules() throws Exception {
		Workspace ws = workspace("ws", null);
		write(ws, "a.txt", "a");
		// Creating a folder where a file exists gives RESOURCE_ALREADY_EXISTS_AT_LOCATION, and a
		// workspace inside a workspace gives CANNOT_CREATE_AT_THIS_LOCATION.
		assertEquals(ReasonCode.RESOURCE_ALREADY_EXISTS_AT_LOCATION,
				assertThrows(WvcmException.class, () -> p.controllableFolder(ws.location().child("a.txt")).doCreateResource(null)).getReasonCode());
		assertEquals(ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION,
				assertThrows(WvcmException.class, () -> p.workspace(ws.location().child("inner")).doCreateResource(null)).getReasonCode());
		// outside a workspace a resource can't be put under version control
		ControllableResource loose = p.controllableResource(p.rootLocation().child("loose.txt"));
		loose.doCreateResource(null);
		assertEquals(ReasonCode.METHOD_NOT_SUPPORTED, assertThrows(WvcmException.class, () -> loose.doVersionControl(null)).getReasonCode());
		// a generated workspace takes a free name
		Workspace second = (Workspace) p.workspace(p.rootLocation().child("ws")).doCreateGeneratedResource(pr(Resource.DISPLAY_NAME));
		assertEquals("ws.2", second.getDisplayName());
		// "." and ".." in a path
		assertEquals("a", read(p.resource(p.location(ws.location().string() + "/./x/../a.txt"))));
	}
}
