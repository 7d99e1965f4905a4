/*
 * Builds a fresh workspace project per test, with empty stub files in it, and checks a stub server
 * attached to a schedule's workload support in three places: the schedule editor, the add and
 * paste handlers, and the stub editor's deploy action. project() and stub() set up the files.
 * server() pulls the server out of a schedule model, link() pulls a hyperlink out of a widget
 * tree, and context() builds the add context the handlers inspect. Editor and widget work runs on
 * the UI thread through UiThread.call or run. The tests that open an editor close every editor in
 * a finally block, so no editor stays open for the next test.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor.EnableOperation;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.RemoteHost;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditor;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditorPlugin;
import com.ibm.rational.test.common.schedule.util.MachineUtil;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.ws.stubs.core.manager.Stub;
import com.ibm.rational.test.lt.ws.stubs.core.manager.StubServerLink;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.action.StubEditorDeployAction;
import com.ibm.rational.test.lt.ws.stubs.ui.editor.StubEditor;
import com.ibm.rational.test.lt.ws.stubs.ui.util.StubsRPTFactory;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubMonitorView;
import com.ibm.rational.test.lt.ws.stubs.ui.views.StubServerManager;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The stub servers of schedules: a schedule's stub server at a remote host, running a stub file,
 * shows in the schedule editor under the schedule, with its stub, marked as deprecated, and an
 * edit saved in the editor reads back; the stub editor's deploy action deploys its stub on the
 * one stub server, the local one, that waits for its start.
 */
@Tag("eclipse")
class StubServerScheduleTest {

	/**
	 * Creates and opens a project with one nature. IProject.create fails if the project already
	 * exists, so each test passes a name that no other test here uses.
	 */
	private static IProject project(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		return project;
	}

	/** A stub of no service yet, saved in the project. */
	private static IFile stub(IProject project, String name) throws Exception {
		// The model path is the file's full workspace path. For example, project StubSchedule and
		// name calc give /StubSchedule/calc.svcstub, the path the first test later expects from
		// getStubPath.
		LTTest test = LttestFactory.eINSTANCE.createLTTest(project.getFile(name + ".svcstub").getFullPath().toString()); //$NON-NLS-1$
		((LTFeatureManager) test.getResources()).updateFeature("com.ibm.rational.test.lt.ws.feature"); //$NON-NLS-1$
		LTProperties properties = LttestFactory.eINSTANCE.createLTProperties();
		properties.setProperty("com.ibm.rational.test.lt.ws.stub", true); //$NON-NLS-1$
		test.setProperties(properties);
		test.save();
		// Refreshes only this file (depth 0) so the workspace sees what the model's save wrote
		// before an editor or a stub link resolves it.
		IFile file = project.getFile(name + ".svcstub"); //$NON-NLS-1$
		file.refreshLocal(0, null);
		return file;
	}

	/** @return the first hyperlink of the control's tree */
	private static Hyperlink link(Control control) {
		// Depth-first search. A Hyperlink is returned as is, and a Composite's children are tried
		// in order, with the first subtree that yields a link winning. Any other control, or null,
		// gives null.
		if (control instanceof Hyperlink)
			return (Hyperlink) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				if (link(child) != null)
					return link(child);
		return null;
	}

	private static SvcStubServer server(Schedule schedule) {
		// Picks the first workload supporter that is a SvcStubServer. Optional.get throws
		// NoSuchElementException when the schedule has none, which fails the calling test.
		return (SvcStubServer) schedule.getWorkloadSupport().getWorkloadSupporters().stream().filter(s -> s instanceof SvcStubServer).findFirst().get();
	}

