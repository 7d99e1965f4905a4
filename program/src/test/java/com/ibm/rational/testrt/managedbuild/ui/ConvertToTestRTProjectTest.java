/*
 * Drives the project conversion the way a user would, through the menu action or the command, and
 * answers the wizard by pressing Finish from a queued UI task. Each test gets a fresh install of
 * the tool in a temp folder, one target package whose defaults are known, that package set as the
 * default, and a C-natured project with one source file; tearDown undoes all three. After a
 * conversion, the tests read the result back through the build helper, the instrumentation data
 * and ECDTUtils. The page tests open the build settings page from the extension registry on a
 * throwaway shell. UI work runs through UiThread.run, while conversion results are polled from the
 * test thread.
 */
package com.ibm.rational.testrt.managedbuild.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.testrealtime.test.TestRTInstall;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.managedbuild.ecdt.ECDTUtils;
import com.ibm.rational.testrt.managedbuild.properties.BuildInstrumentData;
import com.ibm.rational.testrt.managedbuild.ui.actions.ConvertToTestRTProjectAction;
import com.ibm.rational.testrt.managedbuild.ui.wizards.ConvertToTestRTProjectWizard;
import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A C project converted into a Test RealTime project through its menu's wizard: the nature, and a
 * TestRT configuration (the active one) with its target package and instrumentation settings; the
 * build settings page then shows the TestRT tabs, whose edits OK keeps.
 */
@Tag("eclipse")
class ConvertToTestRTProjectTest {

	/**
	 * Extension id of the build settings property page, looked up by settingsPage.
	 */
	private static final String PAGE = "org.eclipse.cdt.managedbuilder.ui.properties.Page_BuildSettings";

	/**
	 * A new folder for each test. The write below into targets/gcc relies on install having made
	 * that folder.
	 */
	@TempDir
	Path install;

	private IProject project;

	@BeforeEach
	void setUp() throws Exception {
		TestRTInstall.install(install);
		// the package's default flags, which a configuration made for it starts with
		Files.writeString(install.resolve("targets/gcc/gcc.ini"), "NAME = \"HostGcc\";\nLANGUAGE = \"C\";\nSRCEXT = \"c\";\n"
				+ "DEFAULT_CFLAGS = \"-g -DHOST\";\nDEFAULT_CPPFLAGS = \"\";\nDEFAULT_DEFINES = \"\";\nDEFAULT_LDFLAGS = \"\";\nDEFAULT_LIBS = \"\";\n"
				+ "DEFAULT_INCLUDE_PATHS = \"/opt/host/include\";\nDEFAULT_LIBRARY_PATHS = \"/opt/host/lib\";\n");
		// HostGcc is the NAME in the ini above. As the default package, it is the one whose flags
		// and paths a new configuration starts with, as the assertions on -g -DHOST show.
		TestRTUICommonPlugin.getDefault().getPreferenceStore().setValue("TestRTDefaultTDP", "HostGcc");
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("ConvertC");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		project.getFile("calc.c").create(new ByteArrayInputStream("int add(int a, int b) { return a + b; }\n".getBytes(StandardCharsets.UTF_8)), true, null);
	}

	@AfterEach
	void tearDown() throws Exception {
		TestRTUICommonPlugin.getDefault().getPreferenceStore().setToDefault("TestRTDefaultTDP");
		project.delete(true, true, null);
		TestRTInstall.uninstall();
	}

