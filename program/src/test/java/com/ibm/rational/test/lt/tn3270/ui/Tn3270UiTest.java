/*
 * Tests that run inside a live Eclipse workbench and drive the TN3270 UI contributions the way a
 * user or the product would. Each test builds TN3270 model objects (connections, screens, content
 * VPs, execution events), saves them when a file is needed, then reaches the UI part under test
 * and asserts on what it shows or stores. Tests that need files share one workspace project,
 * "tn3270Ui", which each creates if missing and then opens. Every test uses a different test-suite
 * file in that project. SWT work runs on the display thread through syncExec or
 * SocketUiTest.inEditor. Two recursive helpers collect widgets of one kind from a widget tree.
 */
package com.ibm.rational.test.lt.tn3270.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.URI;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.hierarchy.extensions.ResultEntry;
import org.eclipse.hyades.models.hierarchy.util.internal.SimpleSearchQueryEngine;
import org.eclipse.hyades.test.ui.forms.extensions.provisional.ITestLogSearchProvider;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.ISearchOptionsContributor;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchableTypesLoader;
import com.ibm.rational.common.test.editor.framework.search.SearchOptionsContributor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.refactor811.HeadlessSplitTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestArguments;
import com.ibm.rational.test.lt.testeditor.search.LoadTestSearchQuery;
import com.ibm.rational.test.lt.testeditor.search.SearchSubstSites;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVPOperator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.search.ui.text.Match;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.tn3270.core.model.ModelFactory;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStreamTest;
import com.ibm.rational.test.lt.tn3270.ui.action.Tn3270ActionContentVP;
import com.ibm.rational.test.lt.tn3270.ui.layout.Tn3270LayoutConnect;
import com.ibm.rational.test.lt.tn3270.ui.layout.Tn3270LayoutScreen;
import com.ibm.rational.test.lt.tn3270.ui.prefs.Tn3270EditorPrefs;
import com.ibm.rational.test.lt.ui.citrix.CitrixPreferencePagesTest;
import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.ibm.rational.test.lt.ui.socket.dataview.ISocketDetailsPane;

/** The TN3270 UI in the workbench: a TN3270 test made with its protocol's feature and opened in the test editor, its preference page, its pane of the protocol data view, and the report's test log search. */
@Tag("eclipse")
class Tn3270UiTest {

	/**
	 * Walks the widget tree depth-first and adds each check-style button to the list. Parents are
	 * visited before children, so list order follows the on-screen tree order that the preference
	 * test indexes into.
	 */
	private static void checkBoxes(Control control, List<Button> into) {
		if (control instanceof Button b && (b.getStyle() & SWT.CHECK) != 0)
			into.add(b);
		if (control instanceof Composite c)
			for (Control child : c.getChildren())
				checkBoxes(child, into);
	}

	@Test
	void theTerminalScreenPreferencesOpenAndStoreWhetherColorsShow() {
		// SWT widgets may only be created and read on the display thread, so the whole test body
		// runs there and blocks until it finishes.
		Display.getDefault().syncExec(() -> {
			// Finds the preference node by its page id, using the helper of the Citrix preference
			// tests; a null result fails at the next assertion.
			IPreferenceNode node = CitrixPreferencePagesTest.find(PlatformUI.getWorkbench().getPreferenceManager().getRootSubNodes(),
					"com.ibm.rational.test.lt.tn3270.ui.prefs.Tn3270TestEditorPreferencePage");
			assertNotNull(node);
			// The node must create its page before getPage returns something whose control can be
			// built.
			node.createPage();
			Shell shell = new Shell(Display.getDefault());
			try {
				// Builds the page's widgets into a throwaway shell so they exist without opening
				// the preferences dialog.
				node.getPage().createControl(shell);
				List<Button> checks = new ArrayList<>();
				checkBoxes(node.getPage().getControl(), checks);
				// The page is expected to hold exactly three check boxes. In tree order, the
				// second one is taken to be the "display colors" box.
				assertEquals(3, checks.size());
				Button displayColors = checks.get(1);
				assertTrue(displayColors.getSelection(), "colors show by default");
				displayColors.setSelection(false);
				// performOk writes the widget state to the preference store, which is why the
				// editor preferences read false right after.
				assertTrue(node.getPage().performOk());
				assertFalse(Tn3270EditorPrefs.getEditorPrefs().isDisplayColors());
				// Puts the stored value back to its default so that later tests see colors shown
				// again; this only runs if the assertions above passed.
				Activator.getDefault().getPreferenceStore().setToDefault(Tn3270EditorPrefs.DISPLAY_COLORS);
			} finally {
				// Page resources and the shell are released even when an assertion fails.
				node.disposeResources();
				shell.dispose();
			}
		});
	}