	/**
	 * Saves a schedule whose one stub server sits at a remote host and runs one stub, then opens
	 * it in the schedule editor. It checks the tree, labels, error and details, disables the stub
	 * and saves, then reloads the file to see that the edit and the other fields persisted.
	 */
	@Test
	void aSchedulesStubServerShowsItsStubInTheScheduleEditorAndReadsBack() throws Exception {
		IProject project = project("StubSchedule"); //$NON-NLS-1$
		IFile stubFile = stub(project, "calc"); //$NON-NLS-1$
		IFile location = project.getFile("stubhost.location"); //$NON-NLS-1$
		// Saves a machine location for host stubhost at 10.0.0.7. The remote host made from it
		// below supplies the address in the editor label and in the reloaded server.
		MachineUtil.createNew(location, "stubhost", "10.0.0.7", "/tmp/stubs", "Linux").eResource().save(null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		// a schedule whose workload a stub server at the host supports, running the stub
		IFile file = project.getFile("stubs.testsuite"); //$NON-NLS-1$
		// The suite lives in a resource on the platform URI of stubs.testsuite, so schedule.save()
		// writes that workspace file.
		ITestSuite suite = HyadesFactory.INSTANCE.createTestSuite(new ResourceSetImpl().createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true)));
		suite.setName("stubs"); //$NON-NLS-1$
		suite.setType(ScheduleEditorPlugin.getScheduleType());
		HyadesFactory.INSTANCE.createImplementor(suite, false);
		Schedule schedule = ScheduleFactory.eINSTANCE.createNewSchedule(suite);
		SvcStubServer server = StubsRPTFactory.createDefaultSvcStubServer();
		RemoteHost host = ScheduleUtil.makeRemoteHost(null, location);
		// The host is both a component of the schedule and the server's location. The tree check
		// below expects the server, not this host, as the visible node.
		ScheduleFactory.eINSTANCE.addTestComponentToSchedule(host, schedule);
		server.setLocation(host);
		server.setHttpPort("8085"); //$NON-NLS-1$
		schedule.getWorkloadSupport().getWorkloadSupporters().add(server);
		SvcStubFile stub = StubsRPTFactory.createDefaultSvcStubFile();
		stub.setStubFile(stubFile);
		server.getElements().add(stub);
		schedule.save();
		// Refreshing after the save lets the workspace see the written file before the editor
		// opens it.
		file.refreshLocal(0, null);

		// assertInstanceOf checks the editor's type and also returns the cast editor.
		ScheduleEditor editor = assertInstanceOf(ScheduleEditor.class,
				UiThread.call(() -> IDE.openEditor(UiThread.window().getActivePage(), file, ScheduleEditor.ID)));
		try {
			// The server and stub are looked up in editor.getSchedule(), the model the editor
			// shows, because the tree lookups and labels below work on that model.
			SvcStubServer shown = server(editor.getSchedule());
			SvcStubFile shownStub = (SvcStubFile) shown.getElements().get(0);
			assertEquals("calc", shownStub.getStubName()); //$NON-NLS-1$
			assertEquals("/StubSchedule/calc.svcstub", shownStub.getStubPath()); //$NON-NLS-1$
			// the server under the schedule (its host, not the host's element), the stub under the server
			assertTrue(UiThread.call(() -> {
				// expandAll runs first so testFindItem can reach the stub, which is a child of the
				// server, among the created tree items.
				editor.getForm().getTreeSection().getTreeView().expandAll();
				return editor.getForm().getTreeSection().getTreeView().testFindItem(shown) != null
						&& editor.getForm().getTreeSection().getTreeView().testFindItem(shownStub) != null
						&& editor.getForm().getTreeSection().getTreeView().testFindItem(shown.getLocation()) == null;
			}));
			assertEquals("Start the stub server on 10.0.0.7", UiThread.call(() -> editor.getLabelFor(shown))); //$NON-NLS-1$
			assertEquals("calc", UiThread.call(() -> editor.getLabelFor(shownStub))); //$NON-NLS-1$
			// the server is deprecated: its error checker warns on the schedule's file
			assertTrue(UiThread.call(() -> editor.getProviders(shown).getErrorChecker().hasErrors(shown)));
			// The model state manager holds exactly one error for the server once the checker has
			// run.
			assertEquals(1, ModelStateManager.getErrors(shown).length);
			// its details: the host's location, shown disabled
			SvcStubServerLayout layout = assertInstanceOf(SvcStubServerLayout.class, UiThread.call(() -> {
				// Selecting the server with reveal set to true switches the form's details pane to
				// the server's layout, which is then read back as the active layout provider.
				editor.getForm().getTreeSection().setSelection(new StructuredSelection(shown), true);
				return editor.getForm().getActiveLayoutProvider();
			}));
			// link() takes the first Hyperlink found depth-first in the details composite.
			Hyperlink link = UiThread.call(() -> link(layout.getDetails()));
			assertEquals("stubhost", UiThread.call(() -> link.getText())); //$NON-NLS-1$
			assertFalse(UiThread.call(() -> link.isEnabled()));

			// Disabling the stub through the editor must leave it dirty. The save that follows
			// writes the disabled state, which the reload checks through isEnabled.
			UiThread.run(() -> editor.enableElements(List.<CBActionElement> of(shownStub), EnableOperation.DISABLE, false));
			assertTrue(UiThread.call(() -> editor.isDirty()));
			UiThread.run(() -> editor.doSave(new NullProgressMonitor()));
		} finally {
			// closeAllEditors(false) closes without asking to save, so a failure before the save
			// leaves no dialog waiting and no editor open.
			UiThread.run(() -> UiThread.window().getActivePage().closeAllEditors(false));
		}

