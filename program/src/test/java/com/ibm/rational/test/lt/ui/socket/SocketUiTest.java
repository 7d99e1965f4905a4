/*
 * Drives the socket UI in a running workbench, with helpers that the tests share and that some are
 * public for reuse. socketTest builds a connection, send and receive in code and saves them as a
 * .testsuite file. inEditor opens that file on the UI thread through ui, which carries any
 * throwable back to the JUnit thread. select and all then drive the editor's tree and walk widget
 * trees to find the texts that the assertions check. Tests share workspace projects and the editor
 * preferences, which one test restores after changing them. A file must be saved and refreshed
 * before the editor opens it, and checks must run inside inEditor before the editor closes.
 */
package com.ibm.rational.test.lt.ui.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.search.ui.text.Match;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.citrix.CitrixLaunchTest;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckProcessPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckSendPacket;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.socket.SocketTestGenerationTest;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchQuery;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.lt.core.socket.model.ModelFactory;
import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckContentVP;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckSizeVP;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorMenuTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;
import com.ibm.rational.test.lt.ui.socket.export.SocketTestDependencyContributor;
import com.ibm.rational.test.lt.ui.socket.action.SckActionSelectConnectAndRelated;
import com.ibm.rational.test.lt.ui.socket.dataview.SckProtocolDataView;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutConnect;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutReceive;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutSend;
import com.ibm.rational.test.lt.ui.socket.prefs.SckEditorPrefs;
import com.ibm.rational.test.lt.ui.socket.prefs.SckPrefsIds;
import com.ibm.rational.test.lt.ui.socket.wizards.SckNewTestSuite;
import com.ibm.rational.test.lt.ui.socket.wizards.SckOrganizeSendReceiveActionsWizard;

/**
 * The socket UI in the workbench: its preference pages open and store what they show; a socket
 * test opens in the performance test editor, whose details show its connection, send and receive
 * in plain words;
 * the protocol data view shows the data of the send that the editor selects.
 */
@Tag("eclipse")
public class SocketUiTest {

	/**
	 * A task like Runnable that may throw checked exceptions, so ui can pass them back to its
	 * caller.
	 */
	interface UiTask {
		void run() throws Exception;
	}

	/** Runs the task on the UI thread and throws here what it threw (the workbench would swallow it there). */
	static void ui(UiTask task) throws Exception {
		// A one-element array, because the lambda can only capture effectively final locals; it
		// carries the throwable out of syncExec.
		Throwable[] thrown = new Throwable[1];
		// syncExec blocks until the task has run on the UI thread, so thrown[0] is set before the
		// checks below read it.
		Display.getDefault().syncExec(() -> {
			try {
				task.run();
			} catch (Throwable t) {
				thrown[0] = t;
			}
		});
		// An Exception is rethrown as it is; any other non-null throwable is cast to Error, which
		// covers AssertionError.
		if (thrown[0] instanceof Exception e)
			throw e;
		if (thrown[0] != null)
			throw (Error) thrown[0];
	}

	/**
	 * Depth-first walk with each parent before its children, in getChildren order, and c itself
	 * included when it matches; so get(0) in callers is the first match in that order. For
	 * example, a Composite holding two Buttons gives [first button, second button].
	 */
	public static <T extends Control> List<T> all(Control c, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				found.addAll(all(child, type));
		return found;
	}