	@Test
	void theProtocolDataViewShowsTheScreenOfAScreenEventOfTheLog() throws Exception {
		// The screen text lives in a temporary file that the event's annotation points to by file
		// URI, the way a log keeps a screen's contents.
		Path file = Files.createTempFile("Tn3270ScreenContents", ".txt");
		Files.writeString(file, "LOGON SCREEN\nUSER: ALICE");
		Common_TestprofileFactory f = Common_TestprofileFactory.eINSTANCE;
		TPFExecutionEvent screen = f.createTPFExecutionEvent();
		// The event is typed with the screen model class's qualified name, and its annotation has
		// type "3270-screen". The pane is expected to recognise the screen event and its contents
		// by these values.
		screen.setEventType(Tn3270Screen.class.getName());
		screen.setName("Screen from 127.0.0.1:3270");
		CMNAnnotation annotation = f.createCMNAnnotation();
		annotation.setType("3270-screen");
		annotation.putFileAnnotation(URI.createFileURI(file.toString()));
		screen.getAnnotations().add(annotation);
		Display.getDefault().syncExec(() -> {
			// Takes the first socket details pane contributed for the TN3270 feature id;
			// orElseThrow fails the test if no such contribution is registered.
			IConfigurationElement pane = List.of(Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.lt.ui.socket.socketDetailsPane"))
					.stream().filter(e -> "com.ibm.rational.test.lt.feature.tn3270".equals(e.getAttribute("feature"))).findFirst().orElseThrow();
			Shell shell = new Shell(Display.getDefault());
			try {
				// createExecutableExtension throws the checked CoreException, which a Runnable
				// cannot declare, so the catch below rethrows it unchecked.
				ISocketDetailsPane details = (ISocketDetailsPane) pane.createExecutableExtension("class");
				details.init();
				details.createTabItem(new TabFolder(shell, SWT.NONE), "Screen");
				// The selection holds just the event, with no workbench part.
				details.selectionChanged(null, new StructuredSelection(screen));
				List<StyledText> texts = new ArrayList<>();
				styledTexts(shell, texts);
				// The first StyledText in tree order must show the file's contents unchanged, line
				// break included.
				assertEquals("LOGON SCREEN\nUSER: ALICE", texts.get(0).getText());
				details.dispose();
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			} finally {
				shell.dispose();
			}
		});
	}

	/**
	 * Same depth-first walk as checkBoxes, collecting StyledText widgets.
	 */
	private static void styledTexts(Control control, List<StyledText> into) {
		if (control instanceof StyledText t)
			into.add(t);
		if (control instanceof Composite c)
			for (Control child : c.getChildren())
				styledTexts(child, into);
	}

	@Test
	void aTn3270TestIsMadeWithTheTn3270FeatureOfItsRegisteredProtocolAndSaved() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("tn3270Ui");
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = ModelTn3270CreationUtils.createTn3270Test("/tn3270Ui/logon.testsuite");
		Tn3270Connect connect = ModelFactory.eINSTANCE.createTn3270Connect();
		connect.setHostName("localhost");
		connect.setPort(3270);
		test.getElements().add(connect);
		test.save();
		IFile file = project.getFile("logon.testsuite");
		// Refreshes only this resource (depth zero), so that exists reflects the file the save
		// wrote.
		file.refreshLocal(0, null);
		assertTrue(file.exists());
		// The feature list is untyped here, so each entry is cast to LTFeature to compare its
		// value with the TN3270 feature id.
		assertTrue(((List<?>) test.getResources().getFeatures()).stream()
				.anyMatch(f -> "com.ibm.rational.test.lt.feature.tn3270".equals(((LTFeature) f).getValue())));
		// and loads back, its connection made by the TN3270 model's factory
		LTTest loaded = LttestFactory.eINSTANCE.loadLTTest("/tn3270Ui/logon.testsuite");
		// Exactly one element of the reloaded test is a connection, and it must keep the host name
		// it was saved with.
		assertEquals(List.of("localhost"), ((List<?>) loaded.getElements()).stream().filter(Tn3270Connect.class::isInstance)
				.map(e -> ((Tn3270Connect) e).getHostName()).toList());
	}