		// Loads a separate schedule from the saved path, so the checks below see what was written
		// to disk, not the in-memory models.
		SvcStubServer read = server(ScheduleFactory.eINSTANCE.loadSchedule(file.getFullPath().toString()));
		assertEquals("8085", read.getHttpPort()); //$NON-NLS-1$
		assertEquals("10.0.0.7", read.getLocation().getHostName()); //$NON-NLS-1$
		SvcStubFile readStub = (SvcStubFile) read.getElements().get(0);
		assertEquals("/StubSchedule/calc.svcstub", readStub.getStubPath()); //$NON-NLS-1$
		assertFalse(readStub.isEnabled());
		// what the server needs: its host's machine, the stub
		assertEquals(List.of(URI.createURI(host.getMachineURI()), URI.createPlatformResourceURI("/StubSchedule/calc.svcstub", true).appendFragment("//@behavior")), //$NON-NLS-1$ //$NON-NLS-2$
				read.getDependentFilesURI());
	}

	/** The context of an add of that type under the parent. */
	private static IAddChangeContext context(IAddChangeContext.ContextType type, CBActionElement parent) {
		// Answers only with the given type and parent, giving -1 as insert position and null
		// siblings. Cloning onto a new parent builds a fresh context of the same type, while
		// cloning to a position returns this context unchanged.
		return new IAddChangeContext() {
			public ContextType type() {
				return type;
			}

			public CBActionElement parent() {
				return parent;
			}

			public int insertPosition() {
				return -1;
			}

			public List<CBActionElement> selectedSiblings() {
				return null;
			}

			public IAddChangeContext clone(CBActionElement newParent) {
				return context(type, newParent);
			}

			public IAddChangeContext clone(int insertPosition) {
				return this;
			}
		};
	}

	/**
	 * Checks where the handlers accept a new server or stub, where the content provider puts a
	 * server, and which pasted elements the server's doCopy takes in.
	 */
	@Test
	void aStubServerGoesNewUnderTheScheduleOnlyAndTakesNoCopyOfAStubThatItRuns() throws Exception {
		IProject project = project("StubPaste"); //$NON-NLS-1$
		IFile calc = stub(project, "calc"); //$NON-NLS-1$
		IFile quote = stub(project, "quote"); //$NON-NLS-1$
		// This schedule exists only in memory; neither the handlers nor doCopy need a saved file
		// here.
		Schedule schedule = ScheduleFactory.eINSTANCE.createSchedule();
		SvcStubServer server = StubsRPTFactory.createDefaultSvcStubServer();
		schedule.getWorkloadSupport().getWorkloadSupporters().add(server);
		SvcStubFile running = StubsRPTFactory.createDefaultSvcStubFile();
		running.setStubFile(calc);
		server.getElements().add(running);

		SvcStubServerActionHandler servers = new SvcStubServerActionHandler();
		// A server may be added under the schedule, but not pasted there as a copy and not added
		// under a server.
		assertTrue(servers.canAddUnder(context(IAddChangeContext.ContextType.ADD, schedule), null));
		assertFalse(servers.canAddUnder(context(IAddChangeContext.ContextType.COPY, schedule), null));
		assertFalse(servers.canAddUnder(context(IAddChangeContext.ContextType.ADD, server), null));
		SvcStubFileActionHandler stubs = new SvcStubFileActionHandler();
		// A stub is the reverse: accepted under a server, refused under the schedule.
		assertTrue(stubs.canAddUnder(context(IAddChangeContext.ContextType.ADD, server), null));
		assertFalse(stubs.canAddUnder(context(IAddChangeContext.ContextType.ADD, schedule), null));
		// the server is shown under the schedule, past its workload support
		assertEquals(schedule, new SvcStubServerContentProvider().getParent(server));

		// a paste of a host, of the stub that it runs and of another stub: the other stub alone is copied
		SvcStubFile other = StubsRPTFactory.createDefaultSvcStubFile();
		other.setStubFile(quote);
		// doCopy receives a remote host, a clone of the stub already running (calc) and a new stub
		// of quote, at position -1. Only the quote stub comes back, so the result has one element.
		List<?> copies = server.doCopy(List.of(ScheduleFactory.eINSTANCE.createRemoteHost(), copyOf(running), other), -1, null);
		assertEquals(1, copies.size());
		assertEquals("/StubPaste/quote.svcstub", ((SvcStubFile) copies.get(0)).getStubPath()); //$NON-NLS-1$
		// The server now holds two stubs, calc and quote: the accepted copy was added and the
		// clone of calc was not.
		assertEquals(2, server.getElements().size());
	}

	private static SvcStubFile copyOf(SvcStubFile stub) {
		// The cast fails if doClone returns anything but a SvcStubFile.
		return (SvcStubFile) stub.doClone();
	}

	/**
	 * Opens the default editor on a new stub, runs its deploy action, and waits for the local
	 * server to report the stub running and for the monitor view to show. It then marks the editor
	 * dirty and waits for the action to turn disabled.
	 */
	@Test
	void theDeployActionDeploysTheEditedStubOnTheLocalStubServerThatWaitsForItsStart() throws Exception {
		IProject project = project("StubDeploy"); //$NON-NLS-1$
		IFile stubFile = stub(project, "quote"); //$NON-NLS-1$
		// No editor id is passed, so the editor is the workbench default for .svcstub files, which
		// must be a StubEditor.
		StubEditor editor = assertInstanceOf(StubEditor.class, UiThread.call(() -> IDE.openEditor(UiThread.window().getActivePage(), stubFile)));
		try {
			StubEditorDeployAction action = UiThread.call(() -> new StubEditorDeployAction(editor));
			assertEquals("Deploy", action.getText()); //$NON-NLS-1$
			assertTrue(action.isEnabled());
			List<StubServerLink> servers = StubServerManager.INSTANCE.getStubServers();
			// The manager knows exactly one server at this point, and it is the local host. The
			// deploy is expected there.
			assertEquals(1, servers.size());
			StubServerLink local = servers.get(0);
			assertTrue(local.isLocalHost());

			UiThread.run(action::run);
			// contains relies on Stub equality, so a Stub built from the same file must equal the
			// one the server reports as running.
			Stub deployed = new Stub(stubFile);
			UiThread.await("the stub among the local server's", () -> local.getRunningStubs().contains(deployed)); //$NON-NLS-1$
			assertNotNull(UiThread.call(() -> UiThread.window().getActivePage().findView(StubMonitorView.ID)));

			// a stub with unsaved changes isn't deployed
			UiThread.run(() -> editor.markDirty());
			UiThread.await("the action disabled", () -> !action.isEnabled()); //$NON-NLS-1$
			// The action is disposed on the UI thread before the editors close.
			UiThread.run(action::dispose);
		} finally {
			UiThread.run(() -> UiThread.window().getActivePage().closeAllEditors(false));
		}
	}
}
