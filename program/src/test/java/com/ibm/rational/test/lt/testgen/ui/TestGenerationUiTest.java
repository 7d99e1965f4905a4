/*
 * Drives the test generation UI in the running workbench on one shared project: the preference
 * pages, the new-test and generate-test wizards, the recording wizard's passphrase page, and a
 * generation whose results are never shown. UI work runs through UiThread on the display thread.
 * find walks widget trees to reach buttons, texts and combos, and close drains pending events
 * before closing a dialog. Modal wizards are handled by queuing an asyncExec before the action
 * that opens them; it runs inside the dialog's event loop and closes it. Tests that change
 * preferences reset the keys they touch in a finally.
 */
package com.ibm.rational.test.lt.testgen.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.NoEncryption;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.wizards.INewRecordingSessionWizard;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.http2.HarImportTest;
import com.ibm.rational.test.lt.testgen.http2.internal.har.HarTranslatorHelper;
import com.ibm.rational.test.lt.testgen.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.testgen.ui.preference.RPTTestGenPreferencePage;
import com.ibm.rational.test.lt.testgen.ui.preferences.TestgenUIPreferences;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.lt.workspace.WorkspaceModelTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The test generation UI in the workbench: its preference page, File > New > Test from Recording,
 * and Generate Test on a recording session, each opened and closed.
 */
@Tag("eclipse")
class TestGenerationUiTest {

	/**
	 * Shared by all tests; set once before any of them runs.
	 */
	static IProject project;

	@BeforeAll
	static void setUp() throws Exception {
		WorkspaceModelTest.contribute(); // the workspace reads its contributors once
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("testgen-ui");
		// Created only when missing, with the Java nature, so a project kept from an earlier run
		// is reused.
		if (!project.exists()) {
			IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
			description.setNatureIds(new String[] { "org.eclipse.jdt.core.javanature" });
			project.create(description, null);
		}
		// Opened each time, since an existing project may be closed.
		project.open(null);
	}

	/**
	 * Collects the root and then its descendants depth-first in getChildren order; the Text
	 * indexes used in olderPage rely on this order.
	 */
	static <T extends Control> List<T> find(Control root, Class<T> type) {
		List<T> ret = new ArrayList<>();
		if (type.isInstance(root))
			ret.add(type.cast(root));
		if (root instanceof Composite c)
			for (Control child : c.getChildren())
				ret.addAll(find(child, type));
		return ret;
	}

	/**
	 * Dispatches events until none are pending, then closes; Display.getCurrent is null off the UI
	 * thread, so this must run there.
	 */
	static void close(org.eclipse.jface.window.Window dialog) {
		while (Display.getCurrent().readAndDispatch()) {
			// the pending layouts
		}
		dialog.close();
	}

	/** The delegate of an action that the plug-in contributes to the context menus. */
	static IObjectActionDelegate popupAction(String id) throws Exception {
		// Returns the delegate of the first popupMenus action whose id matches, created from its
		// class attribute; fails the test if none matches.
		for (IConfigurationElement contribution : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.popupMenus"))
			for (IConfigurationElement action : contribution.getChildren("action"))
				if (id.equals(action.getAttribute("id")))
					return (IObjectActionDelegate) action.createExecutableExtension("class");
		throw new AssertionError("no action " + id);
	}

	@Test
	void preferencePageStoresTheAutomaticDataCorrelationChoice() throws Exception {
		try {
			// Opens the preferences dialog on the given page and works its check box directly, all
			// on the UI thread.
			UiThread.run(() -> {
				PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
						"com.ibm.rational.test.lt.testgen.ui.preference.RPTTestGenPreferencePage", null, null);
				dialog.create();
				PreferencePage page = (PreferencePage) dialog.getSelectedPage();
				assertEquals("GeneralTestGenPrefPage", page.getClass().getSimpleName());
				// The "Automatically correlate data" check box, found by style and label among all
				// the page's buttons.
				Button autoDc = find(page.getControl(), Button.class).stream()
						.filter(b -> (b.getStyle() & SWT.CHECK) != 0 && "Automatically correlate data".equals(b.getText())).findFirst().get();
				// The stored default is on.
				assertTrue(autoDc.getSelection());
				autoDc.setSelection(false);
				// setSelection sends no Selection event, so one is sent here for the page to see
				// the change.
				autoDc.notifyListeners(SWT.Selection, null);
				assertTrue(page.performOk());
				close(dialog);
			});
			// Read after the UI run, once performOk has stored the choice.
			assertFalse(TestgenUIPreferences.doAutoDc());
		} finally {
			// Restores the default so later tests see automatic correlation on again.
			TestGenUIPlugin.getInstance().getPreferenceStore().setToDefault("autoDataCorrelation");
		}
	}

