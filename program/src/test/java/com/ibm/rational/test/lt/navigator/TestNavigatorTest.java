/*
 * Exercises the Test Navigator in a running workbench. A BeforeAll step adds a plug-in
 * contribution with test categories and a dependency to the extension registry, clears the
 * navigator plug-in's cached registry and service so that they are made again from it, and creates
 * the project Nav. Tests open the view through ui, which runs code on the display thread, and poll
 * with await until trees, dialogs or workspace state match. They cover the view modes, commands,
 * property pages, filters, the selection dialog, saved state, and the move and delete
 * refactorings. Helpers find controls, run actions by label and press buttons as a user would.
 */
package com.ibm.rational.test.lt.navigator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.navigator.dialog.TestResourceSelectionDialog;
import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;
import com.ibm.rational.test.lt.navigator.internal.action.refactor.LtDeleteAction;
import com.ibm.rational.test.lt.navigator.internal.action.refactor.LtMoveAction;
import com.ibm.rational.test.lt.navigator.internal.defaultFolders.ProjectDefaultFolderCategorySettings;
import com.ibm.rational.test.lt.navigator.internal.defaultFolders.ProjectDefaultFoldersSettings;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestNavigatorExtensionRegistry;
import com.ibm.rational.test.lt.navigator.internal.extensibility.TestResourceCategoryDescriptor;
import com.ibm.rational.test.lt.navigator.internal.model.LogicalFolder;
import com.ibm.rational.test.lt.navigator.internal.service.DefaultFolderService;
import com.ibm.rational.test.lt.navigator.internal.views.TestNavigator;
import com.ibm.rational.test.lt.navigator.internal.views.TestNavigatorState;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.WorkspaceModelTest;
import com.ibm.rational.test.lt.workspace.refactor.LtDeleteProcessor;
import com.ibm.rational.test.lt.workspace.refactor.LtRenameProcessor;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.DeleteRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.handlers.RadioState;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The Test Navigator in the running workbench, over the test types of WorkspaceModelTest (".tst"
 * suites listing the paths they use, ".dat" data), which this class puts in two categories.
 */
@Tag("eclipse")
class TestNavigatorTest {

	/**
	 * Declares nav.suites for test.suite, and nav.data for test.data, which contributes no default
	 * folders. It also declares a uses dependency on test.suite with both of its labels, a
	 * category without id for test.anon, and a contribution of test.other to nav.none, a category
	 * that is never declared.
	 */
	static final String CATEGORIES = "<plugin><extension point=\"com.ibm.rational.test.lt.navigator.testNavigatorExtension\">"
			+ "<resourceCategory id=\"nav.suites\" label=\"Suites\" resourceType=\"test.suite\"/>"
			+ "<resourceCategory id=\"nav.data\" label=\"Data\" contributeDefaultFolders=\"false\"><resourceType id=\"test.data\"/></resourceCategory>"
			+ "<resourceDependency resourceType=\"test.suite\" type=\"uses\" forwardLabel=\"Uses\" reverseLabel=\"Used by\"/>"
			+ "<resourceCategory resourceType=\"test.anon\" label=\"Anonymous\"/>"
			+ "<resourceCategoryContribution categoryId=\"nav.none\"><resourceType id=\"test.other\"/></resourceCategoryContribution>"
			+ "</extension></plugin>";
	/**
	 * The nature id that every project made here gets, so that the navigator treats it as a test
	 * project.
	 */
	static final String NATURE = "com.ibm.rational.test.lt.core.RPTNature";

	/**
	 * The shared project Nav, made once for all tests; tests that delete or move things make their
	 * own project.
	 */
	static IProject project;

	@BeforeAll
	static void contribute() throws Exception {
		// Contributes the test types first, since the categories below name test.suite and
		// test.data.
		WorkspaceModelTest.contribute();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// getTemporaryUserToken is called by reflection because it is not on the
		// IExtensionRegistry interface, and addContribution needs that token. The false argument
		// makes the contribution non-persistent.
		Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
		assertTrue(registry.addContribution(new ByteArrayInputStream(CATEGORIES.getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(TestNavigatorTest.class)), false,
				"navigator-test", null, token));
		// The plug-in reads its extension point once, and its service keeps what it read (a plug-in may
		// ask for the service as it starts): have both made again, with these categories.
		for (String name : new String[] { "extensionRegistry", "testNavigatorService" }) {
			// The names must match LtNavigatorPlugin's declared fields; they are set to null on
			// the default plug-in instance.
			Field f = LtNavigatorPlugin.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(LtNavigatorPlugin.getDefault(), null);
		}
		project = testProject("Nav");
	}

