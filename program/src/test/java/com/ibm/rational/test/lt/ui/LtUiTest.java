/*
 * Tests of the LT UI plug-in that run inside a live workbench. Each test builds its own fixture,
 * such as temporary files, workspace projects, a local HTTP server or a bare shell. Each drives
 * the widgets through UiThread, which runs steps on the display thread and polls for results that
 * arrive later. The browser-editor test opens a local page and round-trips its input through a
 * memento and the registered element factory. The dataset test points NextgenLiaison's port at a
 * stub server and records the URL handed to the external browser. The wizard and validator tests
 * set text in code and check what each page or field accepts.
 */
package com.ibm.rational.test.lt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.ui.browser.URLEditorInput;
import com.ibm.rational.test.lt.ui.internal.browser.CSVEditor;
import com.ibm.rational.test.lt.ui.internal.browser.URLEditorInputFactory;
import com.ibm.rational.test.lt.ui.internal.browser.WebBrowserEditor;
import com.ibm.rational.test.lt.ui.util.BrowserUtils;
import com.ibm.rational.test.lt.ui.util.DoubleOnlyValidator;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.lt.ui.wizards.NewFileWizard;
import com.ibm.rational.test.lt.ui.wizards.NewPerformanceTestProjectWizard;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestProject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The browser editors, the wizards' rules and the field validators of the LT UI plug-in.
 */
@Tag("eclipse")
class LtUiTest {

	@Test
	void browserEditorShowsItsUrlUnderThePageTitleAndIsRestoredByItsFactory() throws Exception {
		// A real file gives a file: URL that the browser editor can load and that converts back to
		// a File for the comparison below.
		Path page = Files.createTempFile("page", ".html");
		// The title holds "%20", so the check below can see whether the editor decodes it:
		// "Test%20Page" must become "Test Page".
		Files.writeString(page, "<html><head><title>Test%20Page</title></head><body>page</body></html>");
		URL url = page.toUri().toURL();
		// IDE.openEditor has to run on the display thread, so UiThread.call runs it there and
		// hands back the part, or rethrows what it threw.
		IEditorPart editor = UiThread.call(() -> IDE.openEditor(UiThread.window().getActivePage(), new URLEditorInput(url),
				BrowserUtils.BrowserEditorID));
		assertInstanceOf(WebBrowserEditor.class, editor);
		// the title is shown URL-decoded
		UiThread.await("the page title", () -> editor.getTitle().equals("Test Page"));
		// Saving the input into a memento and rebuilding it through the factory registered under
		// ID_FACTORY is the path a workbench restore takes; the rebuilt URL must lead back to the
		// same file.
		UiThread.run(() -> {
			IMemento memento = XMLMemento.createWriteRoot("input");
			editor.getEditorInput().getPersistable().saveState(memento);
			URL restored = PlatformUI.getWorkbench().getElementFactory(URLEditorInputFactory.ID_FACTORY).createElement(memento)
					.getAdapter(URL.class);
			// The paths are compared as files rather than as URL text, so two spellings of the
			// same file URL still match.
			assertEquals(page.toFile(), new java.io.File(restored.toURI()));
			// Closed without saving, so later tests start with no editor open.
			editor.getSite().getPage().closeEditor(editor, false);
		});
	}