	/**
	 * Collects every descendant of the given type depth-first, a parent before its children, into
	 * found and returns it. A matching Composite is both added and searched.
	 */
	private static <T extends Control> List<T> all(Composite parent, Class<T> type, List<T> found) {
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				all((Composite) c, type, found);
		}
		return found;
	}

	/**
	 * Presses the first button whose text equals label exactly, mnemonic markers included, by
	 * sending a Selection event as a click would. The test fails when no button matches.
	 */
	private static void press(Composite parent, String label) {
		for (Button b : all(parent, Button.class, new ArrayList<Button>())) {
			if (label.equals(b.getText())) {
				b.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** Presses Finish in the wizard dialog that the action opens. */
	private void finishWhenOpen(Display display) {
		// Runs later on the UI thread and looks for a visible shell whose data is a WizardDialog.
		// Until one exists it queues itself again, so it keeps looking until the wizard is open.
		display.asyncExec(() -> {
			for (Shell s : display.getShells()) {
				if (s.getData() instanceof WizardDialog && s.isVisible()) {
					press(s, IDialogConstants.FINISH_LABEL);
					// a wizard that refuses to finish is closed, so that the test goes on
					display.asyncExec(() -> {
						// The close is queued behind Finish's own handling. A dialog that Finish
						// already closed is disposed by then and is left alone.
						if (!s.isDisposed())
							((WizardDialog) s.getData()).close();
					});
					return;
				}
			}
			// Queues another look. Each pass lets other queued UI work, such as opening the
			// dialog, run first.
			finishWhenOpen(display);
		});
	}

	/** Converts the project through the project's menu action, or the given way of opening the wizard. */
	private IConfiguration[] convert() throws Exception {
		return convert(() -> {
			ConvertToTestRTProjectAction action = new ConvertToTestRTProjectAction();
			action.selectionChanged(null, new StructuredSelection(project));
			action.run(null);
		});
	}

	private IConfiguration[] convert(UiThread.Step open) throws Exception {
		// The watcher is queued before open runs. If open blocks in a modal dialog, the queued
		// watcher still runs inside that dialog's event loop and can finish it.
		UiThread.run(() -> {
			finishWhenOpen(Display.getCurrent());
			open.run();
		});
		ICProject cproject = TestRTMBuild.getDefault().getCProject(project);
		// The TestRT configuration is polled rather than read once. The loop tries up to 200 times
		// 100 ms apart, about 20 seconds, and stops as soon as one exists; an empty array comes
		// back if none appears.
		for (int i = 0; i < 200 && TestRTMBuild.getDefault().getTestRTConfigurations(cproject).length == 0; i++)
			Thread.sleep(100);
		return TestRTMBuild.getDefault().getTestRTConfigurations(cproject);
	}

	@Test
	void theWizardMakesTheProjectATestRTProjectWithATestRTConfiguration() throws Exception {
		IConfiguration[] configs = convert();
		// The conversion adds exactly one TestRT configuration.
		assertEquals(1, configs.length);
		IConfiguration config = configs[0];
		assertEquals("TestRT", config.getName());
		// Only the prefix of the id is fixed, so only the prefix is checked; the full id goes into
		// the failure message.
		assertTrue(config.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.linux_config."), config.getId());
		assertTrue(project.hasNature("com.ibm.rational.testrt.nature"));
		assertTrue(project.hasNature("org.eclipse.cdt.core.cnature"));
		ICProject cproject = TestRTMBuild.getDefault().getCProject(project);
		// the new configuration is the active one, the one that the build uses
		assertEquals(config.getId(), TestRTMBuild.getDefault().getConfiguration(cproject).getId());
		// The conversion adds one configuration beside the existing ones, which makes two in all
		// here.
		assertEquals(2, TestRTMBuild.getDefault().getConfigurations(cproject).length);
		ICConfigurationDescription desc = ManagedBuildManager.getDescriptionForConfiguration(config);
		BuildInstrumentData instrument = new BuildInstrumentData();
		instrument.read(desc);
		// Instrumentation starts switched on in a newly converted configuration.
		assertTrue(instrument.isInstrument());
		// the target package's settings, as the build reads them
		assertEquals("-g -DHOST", ECDTUtils.getTDPCompilerFlags(config));
		// Only DEFAULT_INCLUDE_PATHS reaches the includes; the library path /opt/host/lib does
		// not.
		assertArrayEquals(new String[] { "/opt/host/include" }, ECDTUtils.getTDPIncludes(config));
	}

	@Test
	void theCommandConvertsTheSelectedProject() throws Exception {
		IConfiguration[] configs = convert(() -> {
			IHandlerService handlers = PlatformUI.getWorkbench().getService(IHandlerService.class);
			IEvaluationContext context = handlers.createContextSnapshot(false);
			// The command takes the selection from its evaluation context, so the project is put
			// into a snapshot of the handler service's context rather than into a view's
			// selection.
			context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(project));
			Command command = PlatformUI.getWorkbench().getService(ICommandService.class).getCommand("com.ibm.rational.testrt.managedbuild.ui.convertToTestRTProject");
			handlers.executeCommandInContext(new ParameterizedCommand(command, null), null, context);
		});
		assertEquals(1, configs.length);
		assertTrue(project.hasNature("com.ibm.rational.testrt.nature"));
	}

	@Test
	void withoutAProjectTheWizardDoesNotFinish() {
		// A wizard that was never given a selection has no project to convert, and performFinish
		// reports this by returning false.
		assertFalse(new ConvertToTestRTProjectWizard().performFinish());
	}

	/** The build settings page of the project, as the workbench makes it, on a shell. */
	private PropertyPage settingsPage(Shell shell) throws Exception {
		// The page is made from its registered class, given the project as its element, and has
		// its controls created on the caller's shell, which the caller disposes.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.propertyPages")) {
			if (PAGE.equals(e.getAttribute("id"))) {
				PropertyPage page = (PropertyPage) e.createExecutableExtension("class");
				page.setElement(project);
				page.createControl(shell);
				return page;
			}
		}
		throw new AssertionError("no page " + PAGE);
	}

	@Test
	void theBuildSettingsPageShowsTheTestRTTabsOfATestRTConfigurationAndKeepsTheirEdits() throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell(Display.getCurrent());
			try {
				// a plain C project's configuration has no TestRT tab
				settingsPage(shell);
				// The first TabFolder found depth-first is the one that later holds the TestRT
				// tabs; here it must be empty.
				assertEquals(0, all(shell, TabFolder.class, new ArrayList<TabFolder>()).get(0).getItemCount());
			} finally {
				shell.dispose();
			}
		});
		// The page is opened again only after conversion, when the active configuration is the
		// TestRT one.
		IConfiguration config = convert()[0];
		UiThread.run(() -> {
			Shell shell = new Shell(Display.getCurrent());
			try {
				PropertyPage page = settingsPage(shell);
				TabFolder folder = all(shell, TabFolder.class, new ArrayList<TabFolder>()).get(0);
				List<String> names = new ArrayList<String>();
				for (TabItem item : folder.getItems())
					names.add(item.getText());
				// The tab order is fixed: index 0 is the target package tab and index 1 the
				// instrumentation tab, and the next test relies on index 1.
				assertEquals(List.of("Target Deployment Port", "Instrumentation"), names);
				// the target package tab's compiler flags, edited in its table
				Table table = all((Composite) folder.getItem(0).getControl(), Table.class, new ArrayList<Table>()).get(0);
				for (TableItem item : table.getItems())
					if ("Compiler flags".equals(item.getText(0)))
						table.setSelection(item);
				// A Return traversal on the table, with the Compiler flags row selected, opens
				// that row's editor as a Text inside the table, which the next line fills.
				Event traverse = new Event();
				traverse.detail = SWT.TRAVERSE_RETURN;
				table.notifyListeners(SWT.Traverse, traverse);
				all(table, Text.class, new ArrayList<Text>()).get(0).setText("-O2 -DCONVERTED");
				// performOk stores the edit in the configuration, where it is read back below
				// after the shell is gone.
				assertTrue(page.performOk());
			} finally {
				shell.dispose();
			}
		});
		assertEquals("-O2 -DCONVERTED", ECDTUtils.getTDPCompilerFlags(config));
	}

	@Test
	void theInstrumentationTabKeepsItsCheckBoxAndItsDefaults() throws Exception {
		IConfiguration config = convert()[0];
		BuildInstrumentData instrument = new BuildInstrumentData();
		UiThread.run(() -> {
			Shell shell = new Shell(Display.getCurrent());
			try {
				PropertyPage page = settingsPage(shell);
				TabFolder folder = all(shell, TabFolder.class, new ArrayList<TabFolder>()).get(0);
				// The instrumentation tab's first button is taken to be its check box.
				// setSelection sends no event, so Selection is sent by hand for the tab to see the
				// change.
				Button box = all((Composite) folder.getItem(1).getControl(), Button.class, new ArrayList<Button>()).get(0);
				box.setSelection(false);
				box.notifyListeners(SWT.Selection, new Event());
				assertTrue(page.performOk());
			} finally {
				shell.dispose();
			}
		});
		// Reading the stored description again shows what OK saved, not just the state of the tab.
		instrument.read(ManagedBuildManager.getDescriptionForConfiguration(config));
		assertFalse(instrument.isInstrument());
		// the defaults, restored on a page opened again, instrument the build
		UiThread.run(() -> {
			Shell shell = new Shell(Display.getCurrent());
			try {
				PropertyPage page = settingsPage(shell);
				// The restore button is found by the label that JFace gives it under the key
				// defaults, the same label the page's button uses.
				press(shell, JFaceResources.getString("defaults"));
				assertTrue(page.performOk());
			} finally {
				shell.dispose();
			}
		});
		instrument.read(ManagedBuildManager.getDescriptionForConfiguration(config));
		assertTrue(instrument.isInstrument());
	}
}