	@Test
	void fileNewTestFromRecordingAsksForTheRecordingThenTheTestLocation() throws Exception {
		UiThread.run(() -> {
			// Creates the wizard from its registry entry, as File > New does, with the project as
			// the selection.
			IWorkbenchWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
					.findWizard("com.ibm.rational.test.lt.testgen.ui.wizards.NewTestFromRecordingWizard").createWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			WizardDialog dialog = new WizardDialog(UiThread.window().getShell(), wizard);
			dialog.create();
			assertEquals(Messages.TST_FROM_REC_WIZ_TITLE, dialog.getShell().getText());
			assertEquals(Messages.RECSESSION_PAGE_TITLE, dialog.getCurrentPage().getTitle());
			// recording a new session is the default: the test's location comes next
			assertEquals(Messages.TST_LOC_TITLE, wizard.getNextPage(dialog.getCurrentPage()).getTitle());
			close(dialog);
		});
	}

	@Test
	void generateTestOnARecordingSessionOpensTheGenerationWizard() throws Exception {
		// Writes a recording session whose only packet is a comment annotation; the writer is
		// closed before the action reads the file.
		IFile file = project.getFile("comment.recsession");
		IRecordingSessionProducer producer = RecorderCore.INSTANCE.createRecordingSessionProducer(file, 0, 1000000000L, new NoEncryption());
		IPacketOutputStream writer = producer.getPacketWriter();
		RecorderAnnotation comment = new RecorderAnnotation("com.ibm.rational.test.lt.recorder.core.insertComment");
		comment.setString("comment", "a note");
		writer.writePacket(new RecorderAnnotationPacket(comment, 1, 1, (short) 1, 0));
		writer.close();
		UiThread.run(() -> {
			// The generate-test action is created from its contribution and given the Project
			// Explorer as its part.
			IObjectActionDelegate delegate = popupAction("com.ibm.rational.test.lt.testgen.ui.generateTestAction");
			IAction action = new Action("Generate Test...") {
			};
			delegate.setActivePart(action, UiThread.window().getActivePage().showView("org.eclipse.ui.navigator.ProjectExplorer"));
			delegate.selectionChanged(action, new StructuredSelection(project));
			assertFalse(action.isEnabled()); // a project is no recording
			delegate.selectionChanged(action, new StructuredSelection(file));
			assertTrue(action.isEnabled());
			// the wizard is modal: it is closed from its event loop once open
			List<String> titles = new ArrayList<>();
			Display display = Display.getCurrent();
			// Queued before run, so it runs inside the modal wizard's event loop; it records the
			// title of each wizard dialog and closes it, which lets run return.
			display.asyncExec(() -> {
				for (Shell shell : display.getShells())
					if (shell.getData() instanceof WizardDialog dialog) {
						titles.add(shell.getText());
						dialog.close();
					}
			});
			delegate.run(action);
			// Exactly one wizard opened, with the generation wizard's title.
			assertEquals(List.of(Messages.TG_WIZ_TITLE), titles);
		});
	}

	@Test
	void recordingOfANewTestAsksForThePassphraseOfTheEncryptionChosenForIt() throws Exception {
		UiThread.run(() -> {
			// as the new test wizard makes the recording wizard, once the test's location is chosen
			INewRecordingSessionWizard wizard = RecorderUi.createNewRecordingSessionWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			wizard.addPages();
			// A passphrase encryption level makes the first page ask for the passphrase.
			wizard.setRecordingSessionFile(project.getFile("secret.recsession"), EncryptionLevel.PASSPHRASE);
			WizardDialog dialog = new WizardDialog(UiThread.window().getShell(), wizard);
			dialog.create();
			assertEquals(com.ibm.rational.test.lt.recorder.ui.internal.wizards.Messages.PASSPHRASE_PAGE_TITLE, dialog.getCurrentPage().getTitle());
			assertFalse(wizard.canFinish()); // no passphrase yet
			close(dialog);
		});
	}

