/*
 * Drives the workbench through the mobile data view and the test editor, and checks the widgets
 * that result. Three of the tests use one setup: they build a project holding a saved mobile test
 * suite with one step, open the data view and then the editor on the UI thread, and select the
 * step. They then read texts back by walking the SWT control tree of a shell. Before opening
 * anything, each of those tests starts a MoeskBackend and publishes its port as the
 * moeskBackendPort system property. Its finally block closes the parts, deletes the project, stops
 * the backend and clears the property. The other two tests work on the view's tool items and on a
 * combo in a throwaway shell.
 */
package com.ibm.rational.test.lt.ui.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.GrammarEditorConfigurationLayoutProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.VarAssignmentLayoutProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.FilterTextHighlighter;
import com.ibm.rational.test.lt.ui.moeb.views.Messages;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The mobile data view shows the elements that a step of a mobile test recorded (the element
 * hierarchy of its screen), labelled as its grammar names them with their main properties, when
 * the step is selected in the test editor (the editor's part tells the workbench's selection
 * service, which tells the view), with the step's target selected.
 */
@Tag("eclipse")
class MoebDataViewTest {

	/**
	 * Polls the condition every 50 ms and fails the test with the given description once 10000 ms
	 * have passed. The condition is checked before the deadline, so a condition that already holds
	 * returns at once without sleeping.
	 */
	private static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out: " + what); //$NON-NLS-1$
			Thread.sleep(50);
		}
	}

	/**
	 * Collects the text of every tree item under the control by recursing depth first through
	 * composites. A Tree is itself a Composite, so after its items are read its child controls are
	 * visited as well.
	 */
	private static void texts(Control c, List<String> into) {
		if (c instanceof Tree)
			texts(((Tree) c).getItems(), into);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				texts(child, into);
	}

	/**
	 * Reads only the items currently selected in each tree under the control and expands nothing,
	 * so it reports the selection the view made rather than the whole hierarchy.
	 */
	private static void selected(Control c, List<String> into) {
		if (c instanceof Tree)
			for (TreeItem item : ((Tree) c).getSelection())
				into.add(item.getText());
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				selected(child, into);
	}

	/**
	 * Adds each item's text before its children's texts. Each item is expanded before its children
	 * are read, and it stays expanded after the walk.
	 */
	private static void texts(TreeItem[] items, List<String> into) {
		for (TreeItem item : items) {
			into.add(item.getText());
			item.setExpanded(true);
			texts(item.getItems(), into);
		}
	}

	/**
	 * Builds the recorded screen the step carries: a 480x800 frame layout holding one 100x40
	 * button whose Text property is Buy, turned into bytes with Java object serialization.
	 */
	private static byte[] hierarchy() throws Exception {
		MoebContainer screen = new MoebContainer(null, "AndroidGrammar"); //$NON-NLS-1$
		screen.setKind("android.widget.FrameLayout"); //$NON-NLS-1$
		screen.setGeometry(0, 0, 480, 800);
		screen.setVisible(true);
		// The button is created with the screen as its parent. Only the screen is written out, so
		// the button reaches the view only through that link.
		MoebElement buy = new MoebElement(screen, "AndroidGrammar"); //$NON-NLS-1$
		buy.setKind("android.widget.Button"); //$NON-NLS-1$
		buy.setGeometry(10, 10, 100, 40);
		buy.setVisible(true);
		buy.addProperty(new MoebProperty("Text", "text", "String", "Buy", 10)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The try block closes, and so flushes, the object stream before toByteArray runs. Without
		// that, the returned bytes could be cut short.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(screen);
		}
		return bytes.toByteArray();
	}

	/** The view and a mobile test open in the editor, its step selected in the editor's tree. */
	private static void openAndSelect(IProject project, IEditorPart[] part, IViewPart[] view) throws Exception {
		// Selects a plain recorded click step rather than a variable assignment.
		openAndSelect(project, part, view, false);
	}

	/** @param assign whether the step is a variable assignment (of a property of the element to the test's variable "total") */
	private static void openAndSelect(IProject project, IEditorPart[] part, IViewPart[] view, boolean assign) throws Exception {
		// Registers an Android application with uid app-data, the same uid the application context
		// names below.
		Application shop = ApplicationFactory.eINSTANCE.createApplication();
		shop.setUid("app-data"); //$NON-NLS-1$
		shop.setName("Shop"); //$NON-NLS-1$
		shop.setOperatingSystem(ApplicationOS.ANDROID);
		ApplicationServiceUtils.addApplication(shop);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		// The nature goes into the description before create, so the project has it from the
		// moment it exists.
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		// The workspace path /<project>/shop.testsuite is the same file that is looked up and
		// refreshed after saving.
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/" + project.getName() + "/shop.testsuite"); //$NON-NLS-1$ //$NON-NLS-2$
		// the mobile feature, with its options, as a new mobile test gets it
		((LTFeatureManager) test.getResources()).updateFeature("com.ibm.rational.test.lt.feature.mobileweb"); //$NON-NLS-1$
		((MoebOptions) test.getOptions().stream().filter(o -> o instanceof MoebOptions).findFirst().orElseThrow()).setTimeOut(27);
		ApplicationContext context = TestFactory.eINSTANCE.createApplicationContext();
		context.setAppUID("app-data"); //$NON-NLS-1$
		context.setIsLauncher(true);
		TestAction click = TestFactory.eINSTANCE.createTestAction();
		click.setName("click"); //$NON-NLS-1$
		click.setGrammarID("AndroidGrammar"); //$NON-NLS-1$
		// The grammar and editor configuration ids choose the step's layout in the editor; the
		// second test checks that this layout is the grammar editor configuration one.
		click.setEditorConfigurationId("Step@AndroidGrammar"); //$NON-NLS-1$
		// The object id equals the button's kind, which is what the view matches to pick the
		// step's target out of the hierarchy.
		click.setObjectID("android.widget.Button"); //$NON-NLS-1$
		click.setActionId("Click"); //$NON-NLS-1$
		LTAnnotation annotation = CommonFactory.eINSTANCE.createLTAnnotation();
		click.getAnnotations().add(annotation);
		// The serialized screen is stored in an annotation named HIERARCHY on the step.
		annotation.setBytes(hierarchy());
		annotation.setName("HIERARCHY"); //$NON-NLS-1$
		context.getSteps().add(click);
		test.getElements().add(context);
		// With assign, set(0, ...) replaces the click in place, so the context still holds exactly
		// one step and the selection below picks the assignment. The click and its annotation are
		// dropped.
		if (assign) {
			CBVar total = VariablesFactory.eINSTANCE.createCBVar();
			total.setName("total"); //$NON-NLS-1$
			// The variable is added to the test's variable container, so the saved test holds the
			// variable that the assignment points to.
			test.getTestSupport().getVarContainer().getElements().add(total);
			VarAssignment set = TestFactory.eINSTANCE.createVarAssignment();
			set.setGrammarID("AndroidGrammar"); //$NON-NLS-1$
			set.setObjectID("android.widget.Button"); //$NON-NLS-1$
			set.setTrimValue(true);
			MoebValueObjectProperty text = TestFactory.eINSTANCE.createMoebValueObjectProperty();
			text.setPropertyID("text"); //$NON-NLS-1$
			set.setCBValue(text);
			set.setCBVar(total);
			context.getSteps().set(0, set);
		}
		// Saving writes the model to disk. refreshLocal at depth zero then makes the workspace see
		// the new file before the editor opens it.
		test.save();
		IFile file = project.getFile("shop.testsuite"); //$NON-NLS-1$
		file.refreshLocal(0, null);
		// Parts must be created on the UI thread, hence syncExec. The view is shown before the
		// editor, so it already exists when the step gets selected.
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				view[0] = page.showView(MobileDataView.ID);
				part[0] = IDE.openEditor(page, file);
				LoadTestEditor editor = (LoadTestEditor) part[0];
				// The step is taken from the editor's own loaded model, not from the in-memory
				// test built above, because the tree selection must use the objects the editor
				// displays.
				ApplicationContext opened = (ApplicationContext) editor.getTest().getElements().stream()
						.filter(e -> e instanceof ApplicationContext).findFirst().orElseThrow();
				// The tree is expanded fully, so the step's node is present before it is selected.
				editor.getForm().getTreeSection().getTreeView().expandAll();
				editor.getForm().getTreeSection().setSelection(new StructuredSelection(opened.getSteps().get(0)), true);
			} catch (Exception e) {
				// A Runnable cannot throw checked exceptions, so any failure here is wrapped in an
				// unchecked AssertionError.
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * Closes the editor without saving and hides the view on the UI thread. Either one is skipped
	 * if setup failed before it was opened. The project is deleted afterwards, with force set.
	 */
	private static void close(IProject project, IEditorPart[] part, IViewPart[] view) throws Exception {
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			if (part[0] != null)
				part[0].getSite().getPage().closeEditor(part[0], false);
			if (view[0] != null)
				view[0].getSite().getPage().hideView(view[0]);
		});
		project.delete(true, null);
	}

	@Test
	void theViewShowsTheElementsOfTheSelectedStep() throws Exception {
		// The backend is created with 0, and the port it reports is what gets published, before
		// any part opens.
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MobileData"); //$NON-NLS-1$
		Display display = PlatformUI.getWorkbench().getDisplay();
		// One-element arrays let the setup lambdas hand the opened editor and view back to this
		// method, and the finally block needs them even when setup fails halfway.
		IEditorPart[] part = new IEditorPart[1];
		IViewPart[] view = new IViewPart[1];
		try {
			openAndSelect(project, part, view);
			List<String> shown = new ArrayList<>();
			// The view fills its tree only after the selection reaches it. The texts are therefore
			// re-read on the UI thread on each poll, with the list cleared first, until some item
			// shows both the button's kind and Buy.
			waitFor(() -> {
				shown.clear();
				display.syncExec(() -> texts(view[0].getSite().getShell(), shown));
				return shown.stream().anyMatch(t -> t.contains("android.widget.Button") && t.contains("Buy")); //$NON-NLS-1$ //$NON-NLS-2$
			}, "the step's elements in the view"); //$NON-NLS-1$
			// the step's target, found in them by the step's object, is selected
			List<String> selected = new ArrayList<>();
			// The selection is read only after the wait, once the view has built its tree.
			display.syncExec(() -> selected(view[0].getSite().getShell(), selected));
			// The expected label is the element's kind followed by its Text property in quotes,
			// matching the element built in hierarchy.
			assertTrue(selected.contains("android.widget.Button Text=\"Buy\""), selected.toString()); //$NON-NLS-1$
		} finally {
			// The UI parts go before the project they show, and then the backend and its property.
			close(project, part, view);
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** The step's details are the blocks of its editor configuration; its time-out is the test's until overridden. */
	@Test
	void theSelectedStepShowsTheBlocksOfItsEditorConfiguration() throws Exception {
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MobileStep"); //$NON-NLS-1$
		IEditorPart[] part = new IEditorPart[1];
		IViewPart[] view = new IViewPart[1];
		try {
			openAndSelect(project, part, view);
			List<String> texts = new ArrayList<>();
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
				LoadTestEditor editor = (LoadTestEditor) part[0];
				// The step's editor configuration id should have chosen the grammar editor
				// configuration layout. Its details are searched for both StyledText and Label
				// controls.
				assertTrue(editor.getForm().getActiveLayoutProvider() instanceof GrammarEditorConfigurationLayoutProvider);
				for (StyledText t : all(editor.getForm().getActiveLayoutProvider().getDetails(), StyledText.class, new ArrayList<>()))
					texts.add(t.getText());
				for (Label l : all(editor.getForm().getActiveLayoutProvider().getDetails(), Label.class, new ArrayList<>()))
					texts.add(l.getText());
			});
			// 27 is the time-out set on the test's mobile options during setup. The step sets no
			// time-out of its own, so its details show the test's value.
			assertTrue(texts.contains("27"), texts.toString()); //$NON-NLS-1$
			assertTrue(texts.stream().noneMatch(t -> t.startsWith("Error")), texts.toString()); //$NON-NLS-1$
		} finally {
			close(project, part, view);
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** A variable assignment names its variable: the test loads back, and the assignment's layout shows the variable and the property as the value. */
	@Test
	void aVariableAssignmentLoadsBackAndItsLayoutShowsTheVariable() throws Exception {
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("MobileAssign"); //$NON-NLS-1$
		IEditorPart[] part = new IEditorPart[1];
		IViewPart[] view = new IViewPart[1];
		try {
			// true makes the selected step a VarAssignment of the button's text property to the
			// variable total.
			openAndSelect(project, part, view, true);
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
				LoadTestEditor editor = (LoadTestEditor) part[0];
				ApplicationContext opened = (ApplicationContext) editor.getTest().getElements().stream()
						.filter(e -> e instanceof ApplicationContext).findFirst().orElseThrow();
				// This step comes from the model the editor loaded from the saved file. The checks
				// below therefore show that the variable reference, the trim flag and the value
				// property all survive saving and reloading.
				VarAssignment set = (VarAssignment) opened.getSteps().get(0);
				assertEquals("total", set.getCBVar().getName()); //$NON-NLS-1$
				assertTrue(set.isTrimValue());
				assertEquals("text", ((MoebValueObjectProperty) set.getCBValue()).getPropertyID()); //$NON-NLS-1$
				assertTrue(editor.getForm().getActiveLayoutProvider() instanceof VarAssignmentLayoutProvider);
				List<String> links = new ArrayList<>();
				// The assigned variable is shown as a hyperlink in the assignment's details.
				for (Hyperlink l : all(editor.getForm().getActiveLayoutProvider().getDetails(), Hyperlink.class, new ArrayList<>()))
					links.add(l.getText());
				assertTrue(links.contains("total"), links.toString()); //$NON-NLS-1$
			});
		} finally {
			close(project, part, view);
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the first tool item, in the depth-first order of the bars, whose tool tip equals the
	 * text or whose ActionContributionItem's action has that text. If none matches, it fails the
	 * test.
	 */
	private static ToolItem toolItem(Control c, String text) {
		for (ToolBar bar : all(c, ToolBar.class, new ArrayList<>()))
			for (ToolItem item : bar.getItems())
				if (text.equals(item.getToolTipText()) || item.getData() instanceof ActionContributionItem
						&& text.equals(((ActionContributionItem) item.getData()).getAction().getText()))
					return item;
		throw new AssertionError("no tool item " + text); //$NON-NLS-1$
	}

	/** The view keeps its flat mode of the elements for the next time it opens. */
	@Test
	void theViewKeepsItsFlatModeForTheNextTime() throws Exception {
		// The array carries the result out of the UI-thread lambda.
		boolean[] flat = new boolean[1];
		try {
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
				try {
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					IViewPart view = page.showView(MobileDataView.ID);
					// The elements tab is pressed first, then the flat action. setSelection alone
					// notifies no listener, so each press also sends a Selection event by hand.
					for (String text : new String[] { Messages.MobileDataView_ELEMENTS_TAB_LABEL, Messages.MobileDataView_FLAT_ACTION_TOOLTIP }) {
						ToolItem item = toolItem(view.getSite().getShell(), text);
						item.setSelection(true);
						item.notifyListeners(SWT.Selection, new Event());
					}
					// The view is hidden and shown again, so the flat state is read from the
					// reopened view rather than from the widgets that were just toggled.
					page.hideView(view);
					view = page.showView(MobileDataView.ID);
					flat[0] = toolItem(view.getSite().getShell(), Messages.MobileDataView_FLAT_ACTION_TOOLTIP).getSelection();
					page.hideView(view);
				} catch (PartInitException e) {
					throw new AssertionError(e);
				}
			});
			assertTrue(flat[0], "the flat mode when the view opens again"); //$NON-NLS-1$
		} finally {
			// Both preferences are set back to false, so later tests and runs start in the default
			// mode whether or not the assertion passed.
			UIPrefs.SetBoolean("mobileDataViewFlat", false); //$NON-NLS-1$
			UIPrefs.SetBoolean("mobileViewModeAsSnapshot", false); //$NON-NLS-1$
		}
	}

	/** A filter typed in a combo is highlighted as one typed in a text. */
	@Test
	void aFilterTypedInAComboIsHighlighted() {
		PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
			// A temporary shell hosts the combo and is disposed in the finally block.
			Shell shell = new Shell(Display.getCurrent());
			try {
				Combo combo = new Combo(shell, SWT.DROP_DOWN);
				FilterTextHighlighter highlighter = new FilterTextHighlighter(combo);
				combo.setText("Buy"); //$NON-NLS-1$
				// Setting the combo's text is all it takes: its background must then equal the
				// highlighter's filtered background.
				assertEquals(highlighter.getFilteredBackground(), combo.getBackground());
			} finally {
				shell.dispose();
			}
		});
	}

	/**
	 * Collects every control of the given type under c, c included, parents before children, and
	 * returns the list it was given, so a fresh list can be passed inline in a for loop.
	 * Visibility is not checked.
	 */
	static <T> List<T> all(Control c, Class<T> type, List<T> into) {
		if (type.isInstance(c))
			into.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				all(child, type, into);
		return into;
	}
}
