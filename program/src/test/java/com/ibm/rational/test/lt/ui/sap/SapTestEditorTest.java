package com.ibm.rational.test.lt.ui.sap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchQuery;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapFactory;
import com.ibm.rational.test.lt.core.sap.models.SapOptions;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapSetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorMenuTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.sap.actions.StandaloneGenerator;
import com.ibm.rational.test.lt.ui.sap.testeditor.action.NewSapShortcutAction;
import com.ibm.rational.test.lt.ui.sap.testeditor.action.SapEnablePageTitleVpAction;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.SapLayoutConnection;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.SapLayoutEvent;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.SapLayoutScreen;
import com.ibm.rational.test.lt.ui.sap.testeditor.wizards.AbstractNewSapEventWizardPage;
import com.ibm.rational.test.lt.exec.core.sap.codegen.SapCodegenTest;
import com.ibm.rational.test.lt.codegen.citrix.CitrixLaunchTest;
import com.ibm.rational.test.lt.recorder.sap.SapTestGenerationTest;
import com.ibm.rational.test.lt.runtime.sap.bridge.SapGuiHost;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.search.ui.text.Match;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A SAP test in the performance test editor: its connection, screens and events show in the tree,
 * a screen and an event show their SAP details, the SAP search finds a screen by its title, the
 * context menu offers the SAP entries where their handlers take them, and its Insert of a SAP
 * command adds, through its wizard, an event setting a field of the screen, its Insert of a SAP
 * screen a screen that takes the selected element in. The
 * generator of the SAP recording writes the test's code into the project's source folder, and the
 * GUI mode command, confirmed, changes the options of the SAP tests among the selected tests; the screen title
 * verification action turns it on for the selected screens; the start-up's new SAP shortcut
 * variable is offered on the HTTP tests that download a SAP shortcut.
 */
@Tag("eclipse")
class SapTestEditorTest {

	private static final String OKCD = "/app/con[0]/ses[0]/wnd[0]/tbar[0]/okcd"; //$NON-NLS-1$

	private static final String ORDER_TYPE = "/app/con[0]/ses[0]/wnd[0]/usr/ctxtVBAK-AUART"; //$NON-NLS-1$

	private static final String ORDER_NUMBER = "/app/con[0]/ses[0]/wnd[0]/usr/txtVBAK-VBELN"; //$NON-NLS-1$