	/** Opens the preference page of the given id in a shell, hands it to the check, and closes it. */
	static void open(String id, Consumer<IPreferencePage> check) {
		// Looks the node up by id among all root nodes; assertNotNull fails with the id as its
		// message when no page has that id.
		IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(), id);
		assertNotNull(node, id);
		// createPage builds the page object so getPage below has one, and createControl then
		// builds its widgets in a shell that is never opened.
		node.createPage();
		Shell shell = new Shell(Display.getDefault());
		try {
			node.getPage().createControl(shell);
			check.accept(node.getPage());
		} finally {
			// Runs even when the check fails, so a failing page leaves no widgets behind for later
			// tests.
			node.disposeResources();
			shell.dispose();
		}
	}

	/**
	 * Wraps the text as ASCII bytes, one byte per character, in the annotation that holds send and
	 * receive data. For example, "USER anonymous\r\n" gives 16 bytes.
	 */
	static LTAnnotation data(String text) {
		LTAnnotation annotation = CommonFactory.eINSTANCE.createLTAnnotation();
		annotation.setBytes(text.getBytes(StandardCharsets.US_ASCII));
		return annotation;
	}

	@Test
	void preferencePagesOpenAndStoreTheirValues() throws Exception {
		ui(() -> {
			open(SckPrefsIds.SCK_TEST_GENERATOR_PREFERENCE_PAGE_ID, p -> {
				// The generator page only has to build more than three controls and accept OK.
				assertTrue(CitrixPreferencePagesTest.controls(p.getControl()) > 3);
				assertTrue(p.performOk());
			});
			// Read before the page changes it, so the finally block below can restore it.
			boolean shortNames = SckEditorPrefs.getEditorPrefs().isShortNodeNames();
			open(SckPrefsIds.SCK_TEST_EDITOR_PREFERENCE_PAGE_ID, p -> {
				// the first check box shows the full node names
				Button fullNames = all(p.getControl(), Button.class).get(0);
				// The box shows the inverse of the short-names setting. If shortNames is false the
				// box is checked, and setting it to false makes performOk store short names as
				// true.
				assertEquals(!shortNames, fullNames.getSelection());
				fullNames.setSelection(shortNames);
				assertTrue(p.performOk());
			});
			try {
				// The stored value must now be the flipped one.
				assertEquals(!shortNames, SckEditorPrefs.getEditorPrefs().isShortNodeNames());
			} finally {
				// Restores and saves the value read at the start, so the preferences after this
				// test match those before it.
				SckEditorPrefs.getEditorPrefs().setShortNodeNames(shortNames);
				SckEditorPrefs.getEditorPrefs().save();
			}
		});
	}

	/** A test of a connection to localhost:2121, a send of "USER anonymous\r\n" and a receive of a line, saved in a project. */
	public static IFile socketTest(String name) throws Exception {
		// One shared project, created only when absent, so several tests reuse it; each passes its
		// own name so their files do not clash.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("socketUi");
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/socketUi/" + name + ".testsuite");
		SckConnect connect = ModelFactory.eINSTANCE.createSckConnect();
		connect.setHostName("localhost");
		connect.setPort(2121);
		SckSend send = ModelFactory.eINSTANCE.createSckSend();
		send.setConnection(connect);
		send.setData(data("USER anonymous\r\n"));
		SckReceive receive = ModelFactory.eINSTANCE.createSckReceive();
		receive.setConnection(connect);
		// The receive ends once it matches "\r\n"; its data holds the response that its details
		// show.
		receive.setPolicy(SckReceivePolicy.STRING_MATCHING);
		receive.setStringToMatch("\r\n");
		receive.setData(data("331 Password required\r\n"));
		// Added in the order connect, send, receive, which is the order the selection test expects
		// back.
		test.getElements().add(connect);
		test.getElements().add(send);
		test.getElements().add(receive);
		test.save();
		IFile file = project.getFile(name + ".testsuite");
		// Depth 0 refreshes just this file from disk, so the workspace knows it before the editor
		// opens it.
		file.refreshLocal(0, null);
		return file;
	}

	/** Opens the test in the editor and hands the editor to the check, on the UI thread, then closes it. */
	public static void inEditor(IFile file, Consumer<LoadTestEditor> check) throws Exception {
		// Opening, the check and closing all run in one UI task. closeAllEditors(false) discards
		// unsaved edits, so a check that must keep its changes saves them itself.
		ui(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
			try {
				IEditorPart part = IDE.openEditor(page, file);
				// assertInstanceOf both fails on another editor type and casts, so the check gets
				// a LoadTestEditor.
				check.accept(assertInstanceOf(LoadTestEditor.class, part));
			} finally {
				page.closeAllEditors(false);
			}
		});
	}

	/** @return the first element of that type in the editor's test */
	public static Object element(LoadTestEditor editor, Class<?> type) {
		// Searches only the test's top-level elements; verification points under a receive are not
		// found. orElseThrow throws when no element has that type.
		return editor.getTest().getElements().stream().filter(type::isInstance).findFirst().orElseThrow();
	}

	/** Selects the first element of that type in the editor's test, in its tree; @return the layout that its details show */
	public static ExtLayoutProvider select(LoadTestEditor editor, Class<?> type) {
		// Selecting with reveal set makes the details show that element, so the active layout
		// provider read next is its layout.
		editor.getForm().getTreeSection().setSelection(new StructuredSelection(element(editor, type)), true);
		return editor.getForm().getActiveLayoutProvider();
	}

	static List<String> texts(ExtLayoutProvider layout) {
		List<String> texts = new ArrayList<>();
		// Collects the text of every StyledText in the details, in the order all finds them.
		for (StyledText t : all(layout.getDetails(), StyledText.class))
			texts.add(t.getText());
		return texts;
	}

	@Test
	void aSocketTestOpensWithItsConnectionSendAndReceiveLayouts() throws Exception {
		IFile file = socketTest("layouts");
		inEditor(file, editor -> {
			ExtLayoutProvider connect = select(editor, SckConnect.class);
			assertInstanceOf(SckLayoutConnect.class, connect);
			// The message lists the found texts, so a failure shows what the details held.
			assertTrue(texts(connect).containsAll(List.of("localhost", "2121")), texts(connect).toString());
			ExtLayoutProvider send = select(editor, SckSend.class);
			assertInstanceOf(SckLayoutSend.class, send);
			assertTrue(texts(send).stream().anyMatch(t -> t.startsWith("USER anonymous")), texts(send).toString());
			// its details say in plain words what they show and do
			List<String> shown = new ArrayList<>();
			all(send.getDetails(), Label.class).forEach(l -> shown.add(l.getText()));
			all(send.getDetails(), Button.class).forEach(b -> shown.add(b.getText()));
			// Tab items are not Controls, so all cannot find them; their titles are read from each
			// folder's items.
			all(send.getDetails(), CTabFolder.class).forEach(f -> List.of(f.getItems()).forEach(i -> shown.add(i.getText())));
			assertTrue(shown.containsAll(List.of("Connection:", "Change Connection...", "Think time (ms):", "Text", "Binary")), shown.toString());
			ExtLayoutProvider receive = select(editor, SckReceive.class);
			assertInstanceOf(SckLayoutReceive.class, receive);
			assertTrue(texts(receive).stream().anyMatch(t -> t.startsWith("331 Password required")), texts(receive).toString());
		});
	}

	@Test
	void theProtocolDataViewShowsTheDataOfTheSelectedSend() throws Exception {
		IFile file = socketTest("dataView");
		inEditor(file, editor -> {
			IWorkbenchPage page = editor.getSite().getPage();
			try {
				// showView opens or activates the view by id. It may throw PartInitException,
				// which the catch below turns into an AssertionError because the Consumer cannot
				// throw checked exceptions.
				SckProtocolDataView view = assertInstanceOf(SckProtocolDataView.class,
						page.showView(SckProtocolDataView.SOCKET_PROTOCOL_DATA_PART_ID));
				try {
					// Calls the view's listener directly with the editor part and a selection of
					// the send, instead of going through the workbench selection.
					view.selectionChanged(editor.getSite().getPart(), new StructuredSelection(element(editor, SckSend.class)));
					List<String> labels = new ArrayList<>();
					// Searches the whole shell, since the view's widgets sit in the workbench
					// window's shell.
					for (CLabel l : all(view.getSite().getShell(), CLabel.class))
						labels.add(l.getText());
					// 16 is the byte count of "USER anonymous\r\n", and localhost:2121 is the
					// send's connection from socketTest.
					assertTrue(labels.contains("16 bytes sent to localhost:2121"), labels.toString());
				} finally {
					// Hides the view even when the assertion fails.
					page.hideView(view);
				}
			} catch (org.eclipse.ui.PartInitException e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	void selectingAConnectionAndItsActionsSelectsThemInTheEditor() throws Exception {
		IFile file = socketTest("select");
		List<Object> selected = new ArrayList<>();
		inEditor(file, editor -> {
			SckActionSelectConnectAndRelated action = new SckActionSelectConnectAndRelated();
			// The action is built directly and bound to the editor; it is given a selection of the
			// connection, then run.
			action.setActiveEditor(null, editor);
			action.selectionChanged(null, new StructuredSelection(element(editor, SckConnect.class)));
			action.run(null);
			// Reads back what the action selected through the editor's selection provider.
			selected.addAll(((IStructuredSelection) editor.getEditorSite().getSelectionProvider().getSelection()).toList());
			// Drops any selected object that is not a tester action.
			selected.removeIf(o -> !(o instanceof SckTesterAction));
			// Maps each implementation class to the simple name of its first interface, so the
			// list compares by model type; the expected names assume that interface is the model
			// one.
			selected.replaceAll(o -> o.getClass().getInterfaces()[0].getSimpleName());
		});
		// Checked after the editor has closed; the list filled inside the UI task outlives it.
		assertEquals(List.of("SckConnect", "SckSend", "SckReceive"), selected);
	}

	@Test
	void theSocketSearchFindsTheSendThatSentTheText() throws Exception {
		IFile file = socketTest("search");
		List<Object> found = new ArrayList<>();
		inEditor(file, editor -> {
			// Searches this editor's test for "anonymous" with the socket actions search type.
			SearchQuery query = new SearchQuery(new QuerySpecification(editor, "anonymous",
					new String[] { "search.type.socket.Actions" }, false));
			// Runs the query at once on this thread, with a monitor that reports nothing.
			query.run(new NullProgressMonitor());
			for (Match m : ((SearchResult) query.getSearchResult()).getMatchesInOrder())
				found.add(((FieldMatch) m.getElement()).getParent());
		});
		// Exactly one match: only the send's data contains "anonymous", while the receive's data
		// "331 Password required" does not.
		assertEquals(1, found.size(), found.toString());
		assertInstanceOf(SckSend.class, found.get(0));
	}

	@Test
	void theOrganizeWizardOpensOnTheSelectedConnectionsSendsAndReceives() throws Exception {
		IFile file = socketTest("organize");
		List<String> pages = new ArrayList<>();
		inEditor(file, editor -> {
			SckConnect connect = (SckConnect) element(editor, SckConnect.class);
			List<SckSend> sends = List.of((SckSend) element(editor, SckSend.class));
			List<SckReceive> receives = List.of((SckReceive) element(editor, SckReceive.class));
			// The wizard gets the test, a mutable list with the connection, an empty list, the
			// sends and receives, and their packets chunked by ModelLookupUtils.
			SckOrganizeSendReceiveActionsWizard wizard = new SckOrganizeSendReceiveActionsWizard(editor.getTest(),
					new ArrayList<>(List.of(connect)), new ArrayList<>(), sends, receives,
					ModelLookupUtils.chunkPackets(sends), ModelLookupUtils.chunkPackets(receives));
			WizardDialog dialog = new WizardDialog(editor.getSite().getShell(), wizard);
			// create builds the shell and pages without opening the dialog, so nothing blocks on
			// user input.
			dialog.create();
			try {
				for (IWizardPage page : wizard.getPages())
					pages.add(page.getName());
				// The dialog must hold at least one radio button.
				assertTrue(all(dialog.getShell(), Button.class).stream().anyMatch(b -> (b.getStyle() & SWT.RADIO) != 0));
			} finally {
				dialog.close();
			}
		});
		// The first page is the choice of action kind, out of six pages.
		assertEquals("chooseActionKindPage", pages.get(0));
		assertEquals(6, pages.size());
	}

	@Test
	void theOrganizeWizardOffersToMergeTwoSendsAndTheReceiveAfterThem() throws Exception {
		ui(() -> {
			LTTest test = LttestFactory.eINSTANCE.createLTTest("/socketUi/mergeSends.testsuite");
			SckConnect connect = ModelFactory.eINSTANCE.createSckConnect();
			SckSend user = ModelFactory.eINSTANCE.createSckSend();
			user.setConnection(connect);
			user.setData(data("USER anonymous\r\n"));
			SckSend pass = ModelFactory.eINSTANCE.createSckSend();
			pass.setConnection(connect);
			pass.setData(data("PASS guest\r\n"));
			SckReceive receive = ModelFactory.eINSTANCE.createSckReceive();
			receive.setConnection(connect);
			receive.setData(data("230 Logged in\r\n"));
			// Added in the order connect, two sends, then the receive, so the two sends come
			// before the single receive after them.
			test.getElements().addAll(List.of(connect, user, pass, receive));
			List<SckSend> sends = List.of(user, pass);
			List<SckReceive> receives = List.of(receive);
			SckOrganizeSendReceiveActionsWizard wizard = new SckOrganizeSendReceiveActionsWizard(test,
					new ArrayList<>(List.of(connect)), new ArrayList<>(List.of(user, pass, receive)), sends, receives,
					ModelLookupUtils.chunkPackets(sends), ModelLookupUtils.chunkPackets(receives));
			// Two sends followed by one receive on the same connection must allow the merge.
			assertTrue(wizard.canMergeSendsAndOneFinalReceive());
		});
	}

	@Test
	void theNewSocketTestWizardMakesASocketTestThatTheEditorOpens() throws Exception {
		// Builds a socket test only so that the socketUi project exists and can be selected.
		IProject project = socketTest("wizard").getProject();
		List<String> features = new ArrayList<>();
		ui(() -> {
			// Finds the wizard by id in the new-wizard registry and instantiates it; init with the
			// project as selection places the new file in that project.
			IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
					.findWizard("com.ibm.rational.test.lt.ui.socket.wizards.SckNewTestSuite").createWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), wizard);
			dialog.create();
			IWorkbenchPage page = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
			try {
				// the page's starting name, MySocket.testsuite
				assertTrue(assertInstanceOf(SckNewTestSuite.class, wizard).performFinish());
				// performFinish opens the new test, so it must be the active editor.
				LoadTestEditor editor = assertInstanceOf(LoadTestEditor.class, page.getActiveEditor());
				assertEquals(project.getFile("MySocket.testsuite"), editor.getEditorInput().getAdapter(IFile.class));
				// Collects the test's feature values, checked after the UI task for the socket
				// feature.
				editor.getTest().getResources().getFeatures().forEach(f -> features.add(f.getValue()));
			} finally {
				dialog.close();
				// Closes the dialog and all editors even when an assertion fails.
				page.closeAllEditors(false);
			}
		});
		assertTrue(features.contains(ModelLookupUtils.SOCKET_FEATURE), features.toString());
	}

	@Test
	void theCustomClassOfASendIsADependencyOfItsTestInTheTestWorkspace() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("socketCustom");
		// The project has only the Java nature; its raw classpath is a single source folder, src,
		// which is created right after.
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.create(description, null);
		project.open(null);
		JavaCore.create(project).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath().append("src")) }, null);
		project.getFolder("src").create(true, true, null);
		IFolder folder = project.getFolder("src/custom");
		folder.create(true, true, null);
		IFile source = folder.getFile("Greeting.java");
		// A minimal class custom.Greeting, the source the send's custom class should resolve to.
		source.create(new java.io.ByteArrayInputStream("package custom; public class Greeting {}".getBytes(StandardCharsets.US_ASCII)), true, null);
		LTTest test = ModelCreationUtils.createSocketTest("/socketCustom/custom.testsuite");
		SckConnect connect = ModelFactory.eINSTANCE.createSckConnect();
		SckSend send = ModelFactory.eINSTANCE.createSckSend();
		send.setConnection(connect);
		send.setData(data("hello"));
		// Marks the send as using custom code and names custom.Greeting, which makes the test
		// depend on that source file.
		send.setUseCustom(true);
		send.setCustomClassName("custom.Greeting");
		test.getElements().add(connect);
		test.getElements().add(send);
		test.save();
		IFile file = project.getFile("custom.testsuite");
		file.refreshLocal(0, null);
		List<Object> targets = new ArrayList<>();
		// Polls up to 600 times with 50 ms sleeps, about 30 seconds, until the test workspace has
		// indexed the file and reports a dependency; findFile may return null until then.
		for (int i = 0; i < 600 && targets.isEmpty(); i++) {
			Thread.sleep(50);
			ITestFile found = LtWorkspace.INSTANCE.getRoot().findFile(file.getFullPath());
			if (found != null)
				found.getDependencies(SocketTestDependencyContributor.DEPENDENCY_CUSTOM_CODE, 1).forEach(d -> targets.add(d.getTargetPath()));
		}
		// Exactly one dependency, the Greeting source; an empty list here means the poll ran out.
		assertEquals(List.of(source.getFullPath()), targets);
	}

	@Test
	void theTestsGeneralTabListsItsClientProcesses() throws Exception {
		IFile file = socketTest("processes");
		// Reloads the saved test, adds a client process with an executable and a process id to its
		// options, then saves and refreshes so the editor opens the updated file.
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString());
		SckClientProcess process = ModelCreationUtils.createDefaultSckClientProcess();
		process.setExecutable("/usr/bin/ftp");
		process.setProcessID(4242);
		test.getOptions().add(process);
		test.save();
		file.refreshLocal(0, null);
		List<String> cells = new ArrayList<>();
		inEditor(file, editor -> {
			// Selecting the test itself shows its general details, whose tables are then read cell
			// by cell, row by row.
			editor.getForm().getTreeSection().setSelection(new StructuredSelection(editor.getTest()), true);
			for (Table table : all(editor.getForm().getActiveLayoutProvider().getDetails(), Table.class))
				for (int row = 0; row < table.getItemCount(); row++)
					for (int column = 0; column < table.getColumnCount(); column++)
						cells.add(table.getItem(row).getText(column));
		});
		// The process id and the executable must both appear among the cells.
		assertTrue(cells.containsAll(List.of("4242", "/usr/bin/ftp")), cells.toString());
	}

	@Test
	void theContextMenuAddsAContentVpOfTheReceivedDataThroughTheReceivesHandlerAndNoneUnderTheTest() throws Exception {
		IFile file = socketTest("menu");
		inEditor(file, editor -> {
			SckReceive receive = (SckReceive) element(editor, SckReceive.class);
			// Reads the entries of the "Add" submenu in the context menus of the test and of the
			// receive.
			List<String> underTest = LoadTestEditorMenuTest.entries(LoadTestEditorMenuTest.contextMenu(editor, editor.getTest()), "Add");
			List<String> underReceive = LoadTestEditorMenuTest.entries(LoadTestEditorMenuTest.contextMenu(editor, receive), "Add");
			// The content verification point must be offered only under the receive, while
			// Connection must be offered under the test.
			assertTrue(underReceive.contains("Content Verification Point") && !underTest.contains("Content Verification Point")
					&& underTest.contains("Connection"), underTest + " " + underReceive);
			// Runs the menu entry, which adds the point to the receive.
			LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, receive), "Add", "Content Verification Point");
			// Index 0, since the receive had no verification points before.
			SckContentVP vp = assertInstanceOf(SckContentVP.class, receive.getVerificationPoints().get(0));
			// The new point's data copies the receive's data.
			assertEquals("331 Password required\r\n", new String(vp.getData().getBytes(), StandardCharsets.US_ASCII));
		});
	}

	/** The size of a size VP, cleared in its details to type another, is the one typed. */
	@Test
	void theSizeOfASizeVpIsClearedAndRetypedInItsDetails() throws Exception {
		IFile file = socketTest("sizeVp");
		inEditor(file, editor -> {
			// The point is added to the receive, and the tree is refreshed so it has a node for it
			// before it is selected.
			SckSizeVP vp = ModelFactory.eINSTANCE.createSckSizeVP();
			((SckReceive) element(editor, SckReceive.class)).getVerificationPoints().add(vp);
			editor.getForm().getTreeSection().getTreeView().refresh();
			editor.getForm().getTreeSection().setSelection(new StructuredSelection(vp), true);
			// The first StyledText in the point's details is its size field.
			StyledText size = all(editor.getForm().getActiveLayoutProvider().getDetails(), StyledText.class).get(0);
			size.setText("");
			size.setText("24");
			// Once the field shows "24", the model must hold 24, whatever the cleared value did in
			// between.
			assertEquals(24, vp.getExpectedSize());
		});
	}

	@Test
	void aSendInsertedBeforeTheReceiveOfAGeneratedTestTakesItsConnectionAndTheServerReceivesItThere() throws Exception {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		// Port 0 lets the system choose a free port, with a backlog of 5, on loopback only;
		// try-with-resources closes the server at the end.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			long ms = 1000000L;
			// Packets in time order: process, connect, send of "hello\n", receive of "echo:
			// hello\n", then close. The connect carries server.getLocalPort(), so the generated
			// connection targets this server.
			List<IRecorderPacket> packets = List.of(new SckProcessPacket((short) 1, ms, 1, 1, 0, "/usr/bin/echo-client", 4242, "/tmp"),
					new SckConnectPacket((short) 1, 10 * ms, 2, 2, 0, 17, 4242, null, 2 * ms, "AF_INET", "127.0.0.1", "127.0.0.1", server.getLocalPort(), 50000, 0, 0, 0),
					new SckSendPacket((short) 1, 20 * ms, 3, 3, 6, 17, 4242, null, "hello\n".getBytes(StandardCharsets.US_ASCII)),
					new SckReceivePacket((short) 1, 30 * ms, 4, 4, 12, 17, 4242, null, "echo: hello\n".getBytes(StandardCharsets.US_ASCII), null),
					new SckClosePacket((short) 1, 40 * ms, 5, 5, 0, 17, 4242, null));
			// The generator is created by its id from the extension registry, then initialized,
			// fed every packet in order and completed; the context holds the generated test.
			ITestGeneratorContext context = SocketTestGenerationTest.context(new ArrayList<>());
			ITestGenerator generator = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createTestGenerator("com.ibm.rational.test.lt.testgen.socket.sckTestGenerator");
			generator.initialize(context);
			for (IRecorderPacket packet : packets)
				generator.process(packet);
			generator.complete(new NullProgressMonitor());
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SocketTests");
			if (!project.exists())
				project.create(null);
			project.open(null);
			// Saves the generated test; the editor then opens SocketTests/echo.testsuite, which is
			// where this context places it.
			context.getStack().getTest().save();
			IFile file = project.getFile("echo.testsuite");
			file.refreshLocal(0, null);
			inEditor(file, editor -> {
				SckReceive receive = (SckReceive) element(editor, SckReceive.class);
				// "Insert" > "Send" on the receive puts a new send just before it, which is read
				// back at the receive's index minus one.
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, receive), "Insert", "Send");
				List<CBActionElement> elements = editor.getTest().getElements();
				SckSend send = (SckSend) elements.get(elements.indexOf(receive) - 1);
				// The inserted send must take the connection of the generated test.
				assertEquals(element(editor, SckConnect.class), send.getConnection());
				assertTrue(!send.getName().contains("unknown"), send.getName());
				send.getData().setBytes("bye\n".getBytes(StandardCharsets.US_ASCII));
				// Saves the edited data, since inEditor closes without saving and the launch must
				// run the test with the new send.
				editor.doSave(new NullProgressMonitor());
			});
			// Accepts one connection and reads until the client closes it. Once the data so far
			// ends in "bye\n", it replies with the recorded echo, so the run's receive gets its
			// data.
			Thread serving = new Thread(() -> {
				try (Socket s = server.accept()) {
					byte[] buffer = new byte[1024];
					for (int n = s.getInputStream().read(buffer); n >= 0; n = s.getInputStream().read(buffer)) {
						received.write(buffer, 0, n);
						if (received.toString(StandardCharsets.US_ASCII).endsWith("bye\n"))
							s.getOutputStream().write("echo: hello\n".getBytes(StandardCharsets.US_ASCII));
					}
				} catch (Exception e) {
					// the test fails on what was received
				}
			});
			// Started before the launch, so the test's connection is accepted.
			serving.start();
			// Runs the saved test and returns its log, used as the failure message.
			String log = CitrixLaunchTest.launch(project, "echo.testsuite", "inserted", null);
			// Waits at most 10 seconds for the server thread to finish.
			serving.join(10000);
			// The server must have read "hello\n" and then "bye\n": the recorded send, then the
			// inserted one, in that order on one connection.
			assertEquals("hello\nbye\n", received.toString(StandardCharsets.US_ASCII), log);
		}
	}
}