	@Test
	void aTn3270TestOpensInTheEditorWithItsConnectionAndTheScreenOnTheTerminal() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("tn3270Ui");
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = ModelTn3270CreationUtils.createTn3270Test("/tn3270Ui/editor.testsuite");
		// Unlike the factory-made connection above, this one starts from the creation utility's
		// defaults before the fields are set.
		Tn3270Connect connect = ModelTn3270CreationUtils.createDefaultTn3270Connection();
		connect.setHostName("mainframe");
		connect.setPort(3270);
		connect.setRows(24);
		connect.setColumns(80);
		// Overriding the encoding with the EBCDIC code page IBM037 gives the terminal view a fixed
		// charset for decoding the screen bytes.
		connect.setOverrideEncoding(true);
		connect.setEncoding("IBM037");
		Tn3270Screen screen = ModelTn3270CreationUtils.createDefaultTn3270Screen();
		screen.setConnection(connect);
		screen.setDisplayable(true);
		LTAnnotation data = ModelCreationUtils.createDefaultLTAnnotation();
		// The screen's raw 3270 data stream is the logon screen built by the runtime data-stream
		// tests. The terminal view is expected to render "LOGON SCREEN" from these bytes.
		data.setBytes(TN3270DataStreamTest.logonScreen());
		screen.getDatas().add(data);
		test.getElements().add(connect);
		test.getElements().add(screen);
		test.save();
		IFile file = project.getFile("editor.testsuite");
		file.refreshLocal(0, null);
		// Opens the saved file in the test editor and runs the checks there. select chooses the
		// first element of the given model class and returns the layout provider that shows its
		// details.
		SocketUiTest.inEditor(file, editor -> {
			ExtLayoutProvider connection = SocketUiTest.select(editor, Tn3270Connect.class);
			assertInstanceOf(Tn3270LayoutConnect.class, connection);
			assertTrue(SocketUiTest.all(connection.getDetails(), StyledText.class).stream().anyMatch(t -> t.getText().equals("mainframe")));
			ExtLayoutProvider terminal = SocketUiTest.select(editor, Tn3270Screen.class);
			assertInstanceOf(Tn3270LayoutScreen.class, terminal);
			// On failure, the message lists every text the terminal details show.
			assertTrue(SocketUiTest.all(terminal.getDetails(), StyledText.class).stream().anyMatch(t -> t.getText().contains("LOGON SCREEN")),
					SocketUiTest.all(terminal.getDetails(), StyledText.class).stream().map(StyledText::getText).toList().toString());
		});
	}

	@Test
	void aConnectionNotEnhancedShowsTheServersAndTheClientsTelnetOptions() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("tn3270Ui");
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = ModelTn3270CreationUtils.createTn3270Test("/tn3270Ui/options.testsuite");
		Tn3270Connect connect = ModelTn3270CreationUtils.createDefaultTn3270Connection();
		connect.setHostName("mainframe");
		connect.setPort(3270);
		// The connection is marked not enhanced, and its details are expected to show the server's
		// and the client's telnet option strings as labels.
		connect.setEnhanced3270(false);
		connect.setServerTelnetOptions("BINARY EOR TERMINAL-TYPE");
		connect.setClientTelnetOptions("BINARY EOR");
		test.getElements().add(connect);
		test.save();
		IFile file = project.getFile("options.testsuite");
		file.refreshLocal(0, null);
		SocketUiTest.inEditor(file, editor -> {
			List<String> labels = SocketUiTest.all(SocketUiTest.select(editor, Tn3270Connect.class).getDetails(), Label.class).stream().map(Label::getText).toList();
			// Both option strings must appear; the message lists all labels if not.
			assertTrue(labels.contains("BINARY EOR TERMINAL-TYPE") && labels.contains("BINARY EOR"), labels.toString());
		});
	}

	@Test
	void aNewContentVpTakesTheWholeTextThatEndsTheScreen() {
		Tn3270Connect connect = ModelTn3270CreationUtils.createDefaultTn3270Connection();
		connect.setRows(24);
		connect.setColumns(80);
		connect.setOverrideEncoding(true);
		connect.setEncoding("IBM037");
		Tn3270Screen screen = ModelTn3270CreationUtils.createDefaultTn3270Screen();
		screen.setConnection(connect);
		// The screen erases, so the buffer holds only what this data stream writes.
		screen.setErasing(true);
		LTAnnotation data = ModelCreationUtils.createDefaultLTAnnotation();
		// Erase/Write, then "READY" in the last five cells of the buffer (address 1915)
		data.setBytes(TN3270DataStreamTest.bytes(0xF5, 0xC3, 0x11, 0x07, 0x7B, "READY"));
		screen.getDatas().add(data);
		// createNew builds the VP from the screen's current contents.
		Tn3270ContentVP vp = (Tn3270ContentVP) new Tn3270ActionContentVP().createNew(screen);
		assertEquals("READY", vp.getOperand());
		// Line and column are zero-based. With 80 columns, address 1915 gives 1915 / 80 = 23 for
		// the line and 1915 - 23 * 80 = 75 for the column.
		assertEquals(List.of(23, 75), List.of(vp.getLine(), vp.getColumn()));
	}

	@Test
	void theTestLogSearchFindsTheTn3270EventsWhoseTextMatches() throws Exception {
		// The provider is picked by its label. If none matches it stays null, and the test fails
		// with a NullPointerException when the query is created.
		ITestLogSearchProvider provider = null;
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.hyades.test.ui.testLogSearchProvider"))
			if ("TN3270 events".equals(e.getAttribute("label")))
				provider = (ITestLogSearchProvider) e.createExecutableExtension("provider");
		Common_TestprofileFactory f = Common_TestprofileFactory.eINSTANCE;
		TPFExecutionResult log = f.createTPFExecutionResult();
		TPFExecutionHistory history = f.createTPFExecutionHistory();
		log.setExecutionHistory(history);
		TPFExecutionEvent screen = f.createTPFExecutionEvent();
		screen.setEventType(Tn3270Screen.class.getName());
		screen.setText("LOGON SCREEN");
		TPFExecutionEvent failedAction = f.createTPFExecutionEvent();
		// A failed user action has the action class name plus ".failure" as its type. It must
		// still be found, while the HTTP event with "LOGON" in its text must not, so the provider
		// filters by TN3270 event types as well as by text.
		failedAction.setEventType(Tn3270UserAction.class.getName() + ".failure");
		failedAction.setText("LOGON refused");
		TPFExecutionEvent http = f.createTPFExecutionEvent();
		http.setEventType("com.ibm.rational.test.lt.http.request");
		http.setText("GET /LOGON");
		history.getExecutionEvents().addAll(List.of(screen, failedAction, http));

		List<Object> found = new ArrayList<Object>();
		// The pattern uses wildcards on both sides, the match ignores case, and depth asks to
		// search below the top level. Each result entry's value is a list of matching events.
		for (ResultEntry entry : new SimpleSearchQueryEngine(provider.createSearchQuery(log, "*LOGON*", Map.of("caseSensitive", false, "depth", true)), null)
				.execute().getResultEntries())
			found.addAll((List<?>) entry.getValue());
		// Matches must come back in the history's order, and the HTTP event must be absent.
		assertEquals(List.of(screen, failedAction), found);
	}

	/** A test of a connection, an erasing logon screen, a menu screen that doesn't erase (with a content VP) and the close. */
	private static LTTest logonAndMenu(String path, Tn3270Screen[] screens) {
		LTTest test = ModelTn3270CreationUtils.createTn3270Test(path);
		Tn3270Connect connect = ModelTn3270CreationUtils.createDefaultTn3270Connection();
		connect.setHostName("mainframe");
		connect.setPort(3270);
		Tn3270Screen logon = ModelTn3270CreationUtils.createDefaultTn3270Screen();
		logon.setName("logon");
		logon.setConnection(connect);
		logon.setErasing(true);
		Tn3270Screen menu = ModelTn3270CreationUtils.createDefaultTn3270Screen();
		menu.setName("menu");
		menu.setConnection(connect);
		menu.setErasing(false);
		Tn3270ContentVP vp = ModelFactory.eINSTANCE.createTn3270ContentVP();
		vp.setOperator(Tn3270ContentVPOperator.LINE_CONTAINS);
		vp.setOperand("WELCOME ALICE");
		menu.getVerificationPoints().add(vp);
		Tn3270Close close = ModelFactory.eINSTANCE.createTn3270Close();
		close.setConnection(connect);
		test.getElements().addAll(List.of(connect, logon, menu, close));
		// The caller's array needs room for two screens. It returns the logon and menu screens so
		// that tests can refer to them without searching the test.
		screens[0] = logon;
		screens[1] = menu;
		return test;
	}

	@Test
	void aSplitTestsFirstScreenThatDoesntEraseTakesTheScreensBeforeIt() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("tn3270Ui");
		if (!project.exists())
			project.create(null);
		project.open(null);
		Tn3270Screen[] screens = new Tn3270Screen[2];
		LTTest test = logonAndMenu("/tn3270Ui/split.testsuite", screens);
		test.save();
		// The close is the last element of the range to split off.
		CBActionElement close = (CBActionElement) ((List<?>) test.getElements()).stream().filter(Tn3270Close.class::isInstance).findFirst().orElseThrow();
		// the split as the program runs it without its wizard
		new HeadlessSplitTest(new SplitTestArguments(test, project.getFile("menu.testsuite"), screens[1], close, null)).performSplit();
		LTTest made = LttestFactory.eINSTANCE.loadLTTest("/tn3270Ui/menu.testsuite");
		// The element names of the new test are used only as a failure message.
		List<String> shown = ((List<?>) made.getElements()).stream().map(e -> e.getClass().getSimpleName() + " " + ((CBActionElement) e).getName()).toList();
		Tn3270Screen menu = (Tn3270Screen) ((List<?>) made.getElements()).stream()
				.filter(e -> e instanceof Tn3270Screen && "menu".equals(((Tn3270Screen) e).getName())).findFirst().orElseThrow(() -> new AssertionError(shown));
		// The menu screen doesn't erase, so its display depends on the logon screen before it. The
		// split must record exactly the logon screen as the menu's leading data stream.
		assertEquals(List.of("logon"), menu.getLeadingDataStream().stream().map(s -> ((Tn3270Screen) s).getName()).toList(), shown.toString());
	}

	@Test
	void theSubstitutionSitesSearchFindsAContentVpsOperand() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("tn3270Ui");
		if (!project.exists())
			project.create(null);
		project.open(null);
		Tn3270Screen[] screens = new Tn3270Screen[2];
		logonAndMenu("/tn3270Ui/sites.testsuite", screens).save();
		IFile file = project.getFile("sites.testsuite");
		file.refreshLocal(0, null);
		SocketUiTest.inEditor(file, editor -> {
			// Searches the open editor's test for "ALICE", restricted to the substitution sites
			// search type.
			QuerySpecification specs = new QuerySpecification(editor, "ALICE", "search.type.SubstitutionSites");
			LoadTestSearchQuery query = new LoadTestSearchQuery(specs, true);
			// The handler for the query's first search type is the substitution sites searcher.
			SearchSubstSites searcher = (SearchSubstSites) SearchableTypesLoader.getInstance().getHandlerFor(specs.getHandlers()[0]);
			// Each options contributor is initialised without a UI, as the search page would do
			// before a run.
			for (ISearchOptionsContributor c : searcher.getContributors())
				((SearchOptionsContributor) c).nonUiSearchInit(searcher, false);
			// the content VPs' operand checked in the search page's group of content VPs
			searcher.getComparator().getParameters().setBoolean("content vp operand", true);
			searcher.setEnabled(true);
			// Runs the query synchronously on this thread.
			query.run(new NullProgressMonitor());
			List<Object> found = new ArrayList<>();
			// Each match wraps a FieldMatch. Its parent is the model element whose field matched.
			for (Match m : ((SearchResult) query.getSearchResult()).getMatchesInOrder())
				found.add(((FieldMatch) m.getElement()).getParent());
			// Resets the option on the searcher's comparator so that later searches don't inherit
			// it; this is skipped if the run throws.
			searcher.getComparator().getParameters().setBoolean("content vp operand", false);
			Tn3270Screen menu = (Tn3270Screen) ((List<?>) editor.getTest().getElements()).stream()
					.filter(e -> e instanceof Tn3270Screen && "menu".equals(((Tn3270Screen) e).getName())).findFirst().orElseThrow();
			// The only match must be the menu's content VP, through the "ALICE" in its operand.
			assertEquals(List.of(menu.getVerificationPoints().get(0)), found);
		});
	}
}