	/** A connection, the screen where VA01 is started, with its object model, and the order screen. */
	private static LTTest salesOrder(IProject project) throws Exception {
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest test = SapFactory.createTestSuite(project.getFullPath() + "/order.testsuite"); //$NON-NLS-1$
		SapConnection connection = new SapConnection("DEV", "DEV", "0", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		test.getElements().add(connection);
		SapScreen access = new SapScreen("SAP Easy Access", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getElements().add(access);
		SapTraverseElement window = new SapTraverseElement("wnd[0]", "GuiMainWindow", "/app/con[0]/ses[0]/wnd[0]", "SAP Easy Access", "", "0,0,800,600", "", "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
		window.getElements().add(new SapTraverseElement("okcd", "GuiOkCodeField", OKCD, "", "", "10,10,100,20", "", "0")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		access.getElements().add(window);
		SapEvent start = new SapEvent("okcd", "GuiOkCodeField", OKCD, "0"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		start.getElements().add(SapFactory.createSapCommand("text", "SP", List.of(new SapCommandElement(String.class.getName(), "/nVA01")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		access.getElements().add(start);
		SapScreen order = new SapScreen("Create Sales Order: Initial Screen", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		connection.getElements().add(order);
		SapEvent type = new SapEvent("ctxtVBAK-AUART", "GuiCTextField", ORDER_TYPE, "1"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		type.getElements().add(SapFactory.createSapCommand("text", "SP", List.of(new SapCommandElement(String.class.getName(), "TA")))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		order.getElements().add(type);
		test.save();
		project.getFile("order.testsuite").refreshLocal(0, null); //$NON-NLS-1$
		return test;
	}

	private static LoadTestEditor open(IProject project) throws Exception {
		IEditorPart part = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				project.getFile("order.testsuite")); //$NON-NLS-1$
		assertTrue(part instanceof LoadTestEditor, String.valueOf(part));
		return (LoadTestEditor) part;
	}

	private static SapConnection connection(LoadTestEditor editor) {
		return (SapConnection) editor.getLtTest().getElements().stream().filter(e -> e instanceof SapConnection).findFirst().get();
	}

	private static void texts(TreeItem[] items, String indent, List<String> out) {
		for (TreeItem item : items) {
			out.add(indent + item.getText());
			texts(item.getItems(), indent + "  ", out); //$NON-NLS-1$
		}
	}

	private static void closeAll() {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
	}

	@Test
	void theEditorShowsTheSapElementsAndTheirDetails() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapEditor"); //$NON-NLS-1$
		LTTest test = salesOrder(project);
		List<String> shown = new ArrayList<>();
		List<Object> layouts = new ArrayList<>();
		List<String> details = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				LoadTestEditor editor = open(project);
				editor.getForm().getTreeSection().getTreeView().expandAll();
				texts(editor.getForm().getTreeSection().getTreeView().getTree().getItems(), "", shown); //$NON-NLS-1$
				SapConnection connection = connection(editor);
				editor.getForm().selectReveal(new StructuredSelection(connection));
				layouts.add(editor.getForm().getActiveLayoutProvider());
				SapScreen order = (SapScreen) connection.getElements().get(1);
				editor.getForm().selectReveal(new StructuredSelection(order));
				layouts.add(editor.getForm().getActiveLayoutProvider());
				editor.getForm().selectReveal(new StructuredSelection(order.getElements().get(0)));
				layouts.add(editor.getForm().getActiveLayoutProvider());
				for (StyledText t : SapPreferencePagesTest.all(editor.getForm().getActiveLayoutProvider().getDetails(), StyledText.class, new ArrayList<>()))
					details.add(t.getText());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				closeAll();
			}
		});
		assertEquals(List.of("  DEV", "    SAP Easy Access", "      okcd", "    Create Sales Order: Initial Screen", "      ctxtVBAK-AUART"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				shown.subList(shown.indexOf("  DEV"), shown.size())); //$NON-NLS-1$
		assertTrue(layouts.get(0) instanceof SapLayoutConnection, String.valueOf(layouts.get(0)));
		assertTrue(layouts.get(1) instanceof SapLayoutScreen, String.valueOf(layouts.get(1)));
		assertTrue(layouts.get(2) instanceof SapLayoutEvent, String.valueOf(layouts.get(2)));
		assertTrue(details.containsAll(List.of("text", "TA", ORDER_TYPE)), details.toString()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** With the preference to show it (the default), selecting a screen in the editor shows the SAP protocol data view. */
	@Test
	void selectingAScreenShowsTheProtocolDataView() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapAutoShow"); //$NON-NLS-1$
		salesOrder(project);
		String id = "com.ibm.rational.test.lt.ui.sap.views.SapProtocolDataView"; //$NON-NLS-1$
		IViewPart[] shown = new IViewPart[1];
		Display.getDefault().syncExec(() -> {
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				if (page.findView(id) != null)
					page.hideView(page.findView(id));
				LoadTestEditor editor = open(project);
				editor.getForm().selectReveal(new StructuredSelection(connection(editor).getElements().get(1)));
				shown[0] = page.findView(id);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				if (page.findView(id) != null)
					page.hideView(page.findView(id));
				closeAll();
			}
		});
		assertNotNull(shown[0]);
	}

	@Test
	void theSearchFindsAScreenByItsTitle() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapSearch"); //$NON-NLS-1$
		salesOrder(project);
		List<Object> found = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				LoadTestEditor editor = open(project);
				SearchQuery query = new SearchQuery(new QuerySpecification(editor, "sales order", //$NON-NLS-1$
						new String[] { "search.type.sap.Screen" }, false)); //$NON-NLS-1$
				query.run(new NullProgressMonitor());
				for (Match m : ((SearchResult) query.getSearchResult()).getMatchesInOrder())
					if (!found.contains(((FieldMatch) m.getElement()).getParent()))
						found.add(((FieldMatch) m.getElement()).getParent());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				closeAll();
			}
		});
		assertEquals(1, found.size(), found.toString());
		assertEquals("Create Sales Order: Initial Screen", ((SapScreen) found.get(0)).getSapName()); //$NON-NLS-1$
	}

	/** Clicks the button of this label in the shell. */
	private static void press(Shell shell, String label) {
		for (Button b : SapPreferencePagesTest.all(shell, Button.class, new ArrayList<>()))
			if (label.equals(b.getText())) {
				b.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
				return;
			}
		throw new AssertionError("no button " + label); //$NON-NLS-1$
	}

	/** Fills the new SAP event wizard that opens next: the field chosen by its identifier, the value typed, then Finish. */
	private static void answerWizard(Display display, String field, String value) {
		finishWizard(display, wizard -> {
			List<Text> texts = SapPreferencePagesTest.all(wizard, Text.class, new ArrayList<>());
			texts.get(0).setText(field);
			texts.get(1).setText(value);
		});
	}

	/** Has the wizard that opens next filled, then finishes it. */
	private static void finishWizard(Display display, java.util.function.Consumer<Shell> fill) {
		display.asyncExec(() -> {
			Shell wizard = display.getActiveShell();
			fill.accept(wizard);
			press(wizard, IDialogConstants.FINISH_LABEL);
		});
	}

	@Test
	void theContextMenuOffersTheSapEntriesWhereTheirHandlersTakeThemAndInsertsAnEventAndAScreen() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapNewCommand"); //$NON-NLS-1$
		salesOrder(project);
		List<Object> added = new ArrayList<>();
		List<List<String>> offered = new ArrayList<>();
		Display display = Display.getDefault();
		display.syncExec(() -> {
			try {
				LoadTestEditor editor = open(project);
				SapScreen access = (SapScreen) connection(editor).getElements().get(0);
				SapEvent start = (SapEvent) access.getElements().get(1);
				for (Object parent : List.of(connection(editor), access, editor.getTest()))
					offered.add(LoadTestEditorMenuTest.entries(LoadTestEditorMenuTest.contextMenu(editor, parent), "Add")); //$NON-NLS-1$
				int before = access.getElements().size();
				answerWizard(display, OKCD, "/nVA02"); //$NON-NLS-1$
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, start), "Insert", "SAP Command"); //$NON-NLS-1$ //$NON-NLS-2$
				assertEquals(before + 1, access.getElements().size());
				added.add(access.getElements().get(1));
				// a screen inserted before a comment of the test takes the comment in
				List<CBActionElement> elements = editor.getTest().getElements();
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, editor.getTest()), "Add", "Comment"); //$NON-NLS-1$ //$NON-NLS-2$
				CBActionElement comment = elements.get(elements.size() - 1);
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, comment), "Insert", "SAP Screen"); //$NON-NLS-1$ //$NON-NLS-2$
				added.add(elements.get(elements.size() - 1));
				added.add(comment);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				closeAll();
			}
		});
		// a screen goes into the test (or a transaction, a loop), not into a SAP element; a command in a screen; no JCo execution beside a SAP connection
		assertTrue(offered.get(2).contains("SAP Screen") && !offered.get(0).contains("SAP Screen") && !offered.get(0).contains("SAP Command"), offered.toString()); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(offered.get(1).contains("SAP Command") && !offered.get(1).contains("SAP Screen"), offered.get(1).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		assertFalse(offered.get(0).contains("JCo Execution"), offered.get(0).toString()); //$NON-NLS-1$
		SapEvent event = (SapEvent) added.get(0);
		assertEquals(OKCD, event.getSapId());
		SapSetProperty set = (SapSetProperty) event.getElements().get(0);
		assertEquals("/nVA02", ((SapCommandElement) set.getElements().get(0)).getSapValue()); //$NON-NLS-1$
		assertEquals(List.of(added.get(2)), ((SapScreen) added.get(1)).getElements());
	}

	/**
	 * A test recorded with its screens' object models, edited through the tree's menu: Add > SAP
	 * Command in the second screen adds its event where the screen's added elements begin, Down and
	 * Up move it by one, an event copied and pasted on a screen lands at its end (the last screen,
	 * empty, and the second), Insert > SAP Command puts its event just before the selected one (in the
	 * first screen and the last); saved, it plays on SAP GUI's screens in that order.
	 */
	@Test
	void aRecordedTestsEventsAreAddedMovedAndPastedInTheirScreenAndPlay() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapEdits"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		SapTestGenerationTest.recordedTest("/sapEdits/order.testsuite", true).save(); //$NON-NLS-1$
		project.getFile("order.testsuite").refreshLocal(0, null); //$NON-NLS-1$
		List<SapScreen> screens = new ArrayList<>();
		List<List<CBActionElement>> states = new ArrayList<>();
		List<CBActionElement> selected = new ArrayList<>();
		Display display = Display.getDefault();
		display.syncExec(() -> {
			try {
				LoadTestEditor editor = open(project);
				screens.addAll(screens(editor.getLtTest()));
				SapScreen order = screens.get(1);
				states.add(new ArrayList<>(order.getElements()));
				answerWizard(display, ORDER_TYPE, "TA"); //$NON-NLS-1$
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, order), "Add", "SAP Command"); //$NON-NLS-1$ //$NON-NLS-2$
				states.add(new ArrayList<>(order.getElements()));
				CBActionElement added = order.getElements().get(1);
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, added), "Down"); //$NON-NLS-1$
				states.add(new ArrayList<>(order.getElements()));
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, added), "Up"); //$NON-NLS-1$
				// the Enter of the first screen, pasted on the last screen and on the second
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, screens.get(0).getElements().get(2)), "Copy"); //$NON-NLS-1$
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, screens.get(2)), "Paste"); //$NON-NLS-1$
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, order), "Paste"); //$NON-NLS-1$
				// Insert > SAP Command before the first screen's first event and before the third screen's pasted Enter
				List<CBActionElement> third = screens.get(2).getElements();
				selected.addAll(List.of(screens.get(0).getElements().get(1), third.get(third.size() - 1)));
				answerWizard(display, OKCD, "VA02"); //$NON-NLS-1$
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, selected.get(0)), "Insert", "SAP Command"); //$NON-NLS-1$ //$NON-NLS-2$
				answerWizard(display, ORDER_NUMBER, "4712"); //$NON-NLS-1$
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, selected.get(1)), "Insert", "SAP Command"); //$NON-NLS-1$ //$NON-NLS-2$
				editor.doSave(new NullProgressMonitor());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				closeAll();
			}
		});
		List<CBActionElement> recorded = states.get(0), withAdded = states.get(1), order = screens.get(1).getElements();
		assertTrue(recorded.get(0) instanceof SapTraverseElement && recorded.size() == 4, recorded.toString());
		assertEquals(ORDER_TYPE, ((SapEvent) withAdded.get(1)).getSapId());
		assertEquals(recorded.subList(1, 4), withAdded.subList(2, 5));
		assertEquals(List.of(recorded.get(0), recorded.get(1), withAdded.get(1)), states.get(2).subList(0, 3));
		assertEquals(withAdded, order.subList(0, 5));
		List<CBActionElement> first = screens.get(0).getElements(), third = screens.get(2).getElements();
		for (List<CBActionElement> pastedOn : List.of(order, third))
			assertEquals("/app/con[0]/ses[0]/wnd[0]", ((SapEvent) pastedOn.get(pastedOn.size() - 1)).getSapId()); //$NON-NLS-1$
		// each inserted event just before the selected one
		assertEquals(List.of(OKCD, selected.get(0)), List.of(((SapEvent) first.get(1)).getSapId(), first.get(2)));
		assertEquals(List.of(ORDER_NUMBER, selected.get(1)), List.of(((SapEvent) third.get(third.size() - 2)).getSapId(), third.get(third.size() - 1)));
		SapTestGenerationTest.screens("4711"); //$NON-NLS-1$
		SapGuiHost.share();
		String log = CitrixLaunchTest.launch(project, "order.testsuite", "edited", null); //$NON-NLS-1$ //$NON-NLS-2$
		String code = Files.readString(project.getFile("src/test/order.java").getLocation().toFile().toPath()); //$NON-NLS-1$
		List<Integer> at = new ArrayList<>();
		for (String value : List.of("VA02", "VA01", "TA", "OR", "4712")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			at.add(code.indexOf("new Jvariant(\"" + value + '"')); //$NON-NLS-1$
		assertEquals(at.stream().sorted().toList(), at, code);
		assertTrue(at.get(0) >= 0, code);
		assertTrue(log.contains("ownerId=\"Create Standard Order: Overview\"") //$NON-NLS-1$
				&& log.contains("Pass verdict name: order"), log); //$NON-NLS-1$
	}

	private static List<SapScreen> screens(LTTest test) {
		List<SapScreen> screens = new ArrayList<>();
		for (EObject e : (Iterable<EObject>) () -> test.eAllContents())
			if (e instanceof SapScreen)
				screens.add((SapScreen) e);
		return screens;
	}

	/** Opens the new command wizard by Add > SAP Command on the screen, has it run, and finishes it. */
	private static void addThroughTheWizard(LoadTestEditor editor, SapScreen screen, java.util.function.Consumer<Shell> fill) throws Exception {
		finishWizard(Display.getDefault(), fill);
		LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, screen), "Add", "SAP Command"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The new command wizard lists the members of the chosen component's type (a text field's
	 * properties, its text preselected; a button's methods): a text set and a button pressed through
	 * it, in place of the order screen's recorded events, play on SAP GUI, which takes the members'
	 * names in any case: the overview's number is checked there.
	 */
	@Test
	void theWizardListsAComponentsMembersAndItsCommandsPlay() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapWizard"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		LTTest recorded = SapTestGenerationTest.recordedTest("/sapWizard/order.testsuite", true); //$NON-NLS-1$
		screens(recorded).get(1).getElements().removeIf(e -> e instanceof SapEvent);
		SapCodegenTest.addOrderNumberCheck(recorded);
		project.getFile("order.testsuite").refreshLocal(0, null); //$NON-NLS-1$
		List<List<String>> listed = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				LoadTestEditor editor = open(project);
				SapScreen order = screens(editor.getLtTest()).get(1);
				addThroughTheWizard(editor, order, wizard -> {
					SapPreferencePagesTest.all(wizard, Text.class, new ArrayList<>()).get(0).setText("/app/con[0]/ses[0]/wnd[0]/tbar[1]/btn[8]"); //$NON-NLS-1$
					press(wizard, "Advanced"); //$NON-NLS-1$
					Combo type = SapPreferencePagesTest.all(wizard, Combo.class, new ArrayList<>()).get(0);
					type.select(type.indexOf(AbstractNewSapEventWizardPage.CALL_METHOD_LBL));
					type.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
					listed.add(List.of(SapPreferencePagesTest.all(wizard, Combo.class, new ArrayList<>()).get(1).getItems()));
				});
				addThroughTheWizard(editor, order, wizard -> {
					List<Text> texts = SapPreferencePagesTest.all(wizard, Text.class, new ArrayList<>());
					texts.get(0).setText(ORDER_TYPE);
					Combo property = SapPreferencePagesTest.all(wizard, Combo.class, new ArrayList<>()).get(1);
					listed.add(List.of(property.getText()));
					texts.get(1).setText("TA"); //$NON-NLS-1$
				});
				editor.doSave(new NullProgressMonitor());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				closeAll();
			}
		});
		assertEquals(List.of("Press() : void", "SetFocus() : void"), listed.get(0)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(List.of("Text : java.lang.String"), listed.get(1)); //$NON-NLS-1$
		SapTestGenerationTest.screens("4711"); //$NON-NLS-1$
		SapGuiHost.share();
		String log = CitrixLaunchTest.launch(project, "order.testsuite", "wizard", null); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(log.contains("RPSF0120I The property Text was set to TA.") && log.contains("RPSF0138I The property holds the expected value 4711.") //$NON-NLS-1$ //$NON-NLS-2$
				&& !log.contains("RPSF0121E") && log.contains("Pass verdict name: order"), log); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Advanced, left for the plain text and taken again, makes the command of the type that it shows. */
	@Test
	void theWizardBackInAdvancedMakesTheCommandOfTheTypeShown() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapWizardType"); //$NON-NLS-1$
		salesOrder(project);
		List<Object> added = new ArrayList<>();
		Display display = Display.getDefault();
		display.syncExec(() -> {
			try {
				LoadTestEditor editor = open(project);
				SapScreen access = (SapScreen) connection(editor).getElements().get(0);
				finishWizard(display, wizard -> {
					SapPreferencePagesTest.all(wizard, Text.class, new ArrayList<>()).get(0).setText(OKCD);
					press(wizard, "Advanced"); //$NON-NLS-1$
					Combo type = SapPreferencePagesTest.all(wizard, Combo.class, new ArrayList<>()).get(0);
					type.select(type.indexOf(AbstractNewSapEventWizardPage.CALL_METHOD_LBL));
					type.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
					press(wizard, "Set the text"); //$NON-NLS-1$
					press(wizard, "Advanced"); //$NON-NLS-1$
				});
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, access.getElements().get(1)), "Insert", "SAP Command"); //$NON-NLS-1$ //$NON-NLS-2$
				added.add(access.getElements().get(1));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				closeAll();
			}
		});
		SapEvent event = (SapEvent) added.get(0);
		assertEquals(OKCD, event.getSapId());
		assertTrue(event.getElements().get(0) instanceof SapCallMethod, event.getElements().toString());
	}

	/** A screen's title verification, turned off on one screen, stays editable on the next screen where it is on. */
	@Test
	void theScreenTitleVerificationIsEditableOnTheNextScreenWhereItIsOn() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapScreenTitleEdit"); //$NON-NLS-1$
		salesOrder(project);
		List<Boolean> editable = new ArrayList<>();
		Display.getDefault().syncExec(() -> {
			try {
				LoadTestEditor editor = open(project);
				SapScreen access = (SapScreen) connection(editor).getElements().get(0);
				SapScreen order = (SapScreen) connection(editor).getElements().get(1);
				for (SapScreen screen : List.of(access, order)) {
					screen.setSapVPScreenTitle(true);
					screen.getSapVPScreenTitle().setTitle(screen.getSapName());
				}
				editor.getForm().selectReveal(new StructuredSelection(access));
				Button vp = SapPreferencePagesTest.all(editor.getForm().getActiveLayoutProvider().getDetails(), Button.class, new ArrayList<>())
						.stream().filter(b -> "VP enabled:".equals(b.getText())).findFirst().get(); //$NON-NLS-1$
				vp.setSelection(false);
				vp.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
				editor.getForm().selectReveal(new StructuredSelection(order));
				for (StyledText t : SapPreferencePagesTest.all(editor.getForm().getActiveLayoutProvider().getDetails(), StyledText.class, new ArrayList<>()))
					if (order.getSapName().equals(t.getText()))
						editable.add(t.getEditable());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			} finally {
				closeAll();
			}
		});
		assertEquals(List.of(true), editable);
	}

	@Test
	void theGeneratorWritesTheTestCodeIntoTheSourceFolder() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapGenerator"); //$NON-NLS-1$
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.create(description, null);
		project.open(null);
		project.getFolder("src").create(true, true, null); //$NON-NLS-1$
		JavaCore.create(project).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFullPath().append("src")) }, //$NON-NLS-1$
				project.getFullPath().append("bin"), null); //$NON-NLS-1$
		LTTest test = salesOrder(project);
		StandaloneGenerator.CodeGenStatus status = StandaloneGenerator.generateCode(test.getTest(), true);
		assertNotNull(status, "no code generated"); //$NON-NLS-1$
		IFile java = status.getOutputFile();
		assertEquals("/sapGenerator/src/test/order.java", java.getFullPath().toString()); //$NON-NLS-1$
		String code = Files.readString(java.getLocation().toFile().toPath());
		assertTrue(code.contains("new SAPScreen(") && code.contains("/nVA01"), code); //$NON-NLS-1$ //$NON-NLS-2$
		// a test of no feature that a code generation takes: no code
		LTTest web = LttestFactory.eINSTANCE.createLTTest(project.getFullPath() + "/web.testsuite"); //$NON-NLS-1$
		web.save();
		assertNull(StandaloneGenerator.generateCode(web.getTest(), true));
	}

	@Test
	void theGuiModeCommandChangesTheSelectedSapTestsOnly() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapGuiMode"); //$NON-NLS-1$
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		salesOrder(project);
		LTTest other = LttestFactory.eINSTANCE.createLTTest(project.getFullPath() + "/web.testsuite"); //$NON-NLS-1$
		other.save();
		IFile sap = project.getFile("order.testsuite"); //$NON-NLS-1$
		IFile web = project.getFile("web.testsuite"); //$NON-NLS-1$
		web.refreshLocal(0, null);
		for (int i = 0; i < 600 && (LtWorkspace.INSTANCE.getRoot().findFile(sap.getFullPath()) == null
				|| LtWorkspace.INSTANCE.getRoot().findFile(web.getFullPath()) == null); i++)
			Thread.sleep(50);
		List<String> asked = new ArrayList<>();
		Display display = Display.getDefault();
		display.syncExec(() -> {
			try {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IViewPart explorer = window.getActivePage().showView("org.eclipse.ui.navigator.ProjectExplorer"); //$NON-NLS-1$
				((ISetSelectionTarget) explorer).selectReveal(new StructuredSelection(new Object[] { sap, web }));
				// the confirmation lists the SAP tests of the selection: answered OK
				display.asyncExec(() -> {
					Shell confirm = display.getActiveShell();
					for (Label l : SapPreferencePagesTest.all(confirm, Label.class, new ArrayList<>()))
						asked.add(l.getText());
					press(confirm, IDialogConstants.OK_LABEL);
				});
				window.getService(IHandlerService.class).executeCommand("com.ibm.rational.test.lt.ui.sap.guiModeHide", null); //$NON-NLS-1$
				window.getActivePage().hideView(explorer);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		String message = String.join("\n", asked); //$NON-NLS-1$
		assertTrue(message.contains("- order.testsuite") && !message.contains("web.testsuite"), message); //$NON-NLS-1$ //$NON-NLS-2$
		// the SAP test's options, read back, hide the SAP GUI
		LTTest changed = LttestFactory.eINSTANCE.loadLTTest(sap.getFullPath().toPortableString());
		SapOptions options = (SapOptions) changed.getOptions().stream().filter(o -> o instanceof SapOptions).findFirst().get();
		assertEquals(2, options.getOptionIconify());
		changed.unload();
	}

	@Test
	void theScreenTitleVerificationActionEnablesItOnTheSelectedScreens() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("sapScreenTitleVp"); //$NON-NLS-1$
		salesOrder(project);
		List<SapScreen> screens = new ArrayList<>();
		Display display = Display.getDefault();
		display.syncExec(() -> {
			try {
				LoadTestEditor editor = open(project);
				SapScreen order = (SapScreen) connection(editor).getElements().get(1);
				screens.add(order);
				Action action = new Action("SAP Screen Title Verification Points") { //$NON-NLS-1$
				};
				SapEnablePageTitleVpAction delegate = new SapEnablePageTitleVpAction();
				delegate.init(action);
				delegate.setActiveEditor(action, editor);
				delegate.selectionChanged(action, new StructuredSelection(order));
				assertTrue(action.isEnabled());
				display.asyncExec(() -> press(display.getActiveShell(), IDialogConstants.OK_LABEL));
				org.eclipse.swt.widgets.Event event = new org.eclipse.swt.widgets.Event();
				event.display = display;
				delegate.runWithEvent(action, event);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// the job tells how many screens it changed: answered OK
		List<String> told = new ArrayList<>();
		for (int i = 0; i < 200 && told.isEmpty(); i++) {
			Thread.sleep(50);
			display.syncExec(() -> {
				Shell shell = display.getActiveShell();
				if (shell != null && shell.getData() instanceof MessageDialog) {
					for (Label l : SapPreferencePagesTest.all(shell, Label.class, new ArrayList<>()))
						told.add(l.getText());
					press(shell, IDialogConstants.OK_LABEL);
				}
			});
		}
		display.syncExec(SapTestEditorTest::closeAll);
		assertTrue(screens.get(0).getSapVPScreenTitle().isEnabled());
		assertTrue(told.contains("Screen title verification points turned on: 1"), told.toString()); //$NON-NLS-1$
	}

	/** An HTTP test whose page's request answers this content. */
	private static LTTest httpTest(String responseContent) {
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/sapShortcut/web.testsuite"); //$NON-NLS-1$
		HTTPPage page = HttpFactory.eINSTANCE.createHTTPPage();
		HTTPRequest request = HttpFactory.eINSTANCE.createHTTPRequest();
		request.setMethod("GET"); //$NON-NLS-1$
		request.setUri("/sap/bc/gui/sap/its/webgui"); //$NON-NLS-1$
		HTTPResponse response = HttpFactory.eINSTANCE.createHTTPResponse();
		response.setContent(responseContent);
		request.setResponse(response);
		page.getElements().add(request);
		test.getElements().add(page);
		return test;
	}

	@Test
	void theShortcutVariableIsOfferedOnHttpTestsThatDownloadASapShortcut() {
		NewSapShortcutAction action = new NewSapShortcutAction();
		assertTrue(action.updateSelection(new StructuredSelection(httpTest("[System]\nName=DEV\nClient=100")))); //$NON-NLS-1$
		assertFalse(action.updateSelection(new StructuredSelection(httpTest("<html>SAP</html>")))); //$NON-NLS-1$
	}
}