	@Test
	void generateTestOnAnOlderRecordingOffersItsGeneratorAndACancelKeepsTheSplitPoints() throws Exception {
		// An empty file with the older extension is enough for the action to offer its generator.
		IFile file = project.getFile("older.recmodel");
		if (!file.exists())
			file.create(new java.io.ByteArrayInputStream(new byte[0]), true, null);
		UiThread.run(() -> {
			// The action contributed for older recordings, with a different id from the one above.
			IObjectActionDelegate delegate = popupAction("com.ibm.rational.test.lt.recorder.http.generateTestAction");
			IAction action = new Action("Generate Test...") {
			};
			delegate.selectionChanged(action, new StructuredSelection(file));
			List<String> seen = new ArrayList<>();
			Display display = Display.getCurrent();
			// While the wizard is open, this records its title, each combo's items and the
			// ignoreSplits preference, then presses Cancel through a Selection event.
			display.asyncExec(() -> {
				for (Shell shell : display.getShells())
					if (shell.getData() instanceof WizardDialog dialog) {
						seen.add(shell.getText());
						find(shell, org.eclipse.swt.widgets.Combo.class).forEach(c -> seen.addAll(List.of(c.getItems())));
						// the generation ignores the split points while the wizard is open
						seen.add(String.valueOf(TestGenUIPlugin.getInstance().getPreferenceStore().getBoolean("ignoreSplits")));
						find(shell, Button.class).stream().filter(b -> org.eclipse.jface.dialogs.IDialogConstants.CANCEL_LABEL.equals(b.getText()))
								.findFirst().get().notifyListeners(SWT.Selection, null);
					}
			});
			delegate.run(action);
			// The title, the single generator offered, and ignoreSplits set to true while the
			// wizard is open.
			assertEquals(List.of("Generate Test", "Performance Test Generator", "true"), seen);
		});
		// After the cancel, ignoreSplits is false again.
		assertFalse(TestGenUIPlugin.getInstance().getPreferenceStore().getBoolean("ignoreSplits"));
	}