	@Test
	void datasetEditorOpensTheCsvFileInTheServersDatasetEditorPage() throws Exception {
		// the server's dataset proxy (part 117_ui, not in the build), ready
		HttpServer proxy = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		// Every request under /dsproxy/ gets a 200 with no body, because length -1 means none is
		// sent.
		proxy.createContext("/dsproxy/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		proxy.start();
		// The old port is kept so the finally block can restore it; otherwise later tests would
		// still use the stopped stub's port.
		int port = NextgenLiaison.INSTANCE.getNonSecurePort();
		// Port 0 above let the system pick a free port, and handing that port to the liaison makes
		// the editor build its URLs on this stub server.
		NextgenLiaison.INSTANCE.setNonSecurePort(proxy.getAddress().getPort());
		try {
			// The external browser is swapped for the recording script before the editor opens
			// anything, so the URL lands in a file.
			Path opened = UiThread.externalBrowserRecording();
			UiThread.run(() -> new CSVEditor().open(new org.eclipse.core.runtime.Path("/data/users.csv")));
			// The script writes to a temporary name and then renames it, so once the file exists
			// it holds the whole URL.
			UiThread.await("the browser", () -> Files.exists(opened));
			String server = "http://localhost:" + proxy.getAddress().getPort();
			// For port 8080, datasetId is the Base64 URL-safe form of "/data/users.csv", and
			// apiUrl is "http%3A%2F%2Flocalhost%3A8080%2Fdsproxy".
			String expected = server + "/csvEditor/index.html?platform=rpt&projectId=wb&datasetId="
					+ Base64.getUrlEncoder().encodeToString("/data/users.csv".getBytes(StandardCharsets.UTF_8)) + "&apiUrl="
					+ URLEncoder.encode(server + "/dsproxy", StandardCharsets.UTF_8) + "&accessToken=";
			String url = Files.readString(opened).trim();
			// The token's value is not fixed, so the test only requires some text after
			// "accessToken=", which makes the URL longer than the prefix.
			assertTrue(url.startsWith(expected) && url.length() > expected.length(), url);
		} finally {
			NextgenLiaison.INSTANCE.setNonSecurePort(port);
			proxy.stop(0);
		}
	}

	@Test
	void newFileWizardCreatesTheFileUnderAnUnusedNameInTheSelectedTestProject() throws Exception {
		// The project carries the RPT nature, and the wait below checks that the LT workspace
		// reports it as a test project.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Files");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("Files");
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" });
		project.create(description, null);
		project.open(null);
		// An existing notes.txt makes the name the page is given collide.
		project.getFile("notes.txt").create(new ByteArrayInputStream(new byte[0]), true, null);
		// The LT workspace learns of the new project later, so the test polls before opening the
		// wizard on it.
		UiThread.await("the test project", () -> ((ITestProject) LtWorkspace.INSTANCE.getRoot().findResource(project)).isTestProject());
		// The smallest concrete wizard: the extension is txt, and createObject writes "text" into
		// the chosen file and reports success.
		class TextFileWizard extends NewFileWizard {
			@Override
			protected String getFileExtension() {
				return "txt";
			}

			@Override
			protected boolean createObject(IFile file) throws Exception {
				file.create(new ByteArrayInputStream("text".getBytes(StandardCharsets.UTF_8)), true, null);
				return true;
			}
		}
		TextFileWizard wizard = new TextFileWizard();
		UiThread.run(() -> {
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			UiThread.Wizard dialog = new UiThread.Wizard(wizard);
			FileLocationSelectionWizardPage page = (FileLocationSelectionWizardPage) dialog.getCurrentPage();
			// "notes" plus the txt extension collides with notes.txt, yet the page must still be
			// complete.
			page.setFileName("notes", true);
			assertTrue(page.isPageComplete());
			// Pressing Finish in code runs createObject on the name the wizard settled on.
			dialog.finish();
		});
		// The collision with notes.txt yields notes(2).txt in the selected project, and
		// createObject has created it.
		assertEquals(project.getFile("notes(2).txt"), wizard.getNewFile());
		assertTrue(wizard.getNewFile().exists());
		UiThread.run(() -> UiThread.window().getActivePage().closeAllEditors(false));
	}

	@Test
	void projectPageRefusesOtherCharactersEmptyNamesAndProjectsAlreadyOnDisk() throws Exception {
		// The folder "Taken" with a .project file exists only on disk, not as a workspace project,
		// so the page has to look at the disk to refuse it.
		Files.createDirectories(ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile().toPath().resolve("Taken"))
				.resolve(".project").toFile().createNewFile();
		// The expected error texts come from the core plug-in's properties, read through its
		// activator.
		LTCorePlugin core = CoreBehindLicence.activator();
		UiThread.run(() -> {
			NewPerformanceTestProjectWizard wizard = new NewPerformanceTestProjectWizard(false);
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			UiThread.Wizard dialog = new UiThread.Wizard(wizard);
			// The dialog does not block, so the finally block closes it even when an assertion
			// fails.
			try {
				WizardPage page = (WizardPage) dialog.getCurrentPage();
				Text name = UiThread.firstText(page.getControl());
				// Each case pairs a refused name with the property key of its message: a name with
				// a space, an empty name, and a name whose folder exists on disk.
				String[][] cases = { { "My Test", "NewPerformanceTestProjectWizard.INVALID_NAME" },
						{ "", "NewPerformanceTestProjectWizard.EMPTY_NAME" }, { "Taken", "PROJ_ALREADY_EXIST" } };
				for (String[] c : cases) {
					name.setText(c[0]);
					assertFalse(page.isPageComplete(), c[0]);
					assertEquals(core.getPluginPropertyString(c[1]), page.getErrorMessage(), c[0]);
				}
				// Letters, digits, "_", "-" and "." together are accepted.
				name.setText("perf_test-1.0");
				assertTrue(page.isPageComplete());
			} finally {
				dialog.close();
			}
		});
	}

	@Test
	void numberFieldsRefuseWhatIsNotANumberInRangeAndFallBackToTheirDefault() throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell();
			try {
				Text integer = new Text(shell, SWT.BORDER);
				// The field accepts integers from -5 to 100, with 7 as its default.
				IntegerOnlyValidator.setIntegerOnly(integer, true, -5, 100, 7);
				integer.setText("-3");
				assertEquals("-3", integer.getText());
				// Each refused text leaves the last good value: "1a" and "2.5" are not integers,
				// 200 is above 100 and -6 is below -5.
				for (String refused : new String[] { "1a", "200", "-6", "2.5" }) {
					integer.setText(refused);
					assertEquals("-3", integer.getText(), refused);
				}
				// An empty field is allowed while editing, and losing focus puts the default 7
				// back.
				integer.setText("");
				integer.notifyListeners(SWT.FocusOut, new Event());
				assertEquals("7", integer.getText());

				Text decimal = new Text(shell, SWT.BORDER);
				// The decimal field takes 0 to 10 with default 1; 12 is above 10, so "2.5" stays.
				DoubleOnlyValidator.setDoubleOnly(decimal, true, 0, 10, 1);
				decimal.setText("2.5");
				assertEquals("2.5", decimal.getText());
				decimal.setText("12");
				assertEquals("2.5", decimal.getText());
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void aDecimalFieldRefusesItsOwnTextPastedAtItsEnd() throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell();
			try {
				Text decimal = new Text(shell, SWT.BORDER);
				DoubleOnlyValidator.setDoubleOnly(decimal, true, 0, 10, 1);
				decimal.setText("2.5");
				// With the caret at the end, inserting "2.5" would give "2.52.5", which is not a
				// number, so the field keeps "2.5".
				decimal.setSelection(3);
				decimal.insert("2.5");
				assertEquals("2.5", decimal.getText());
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	void aDecimalFieldLeftEmptyFallsBackToItsFractionalDefault() throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell();
			try {
				Text decimal = new Text(shell, SWT.BORDER);
				// The default 1.5 has a fraction; losing focus while the field is empty must show
				// "1.5", not a rounded value.
				DoubleOnlyValidator.setDoubleOnly(decimal, true, 0, 10, 1.5);
				decimal.notifyListeners(SWT.FocusOut, new Event());
				assertEquals("1.5", decimal.getText());
			} finally {
				shell.dispose();
			}
		});
	}
}