	/** A test project NAME (test nature) with f/a.tst using f/d.dat, once the model has it. */
	static IProject testProject(String name, String... natures) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
		// List.of gives an immutable list, hence the copy before the test nature is added after
		// the given natures.
		List<String> all = new ArrayList<>(List.of(natures));
		all.add(NATURE);
		description.setNatureIds(all.toArray(new String[0]));
		p.create(description, null);
		p.open(null);
		IFolder f = p.getFolder("f");
		f.create(true, true, null);
		create(f.getFile("d.dat"), "");
		// The suite's content is the full path of d.dat, one path per line, which is how a suite
		// lists what it uses.
		create(f.getFile("a.tst"), "/" + name + "/f/d.dat\n");
		// Waits until the workspace model has the suite and at least one of its dependencies, so
		// that tests do not start before the model has read the files.
		await("the model of " + name, () -> {
			var a = LtWorkspace.INSTANCE.getRoot().findFile(f.getFile("a.tst").getFullPath());
			return a != null && !a.getDependencies(null, 1).isEmpty();
		});
		return p;
	}

	static void create(IFile file, String content) throws Exception {
		file.create(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), true, null);
	}

	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls up to 600 times with 50 ms sleeps, about 30 seconds. It then asserts the condition
		// once more, so a late success still passes and a failure message names what was awaited.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), what);
	}

	/** Runs on the display thread and answers the result, or throws what it threw. */
	static <T> T ui(Callable<T> task) throws Exception {
		// One-element arrays carry the result and the exception out of the lambda, whose captured
		// locals must be effectively final.
		Object[] ret = new Object[1];
		Exception[] thrown = new Exception[1];
		Display.getDefault().syncExec(() -> {
			try {
				ret[0] = task.call();
			} catch (Exception e) {
				// The exception is kept and rethrown as it is on the calling thread after syncExec
				// returns.
				thrown[0] = e;
			}
		});
		if (thrown[0] != null)
			throw thrown[0];
		@SuppressWarnings("unchecked")
		T t = (T) ret[0];
		return t;
	}

	static IWorkbenchWindow window() {
		// The first workbench window; the tests expect one to be open.
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0];
	}

	/** Opens the Test Navigator anew (so that it reads the test categories). */
	static TestNavigator openNavigator() throws Exception {
		return ui(() -> {
			IWorkbenchPage page = window().getActivePage();
			IViewPart view = page.findView(ITestNavigator.ID);
			// Hiding an open view first makes showView create a new one, which reads the
			// categories as they are now.
			if (view != null)
				page.hideView(view);
			page.showView(ITestNavigator.ID);
			return (TestNavigator) TestNavigatorUI.getTestNavigator(window());
		});
	}

	/** The texts of all the items of the tree, expanded. */
	static List<String> texts(Tree tree) {
		List<String> ret = new ArrayList<>();
		// Pre-order: each item's text comes before its children's. Only items that exist as
		// widgets are read, which is why callers expand the viewer first.
		collect(tree.getItems(), ret);
		return ret;
	}

	static void collect(TreeItem[] items, List<String> ret) {
		for (TreeItem item : items) {
			ret.add(item.getText());
			collect(item.getItems(), ret);
		}
	}

	/**
	 * Wraps the display-thread read so it can serve as a BooleanSupplier for await, which cannot
	 * throw checked exceptions. It is true only when every text appears somewhere in the tree, at
	 * any depth.
	 */
	static boolean shows(TestNavigator navigator, String... texts) {
		try {
			return ui(() -> {
				navigator.getCommonViewer().expandAll();
				return texts(navigator.getCommonViewer().getTree());
			}).containsAll(List.of(texts));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void theViewShowsTheTestProjectByCategory() throws Exception {
		TestNavigator navigator = openNavigator();
		assertNotNull(navigator.getMessageService());
		// logical view: the categories of the project, its files without their extension
		await("Nav, its categories and files", () -> shows(navigator, "Nav", "Suites", "Data", "a", "d"));
		// the resource view, from the tool bar, and back
		ui(() -> {
			// Actions are matched by text or tooltip, so these labels must match the contributed
			// actions exactly.
			run(navigator.getViewSite().getActionBars().getToolBarManager(), "Resource view");
			return null;
		});
		// The resource view must show the folder f and no Suites category node; the second shows
		// call checks that it is absent.
		await("the folder f of Nav", () -> shows(navigator, "Nav", "f", "a", "d") && !shows(navigator, "Suites"));
		ui(() -> {
			run(navigator.getViewSite().getActionBars().getToolBarManager(), "Logical view");
			return null;
		});
		await("the categories again", () -> shows(navigator, "Suites"));
	}

	@Test
	void commandsRunThroughTheHandlerService() throws Exception {
		TestNavigator navigator = openNavigator();
		IPreferenceStore store = LtNavigatorPlugin.getDefault().getPreferenceStore();
		// Both preferences are set to true first, so the reset command's effect of turning them
		// false can be seen.
		store.setValue("ignoreUpgradableResources", true);
		store.setValue("ignoreMissingResourcesInvite", true);
		IHandlerService handlers = window().getService(IHandlerService.class);
		ICommandService commands = window().getService(ICommandService.class);
		ui(() -> {
			// Selects the project in the navigator before the command runs, so that the handler
			// has a navigator selection.
			navigator.selectReveal(new StructuredSelection(project));
			return handlers.executeCommand("com.ibm.rational.test.lt.navigator.resetNotifications", null);
		});
		assertFalse(store.getBoolean("ignoreUpgradableResources"));
		// the navigator service hears of it
		assertFalse(LtNavigatorPlugin.getDefault().getTestNavigatorService().getNotificationModel().isIgnoreUpgradableResources());

		Command missing = commands.getCommand("com.ibm.rational.test.lt.navigator.showMissingResources");
		// The toggle state is read first, so the assertions hold whichever way it starts: one run
		// of the command flips both the preference and the state.
		boolean shown = (Boolean) missing.getState(RegistryToggleState.STATE_ID).getValue();
		ui(() -> handlers.executeCommand("com.ibm.rational.test.lt.navigator.showMissingResources", null));
		assertEquals(!shown, store.getBoolean("showMissingResources"));
		assertEquals(!shown, missing.getState(RegistryToggleState.STATE_ID).getValue());

		Command switchView = commands.getCommand("com.ibm.rational.test.lt.navigator.switchView");
		// The radio parameter names the mode; afterwards the preference viewMode and the command's
		// radio state both hold that value.
		ParameterizedCommand resource = ParameterizedCommand.generateCommand(switchView,
				Collections.singletonMap(RadioState.PARAMETER_ID, "resource"));
		ui(() -> handlers.executeCommand(resource, null));
		assertEquals("resource", store.getString("viewMode"));
		assertEquals("resource", switchView.getState(RadioState.STATE_ID).getValue());
	}

	/**
	 * Creates a new instance of the property page registered under that id; an unknown id fails
	 * the test with the id as message.
	 */
	static PropertyPage page(String id) throws Exception {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.propertyPages"))
			if (id.equals(e.getAttribute("id")))
				return (PropertyPage) e.createExecutableExtension("class");
		throw new AssertionError(id);
	}

	static <T extends Control> T find(Composite parent, Class<T> type) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				return type.cast(c);
			if (c instanceof Composite) {
				T t = find((Composite) c, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	@Test
	void theDefaultFoldersPageSetsTheDefaultFolderOfACategory() throws Exception {
		// A folder named Suites in the project root; once the category is checked, the page shows
		// /Suites, this folder's path.
		IFolder scripts = project.getFolder("Suites");
		scripts.create(true, true, null);
		ui(() -> {
			Shell shell = new Shell();
			try {
				PropertyPage page = page("com.ibm.rational.test.lt.navigator.properties.defaultFolders");
				page.setElement(project);
				page.createControl(shell);
				Table table = find(shell, Table.class);
				// only the categories that contribute default folders (the program's own among them)
				TableItem suites = null;
				for (TableItem item : table.getItems()) {
					// The Data category must not be listed, since its category sets
					// contributeDefaultFolders to false.
					assertNotEquals("Data", item.getText(0));
					if (item.getText(0).equals("Suites"))
						suites = item;
				}
				assertNotNull(suites);
				// setChecked sends no event, so a Selection event with detail CHECK is sent, as a
				// click on the box would send.
				suites.setChecked(true);
				Event check = new Event();
				check.item = suites;
				check.detail = SWT.CHECK;
				table.notifyListeners(SWT.Selection, check);
				assertEquals("/Suites", suites.getText(1));
				assertTrue(page.isValid());
				assertTrue(page.performOk());
			} finally {
				shell.dispose();
			}
			return null;
		});
		// Reads the settings back from the project, which checks that performOk stored them. The
		// service then answers this folder for test.suite only.
		ProjectDefaultFolderCategorySettings saved = new ProjectDefaultFoldersSettings(project,
				LtNavigatorPlugin.getDefault().getExtensionRegistry()).getCategorySettings("nav.suites");
		assertTrue(saved.isEnabled());
		IDefaultFolderService service = TestNavigatorUI.getTestNavigatorService().getDefaultFolderService();
		assertEquals(scripts, service.getDefaultFolder(project, "test.suite"));
		assertTrue(service.isDefaultFolder(scripts, "test.suite"));
		assertFalse(service.isDefaultFolder(scripts, "test.data"));
	}

	@Test
	void theDependenciesPageShowsWhatAFileUses() throws Exception {
		List<String> texts = ui(() -> {
			Shell shell = new Shell();
			try {
				PropertyPage page = page("com.ibm.rational.test.lt.navigator.properties.dependencies");
				page.setElement(project.getFile(new Path("f/a.tst")));
				page.createControl(shell);
				return texts(find(shell, Tree.class));
			} finally {
				shell.dispose();
			}
		});
		// A single root, the forward label of the uses dependency, with the used file's full path
		// as its child.
		assertEquals(List.of("Uses", "/Nav/f/d.dat"), texts);
	}

	@Test
	void theJavaContentShowsTheSourceFoldersAndPackagesOfAJavaProject() throws Exception {
		// The Java nature is given before the test nature, so the project has both.
		IProject p = testProject("JavaNav", JavaCore.NATURE_ID);
		IFolder src = p.getFolder("src");
		src.create(true, true, null);
		src.getFolder("pk").create(true, true, null);
		create(src.getFile(new Path("pk/C.java")), "package pk; class C {}");
		// on the display thread, whose context class loader reads XML as the program does
		ui(() -> {
			// src is the only classpath entry, with bin as the output folder.
			JavaCore.create(p).setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()) },
					p.getFullPath().append("bin"), null);
			return null;
		});
		TestNavigator navigator = openNavigator();
		ui(() -> {
			// Show Java Content is in the view menu. The await then looks two levels under JavaNav
			// for the source root src and the package pk as Java elements rather than as
			// resources.
			run(navigator.getViewSite().getActionBars().getMenuManager(), "Show Java Content");
			return null;
		});
		await("src and pk as Java elements under JavaNav", () -> {
			try {
				return ui(() -> {
					navigator.getCommonViewer().expandAll();
					List<Object> data = new ArrayList<>();
					for (TreeItem project : navigator.getCommonViewer().getTree().getItems())
						if (project.getText().equals("JavaNav"))
							for (TreeItem child : project.getItems()) {
								data.add(child.getData());
								for (TreeItem grandChild : child.getItems())
									data.add(grandChild.getData());
							}
					return data.stream().anyMatch(o -> o instanceof IPackageFragmentRoot && ((IPackageFragmentRoot) o).getElementName().equals("src"))
							&& data.stream().anyMatch(o -> o instanceof IPackageFragment && ((IPackageFragment) o).getElementName().equals("pk"));
				});
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	void theRegistryReadsCategoriesTypesAndDependencies() {
		TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
		// A category binds a type either through its resourceType attribute, as nav.suites does,
		// or through a resourceType child element, as nav.data does.
		assertEquals("nav.data", registry.getTestResourceCategoryForResourceType("test.data").getId());
		// a category without id is known by its resource type, and gives no default folder
		TestResourceCategoryDescriptor anonymous = registry.getTestResourceCategoryForResourceType("test.anon");
		assertEquals("test.anon", anonymous.getId());
		assertFalse(anonymous.isDefaultFolderContributor());
		// a contribution to an unknown category is dropped
		assertNull(registry.getTestResourceCategoryForResourceType("test.other"));
		// Only the reverse label is checked; a type with no declared dependency of that kind gives
		// null.
		assertEquals("Used by", registry.getTestResourceDependencyDescriptor("test.suite", "uses").getReverseLabel());
		assertNull(registry.getTestResourceDependencyDescriptor("test.data", "uses"));
	}

	static RefactoringStatus perform(Refactoring refactoring) throws Exception {
		// ALL_CONDITIONS checks the initial and final conditions before the change is made. The
		// operation runs inside IWorkspace.run so that its resource changes are batched. The
		// status returned holds what those checks found, warnings included.
		PerformRefactoringOperation op = new PerformRefactoringOperation(refactoring, CheckConditionsOperation.ALL_CONDITIONS);
		ResourcesPlugin.getWorkspace().run(op, null);
		return op.getConditionStatus();
	}

	@Test
	void defaultFoldersAreCheckedAndFollowTheFoldersThatHoldThem() throws Exception {
		IProject p = testProject("Folders");
		TestNavigatorExtensionRegistry registry = LtNavigatorPlugin.getDefault().getExtensionRegistry();
		ProjectDefaultFoldersSettings settings = new ProjectDefaultFoldersSettings(p, registry);
		ProjectDefaultFolderCategorySettings suites = settings.getCategorySettings("nav.suites");
		suites.setEnabled(true);
		suites.setDefaultPath("f/a.tst");
		// A path that names an existing file is an error; a path to a folder that does not yet
		// exist gives a warning, and createFolder then makes the folder.
		assertEquals(IStatus.ERROR, settings.getFirstStatus().getSeverity());
		suites.setDefaultPath("tests/suites");
		assertEquals(IStatus.WARNING, settings.getFirstStatus().getSeverity());
		suites.createFolder();
		assertTrue(suites.folderExists());
		settings.save();

		IDefaultFolderService service = new DefaultFolderService();
		IFolder folder = p.getFolder("tests/suites");
		assertTrue(service.isDefaultFolder(folder, null));
		// tests holds the default folder tests/suites, so changing it affects default folders.
		// test is only a prefix of that name and does not.
		assertTrue(service.affectsDefaultFolders(p.getFolder("tests")));
		assertFalse(service.affectsDefaultFolders(p.getFolder("test")));

		LtRenameProcessor rename = new LtRenameProcessor(p.getFolder("tests"));
		rename.setNewResourceName("specs");
		assertFalse(perform(new RenameRefactoring(rename)).hasWarning());
		// Renaming the folder that holds the default folder moves the setting along: tests/suites
		// becomes specs/suites, with no warning.
		assertEquals(p.getFolder("specs/suites"), service.getDefaultFolder(p, "test.suite"));

		RefactoringStatus deleted = perform(new DeleteRefactoring(new LtDeleteProcessor(new IResource[] { p.getFolder("specs") })));
		// Deleting the folder that holds a default folder gives a warning and turns the category's
		// setting off, as read back through a new settings object.
		assertTrue(deleted.hasWarning());
		assertFalse(new ProjectDefaultFoldersSettings(p, registry).getCategorySettings("nav.suites").isEnabled());
	}

	/** Runs the action of the given text or tooltip among the items. */
	static void run(IContributionManager items, String text) {
		// Runs every matching item after checking it, so toggle and radio actions end up on. Items
		// that are not ActionContributionItems, such as sub-menus, are skipped.
		for (IContributionItem item : items.getItems())
			if (item instanceof ActionContributionItem) {
				IAction action = ((ActionContributionItem) item).getAction();
				if (text.equals(action.getText()) || text.equals(action.getToolTipText())) {
					action.setChecked(true);
					action.run();
				}
			}
	}

	/** Presses the button of the given label in the shell. */
	static void press(Shell shell, String label) {
		List<Button> buttons = new ArrayList<>();
		collect(shell, Button.class, buttons);
		// Sends Selection to the first button with exactly that label; if there is none, get
		// throws NoSuchElementException.
		buttons.stream().filter(b -> label.equals(b.getText())).findFirst().get().notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Unlike find, collects every match, including those nested inside a matching composite.
	 */
	static <T extends Control> void collect(Composite parent, Class<T> type, List<T> ret) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				ret.add(type.cast(c));
			if (c instanceof Composite)
				collect((Composite) c, type, ret);
		}
	}

	/** Checks the item as a click on its check box does. */
	static void check(Table table, TableItem item) {
		item.setChecked(true);
		Event check = new Event();
		check.item = item;
		check.detail = SWT.CHECK;
		table.notifyListeners(SWT.Selection, check);
	}

	@Test
	void aFileOfACategoryHiddenByTheFiltersIsRevealedFromTheMessageArea() throws Exception {
		TestNavigator navigator = openNavigator();
		IFile data = project.getFile(new Path("f/d.dat"));
		ui(() -> {
			// the Filters dialog, from the view menu: hide Data
			Display.getCurrent().asyncExec(() -> {
				for (Shell shell : Display.getCurrent().getShells())
					if ("Test Navigator Filters".equals(shell.getText())) {
						Table table = find(shell, Table.class);
						for (TableItem item : table.getItems())
							if (item.getText().startsWith("Data"))
								check(table, item);
						press(shell, "OK");
					}
			});
			run(navigator.getViewSite().getActionBars().getMenuManager(), "Filters...");
			// d.dat is selected, so that once Data is hidden the message area has a selected file
			// in a hidden category to report.
			navigator.selectReveal(new StructuredSelection(data));
			return null;
		});
		await("Data hidden", () -> shows(navigator, "Suites") && !shows(navigator, "Data"));
		// The message area is a Link, found under the parent of the viewer's control.
		Link link = ui(() -> find(navigator.getCommonViewer().getControl().getParent(), Link.class));
		await("the message of the hidden category", () -> {
			try {
				return ui(() -> link.isVisible() && link.getText().contains("hidden category Data"));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		ui(() -> {
			Event click = new Event();
			// A Link's Selection event carries the anchor's href in text; show asks the area to
			// reveal the hidden category, after which the file must be shown and selected.
			click.text = "show";
			link.notifyListeners(SWT.Selection, click);
			return null;
		});
		await("d.dat shown and selected", () -> shows(navigator, "Data") && selected(navigator).contains(data));
	}

	@Test
	void theSelectionDialogOffersTheFilesOfTheGivenTypes() throws Exception {
		IFile suite = project.getFile(new Path("f/a.tst"));
		TestResourceSelectionDialog dialog = ui(() -> {
			TestResourceSelectionDialog ret = new TestResourceSelectionDialog(window().getShell(), "Suite", "Select a suite");
			ret.setResourceTypes(Collections.singleton("test.suite"));
			ret.setInitialSelection(suite);
			// Opens without blocking, so that the tree can be read and OK pressed from the test.
			ret.setBlockOnOpen(false);
			ret.open();
			return ret;
		});
		List<String> texts = ui(() -> texts(find(dialog.getShell(), Tree.class)));
		assertTrue(texts.containsAll(List.of("Nav", "f", "a")), texts.toString());
		// d is a .dat file, of a type that the dialog was not asked to offer.
		assertFalse(texts.contains("d"));
		ui(() -> {
			press(dialog.getShell(), "OK");
			return null;
		});
		// The initial selection is still selected when OK is pressed, and the dialog answers that
		// file.
		assertEquals(suite, dialog.getSelectedFile());
	}

	static List<?> selected(TestNavigator navigator) {
		try {
			return ui(() -> ((IStructuredSelection) navigator.getCommonViewer().getSelection()).toList());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	void theExpandedLogicalFoldersAreSavedAndRestored() throws Exception {
		TestNavigator navigator = openNavigator();
		await("Suites", () -> shows(navigator, "Suites"));
		// A LogicalFolder for the suites category of Nav, compared by equality with the elements
		// restored from the memento.
		LogicalFolder suites = new LogicalFolder(LtWorkspace.INSTANCE.getRoot().findContainer(project.getFullPath()),
				LtNavigatorPlugin.getDefault().getExtensionRegistry().getTestResourceCategoryWithId("nav.suites"));
		// on the display thread, whose context class loader reads XML as the program does
		Object[] expanded = ui(() -> {
			XMLMemento memento = XMLMemento.createWriteRoot("navigator");
			navigator.saveState(memento);
			// A round trip through the memento's XML text, as when the state is saved to disk and
			// read back.
			return new TestNavigatorState(XMLMemento.createReadRoot(new StringReader(memento.toString()))).getExpandedElements();
		});
		assertTrue(List.of(expanded).contains(suites));
		assertTrue(List.of(expanded).contains(project));
	}

	/** Shows the navigator's menu on the element and clicks the item of the action of that type. */
	static void menu(TestNavigator navigator, Object element, Class<?> actionType) throws Exception {
		ui(() -> {
			navigator.selectReveal(new StructuredSelection(element));
			Menu menu = navigator.getCommonViewer().getTree().getMenu();
			// Sending Show makes the menu fill itself with the actions for the current selection.
			menu.notifyListeners(SWT.Show, new Event());
			MenuItem item = Arrays.stream(menu.getItems()).filter(i -> i.getData() instanceof ActionContributionItem
					&& actionType.isInstance(((ActionContributionItem) i.getData()).getAction())).findFirst().get();
			assertTrue(item.isEnabled());
			// The click is queued because the action opens a dialog that would keep ui from
			// returning; shell then waits for that dialog.
			Display.getCurrent().asyncExec(() -> item.notifyListeners(SWT.Selection, new Event()));
			return null;
		});
	}

	/** The open dialog of that title, once it shows. */
	static Shell shell(String title) throws Exception {
		Shell[] found = new Shell[1];
		await(title, () -> {
			try {
				// Only a visible shell with exactly that title counts; the answer stays null until
				// it shows, and await gives up after about 30 seconds.
				found[0] = ui(() -> Arrays.stream(Display.getCurrent().getShells()).filter(s -> s.isVisible() && title.equals(s.getText()))
						.findFirst().orElse(null));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return found[0] != null;
		});
		return found[0];
	}

	@Test
	void aTestIsMovedAndDeletedThroughTheNavigatorsMenu() throws Exception {
		IProject p = testProject("Refac");
		TestNavigator navigator = openNavigator();
		await("Refac", () -> shows(navigator, "Refac"));
		// Move... to the project's root
		menu(navigator, p.getFile(new Path("f/a.tst")), LtMoveAction.class);
		Shell move = shell("Move Resources");
		ui(() -> {
			Tree tree = find(move, Tree.class);
			// The destination tree's item for the project root. setSelection sends no event, so
			// the Selection event is what tells the dialog of the choice.
			TreeItem root = Arrays.stream(tree.getItems()).filter(i -> "Refac".equals(i.getText())).findFirst().get();
			tree.setSelection(root);
			Event select = new Event();
			select.item = root;
			tree.notifyListeners(SWT.Selection, select);
			press(move, "OK");
			return null;
		});
		IFile moved = p.getFile("a.tst");
		await("a.tst moved", () -> moved.exists() && !p.getFile(new Path("f/a.tst")).exists());
		// Delete
		menu(navigator, moved, LtDeleteAction.class);
		Shell delete = shell("Delete Resources");
		ui(() -> {
			press(delete, "OK");
			return null;
		});
		await("a.tst deleted", () -> !moved.exists());
		p.delete(true, null);
	}

	@Test
	void aProjectDeletedThroughTheNavigatorsMenuKeepsItsFilesOnDisk() throws Exception {
		IProject p = testProject("Kept");
		// The file's place on disk, taken before the delete, while the project still has a
		// location.
		var file = p.getLocation().append("f/a.tst").toFile();
		TestNavigator navigator = openNavigator();
		await("Kept", () -> shows(navigator, "Kept"));
		menu(navigator, p, LtDeleteAction.class);
		Shell delete = shell("Delete Resources");
		ui(() -> {
			press(delete, "OK");
			return null;
		});
		await("Kept deleted", () -> !p.exists());
		// Pressing OK, leaving the dialog's other choices as they are, deletes the project but
		// keeps its contents on disk.
		assertTrue(file.exists());
	}
}