	@Test
	void aGenerationWhoseResultsAreNeverShownHandsItsTestToTheWaitingCaller() throws Exception {
		// Recreated on each run from a one-entry HAR: a GET of a cart page answered by 200 with
		// HTML.
		IFile har = project.getFile("never.har");
		if (har.exists())
			har.delete(true, null);
		har.create(new ByteArrayInputStream(HarImportTest.har(HarImportTest.entry("2026-12-15T07:00:00.000Z",
				"{\"method\":\"GET\",\"url\":\"http://shop.example/cart\",\"httpVersion\":\"HTTP/1.1\",\"headers\":[],\"bodySize\":0}",
				"{\"status\":200,\"statusText\":\"OK\",\"httpVersion\":\"HTTP/1.1\",\"headers\":[],\"content\":{\"mimeType\":\"text/html\",\"text\":\"<html>cart</html>\"}}",
				null)).getBytes(StandardCharsets.UTF_8)), true, null);
		// The HAR is turned into a recording session file and loaded as a session.
		IFile recsession = new HarTranslatorHelper().upgrade(har, new NullProgressMonitor());
		IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(recsession);
		String generator = "com.ibm.rational.test.lt.testgen.http2.httpTestGenerator";
		TestGenerationConfiguration generation = new TestGenerationConfiguration();
		generation.setString("recsession", recsession.getFullPath().toPortableString());
		generation.setString("output", project.getFile("never.testsuite").getFullPath().toPortableString());
		// Adds the packet converters the HTTP generator needs for this session, then the generator
		// itself.
		generation.getPacketConverterConfigurations().addAll(TestgenCore.INSTANCE.createTestGenerationConfigurator(session).getRequiredConverters(Set.of(generator)));
		generation.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(generator));
		// The shell is read on the UI thread; the generation gets it without running on that
		// thread.
		Shell shell = UiThread.call(() -> UiThread.window().getShell());
		IPreferenceStore store = UiPlugin.getInstance().getPreferenceStore();
		// Stops the generated test from being opened in an editor, so the only result is the
		// returned test.
		store.setValue("openEditor", "never");
		try {
			// as a test editor's action that inserts recorded actions waits for the generated test
			CompletableFuture<LTTest> test = CompletableFuture.supplyAsync(() -> TestGenUI.runTestGeneration(generation, session, shell));
			assertNotNull(test.get(1, TimeUnit.MINUTES));
		} finally {
			// Restores the editor-opening preference whatever the outcome.
			store.setToDefault("openEditor");
		}
	}

	/** What 142's older Test Generation page stores. */
	static final String[] OLDER_PAGE_KEYS = { "minThinkTime", "maxThinkTime", "autoDataCorrelation", "execOptimization", "urlReWriting", "siebel",
			"DC301", "DC302", "DC303", "DC307", "VPPageTitle", "VPReturnCode", "VPRespSize", "respTolerance", "maxResponseSize" };

	/** 142's older Test Generation page (built, not registered) with valid think times and response size. */
	static RPTTestGenPreferencePage olderPage(Shell shell) {
		// The page is built on the given shell without a preferences dialog, and its controls are
		// read back with find.
		RPTTestGenPreferencePage page = new RPTTestGenPreferencePage();
		page.createControl(shell);
		List<Text> texts = find(page.getControl(), Text.class); // tolerance, min and max think time, response size
		// Text indexes follow find's order: 0 tolerance, 1 minimum think time, 2 maximum think
		// time, 3 response size. This sets minimum 500, maximum 5000 and size 2048.
		texts.get(1).setText("500");
		texts.get(2).setText("5000");
		texts.get(3).setText("2048");
		// Starts from a valid page, so each test changes one field and sees that field's effect.
		assertTrue(page.isValid());
		return page;
	}

	@Test
	void olderPreferencePageRefusesOkWhileTheMinimumThinkTimeIsNoNumber() throws Exception {
		UiThread.run(() -> {
			// A child shell of the workbench window, disposed in finally along with the page built
			// on it.
			Shell shell = new Shell(UiThread.window().getShell());
			try {
				RPTTestGenPreferencePage page = olderPage(shell);
				// A non-numeric minimum think time makes the page invalid.
				find(page.getControl(), Text.class).get(1).setText("abc");
				assertFalse(page.isValid());
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void olderPreferencePageRefusesOkWhileTheMaximumThinkTimeIsNoNumber() throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell(UiThread.window().getShell());
			try {
				RPTTestGenPreferencePage page = olderPage(shell);
				// An empty maximum think time makes the page invalid, and the page then reports
				// the MIN_THINK_TIME_ERR message.
				find(page.getControl(), Text.class).get(2).setText("");
				assertFalse(page.isValid());
				assertEquals(TestGenUIPlugin.getString("MIN_THINK_TIME_ERR"), page.getErrorMessage());
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void olderPreferencePageSavesAThinkTimeTypedWithSpaces() throws Exception {
		IPreferenceStore store = TestGenUIPlugin.getInstance().getPreferenceStore();
		try {
			UiThread.run(() -> {
				Shell shell = new Shell(UiThread.window().getShell());
				try {
					RPTTestGenPreferencePage page = olderPage(shell);
					// Spaces around the number still make a valid value, and it is stored as 700.
					find(page.getControl(), Text.class).get(1).setText(" 700 ");
					assertTrue(page.isValid());
					assertTrue(page.performOk());
				} finally {
					shell.dispose();
				}
			});
			// Read from the store after the UI run has returned.
			assertEquals(700, store.getLong("minThinkTime"));
		} finally {
			// Resets every key the older page stores, so later tests start from defaults.
			for (String key : OLDER_PAGE_KEYS)
				store.setToDefault(key);
		}
	}

	@Test
	void olderPreferencePageKeepsTheToleranceWhenItsCheckIsTurnedOffOverABadValue() throws Exception {
		IPreferenceStore store = TestGenUIPlugin.getInstance().getPreferenceStore();
		try {
			UiThread.run(() -> {
				Shell shell = new Shell(UiThread.window().getShell());
				try {
					RPTTestGenPreferencePage page = olderPage(shell);
					// The response-size check box, found by its label.
					Button size = find(page.getControl(), Button.class).stream()
							.filter(b -> TestGenUIPlugin.getString("HTTP_RESP_SIZE_TEXT").equals(b.getText())).findFirst().get();
					size.setSelection(true);
					// With the check on, the tolerance field is validated, and "x" makes the page
					// invalid.
					size.notifyListeners(SWT.Selection, null);
					find(page.getControl(), Text.class).get(0).setText("x");
					assertFalse(page.isValid());
					size.setSelection(false);
					// Turning the check off makes the page valid again although the tolerance
					// field still holds "x".
					size.notifyListeners(SWT.Selection, null);
					assertTrue(page.isValid());
					assertTrue(page.performOk());
				} finally {
					shell.dispose();
				}
			});
			// The response size of 2048 typed in olderPage is what gets stored.
			assertEquals(2048, store.getInt("maxResponseSize"));
		} finally {
			// Resets every key the older page stores, so later tests start from defaults.
			for (String key : OLDER_PAGE_KEYS)
				store.setToDefault(key);
		}
	}
}
