/*
 * Drives the HTTP recording UI inside a running workbench. One helper walks the SWT widget tree to
 * find controls by type, and another drains pending UI events before it closes a dialog. The tests
 * build real dialogs and wizards on the UI thread through UiThread.run, press their controls or
 * call their finish methods, and then check the preferences, recorder configurations and client
 * configurations that result. Some tests change state outside the dialog: a browser-path
 * preference, the user.home system property, and files in a workspace project. The preference and
 * the property are put back in finally blocks, so later tests see the defaults.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.StringObfuscator;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.Browser;
import com.ibm.rational.test.lt.recorder.http.common.ui.browser.IBrowserConstants;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prefs.RecorderHttpCommonUiPreferencesPage;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.BrowserApplicationPath;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.prereq.FirefoxPrerequisiteValidator;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ProxyCertificatesTableSelector;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.ProxyCertificatesTableSelector.SSLLine;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls.SSLInformationDialog;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.ClientEntry;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer.RecordingMethodEntry;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.RecordingWizardNodesContainer;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.lt.ui.UiThread;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The HTTP recording UI in the workbench: its preference page, and its browser wizards as the new
 * recording wizard offers and runs them.
 */
@Tag("eclipse")
class HttpRecordingUiTest {

	/**
	 * Collects every control of the given type under root, root included, in depth-first order:
	 * the root first, then each child's subtree in getChildren order. Tests index the returned
	 * list, so this order is what pairs a check box with its text field. A root with no match
	 * gives an empty list.
	 */
	static <T extends Control> List<T> controls(Control root, Class<T> type) {
		List<T> ret = new ArrayList<>();
		if (type.isInstance(root))
			ret.add(type.cast(root));
		if (root instanceof Composite)
			for (Control c : ((Composite) root).getChildren())
				ret.addAll(controls(c, type));
		return ret;
	}

	/** Closes a dialog once the layouts that its pages asked for are done. */
	static void close(Dialog dialog) {
		// readAndDispatch returns false once the event queue is empty, so this loop runs until
		// nothing is pending. Display.getCurrent is non-null only on the UI thread, so callers
		// must already be there, as they are inside UiThread.run.
		while (Display.getCurrent().readAndDispatch()) {
			// the pending layouts
		}
		dialog.close();
	}

	/** A key store that holds a certificate authority beside the client's key is taken as the client certificate. */
	@Test
	void certificateDialogTakesAKeyStoreThatAlsoHoldsATrustedCertificate() throws Exception {
		// An existing project from an earlier run is reused, and open is still called because an
		// existing project may be closed.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("clientCertificates");
		if (!project.exists())
			project.create(null);
		project.open(null);
		Path dir = project.getLocation().toFile().toPath();
		// keytool refuses to generate a key pair under an alias that a store already holds, so
		// stores left by a previous run are removed first.
		Files.deleteIfExists(dir.resolve("ca.jks"));
		Files.deleteIfExists(dir.resolve("client.jks"));
		// a key store of this form lists the alias ca before client
		for (String args : new String[] { "-genkeypair -keystore ca.jks -alias ca -dname CN=ca -keyalg RSA",
				"-exportcert -keystore ca.jks -alias ca -file ca.cer", "-importcert -keystore client.jks -alias ca -file ca.cer -noprompt",
				"-genkeypair -keystore client.jks -alias client -dname CN=client -keyalg RSA" }) {
			// Each step runs the JDK's keytool in the project folder with the same store type,
			// store password and key password. The four steps make a certificate authority key
			// pair, export its certificate, import that certificate into client.jks as a trusted
			// entry, and then add the client's own key pair to the same store. Arguments are split
			// on single spaces, which works only because no argument contains a space.
			List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
					"-storetype", "JKS", "-storepass", "secret", "-keypass", "secret"));
			command.addAll(List.of(args.split(" ")));
			// Error output is merged into standard output and read to the end before waitFor, so
			// the child never blocks on a full pipe and any keytool message becomes the assertion
			// text.
			Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			assertEquals(0, p.waitFor(), out);
		}
		// The stores were written outside the workspace API, so a refresh is needed before the
		// dialog can find them by workspace path.
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		// A null result means the dialog reported no problem with the store and its password.
		assertNull(SSLInformationDialog.validateCertificateFile("/clientCertificates/client.jks", "secret"));
	}

	@Test
	void preferencePageSetsTheBrowserLocationThatTheClientsStart() throws Exception {
		// An empty shell script marked executable is enough for both the page and the prerequisite
		// validator to accept it as the browser.
		Path dir = Files.createTempDirectory("firefox");
		Path firefox = dir.resolve("firefox");
		Files.writeString(firefox, "#!/bin/sh\n");
		firefox.toFile().setExecutable(true);
		UiThread.run(() -> {
			// The dialog opens directly on the HTTP recorder page, and create builds its widgets
			// without blocking, so the test can drive them.
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					RecorderHttpCommonUiPreferencesPage.PAGE_ID, null, null);
			dialog.create();
			RecorderHttpCommonUiPreferencesPage page = (RecorderHttpCommonUiPreferencesPage) dialog.getSelectedPage();
			Control control = page.getControl();
			// each browser: override box, location; the browser extension boxes last
			List<Button> boxes = controls(control, Button.class).stream().filter(b -> (b.getStyle() & SWT.CHECK) != 0)
					.collect(Collectors.toList());
			List<Text> locations = controls(control, Text.class);
			// Both lists follow widget-tree order, with one override box per location field, so
			// the same index picks a browser's box and its field. With six text fields, for
			// example, ff is 2.
			int ff = locations.size() - 4; // Firefox, Chrome, Safari, Opera are the last four
			boxes.get(ff).setSelection(true);
			// setSelection does not fire a Selection event in SWT, so the event is sent by hand to
			// let the page react as if the box were clicked.
			boxes.get(ff).notifyListeners(SWT.Selection, null);
			// Three locations are tried in turn: a path that does not exist, the folder itself,
			// and the script. Only the script makes the page valid.
			locations.get(ff).setText(dir.resolve("none").toString());
			assertFalse(page.isValid());
			assertEquals("The location of Mozilla Firefox does not exist.", page.getErrorMessage());
			locations.get(ff).setText(dir.toString());
			assertFalse(page.isValid());
			locations.get(ff).setText(firefox.toString());
			assertTrue(page.isValid());
			// What the checks read after the dialog closes comes from what performOk stored, not
			// from the open page.
			assertTrue(page.performOk());
			close(dialog);
		});
		try {
			assertEquals(firefox.toString(), BrowserApplicationPath.getFirefoxApplicationPath());
			// The prerequisite validator of the browser's client accepts the configured path.
			assertTrue(new FirefoxPrerequisiteValidator().validate(Browser.MozillaFirefox.getClientId()).isOK());
		} finally {
			// The override is turned off again in finally, so later tests stay on automatic
			// detection even if an assertion above fails. The next line checks that the path then
			// falls back to the one found without the preference.
			RecorderHttpCommonUiPlugin.getDefault().getPreferenceStore().setValue("overrideAutoFirefoxApplicationPath", false);
		}
		assertEquals(BrowserApplicationPath.getFirefoxApplicationPathNoPref(), BrowserApplicationPath.getFirefoxApplicationPath());
	}

	@Test
	void serverCertificateSavedWithAnEmptyPasswordIsLoadedAgainAndGivenToTheRecorder() {
		// A fresh key is put into the section next to the certificate lines, and the table uses it
		// to read those lines back.
		String key = StringObfuscator.generateKey();
		DialogSettings ds = new DialogSettings("page");
		IDialogSettings section = ds.addNewSection("serverSection");
		section.put("obfuscationKey", key);
		// The fourth field of the line, the password, is left empty.
		section.put("certificateSSLLines", new String[] {
				StringObfuscator.obfuscate(new SSLLine("shop.example", "443", "/certificates/server.p12", "").toString(), key) });
		// The table is built without a parent control, and here it is used only for its settings
		// and option methods.
		ProxyCertificatesTableSelector table = new ProxyCertificatesTableSelector(null, "server");
		table.loadDialogSettings(ds);
		RecorderConfiguration config = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.proxy.httpProxy");
		table.applyOptionsToProxyRecorderConfiguration(config, IProxyOptionDefinitions.sslServerCertificates);
		// The empty password survives as a trailing empty field after the last separator
		// (host#port#path#), so the line is kept rather than dropped.
		assertEquals(List.of("shop.example#443#/certificates/server.p12#"), config.getObfuscatedList(IProxyOptionDefinitions.sslServerCertificates));
	}

	@Test
	void newRecordingWizardOffersEachBrowserAndItsFirefoxWizardRecordsThroughTheProxyOnTheChosenProfile() throws Exception {
		RecorderClientWizardConfigurer configurer = new RecorderClientWizardConfigurer();
		// Each browser must offer a combined recording method. Its id ends in the last
		// dot-separated part of the client id followed by ProxyWizard. For a client id a.b.Name,
		// the greedy pattern strips everything up to the last dot, so the id must end in
		// ui.NameProxyWizard.
		for (Browser b : Browser.values()) {
			ClientEntry entry = configurer.getClientEntry(b.getClientId());
			List<String> methods = entry.getRecordingMethodEntries().stream().map(RecordingMethodEntry::getId).collect(Collectors.toList());
			assertTrue(methods.contains("combined:com.ibm.rational.test.lt.recorder.http.common.ui." + b.getClientId().replaceAll(".*\\.", "")
					+ "ProxyWizard"), methods.toString());
		}
		BrowserClientsTest.browser("Firefox", ""); // an installed Firefox
		String home = System.getProperty("user.home");
		// user.home is pointed at a temporary folder holding a single profile named work. The
		// profile is marked default, uses a relative path, and has a prefs.js that turns the proxy
		// off, so the wizards find this profile instead of the machine's.
		Path newHome = Files.createTempDirectory("home");
		Files.createDirectories(newHome.resolve(".mozilla/firefox/work"));
		Files.writeString(newHome.resolve(".mozilla/firefox/profiles.ini"), "[Profile0]\nName=work\nIsRelative=1\nPath=work\nDefault=1\n");
		Files.writeString(newHome.resolve(".mozilla/firefox/work/prefs.js"), "user_pref(\"network.proxy.type\", 0);\n");
		// The property is set before any wizard is built and restored in finally, so other tests
		// never see the temporary home.
		System.setProperty("user.home", newHome.toString());
		try {
			UiThread.run(() -> {
				RecordingWizardNodesContainer nodes = new RecordingWizardNodesContainer(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				NewRecorderClientWizard wizard = nodes.getRecorderClientWizardNode(Browser.MozillaFirefox.getClientId(), null,
						"com.ibm.rational.test.lt.recorder.http.common.ui.firefoxProxyWizard").getWizard();
				WizardDialog dialog = new WizardDialog(UiThread.window().getShell(), wizard);
				dialog.create();
				// The default choices are complete, so the wizard can finish without any page
				// being changed.
				assertTrue(wizard.canFinish());
				assertTrue(wizard.performFinish());
				close(dialog);
				// The first recorder configuration is the proxy recorder that the wizard set up
				// for this client.
				RecorderConfiguration recorder = wizard.getRecorderConfigurations()[0];
				assertEquals("com.ibm.rational.test.lt.recorder.proxy.httpProxy", recorder.getType());
				// The default passed to getEnum is a different browser, so this result shows that
				// the option really is set to the browser under test.
				assertEquals(Browser.MozillaFirefox, recorder.getEnum(IProxyOptionDefinitions.useBrowserSettings, Browser.MicrosoftEdge));
				// the profile that the client starts is the one whose settings the recorder takes
				assertEquals("work", wizard.getClientConfiguration().getString(IBrowserConstants.activeBrowserProfile));
				assertEquals("work", recorder.getString(IBrowserConstants.activeBrowserProfile));
				nodes.dispose();
				// the Firefox client's own wizard chooses the same profile
				NewClientWizard clientWizard = RecorderUi.INSTANCE.getExtensionRegistry().createClientWizard(Browser.MozillaFirefox.getClientId());
				// The client wizard receives a fresh configuration through initialize and the
				// workbench through init, both before its dialog is created. It then finishes
				// without any page being changed.
				clientWizard.initialize(new ClientConfiguration(Browser.MozillaFirefox.getClientId()));
				clientWizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
				dialog = new WizardDialog(UiThread.window().getShell(), clientWizard);
				dialog.create();
				assertTrue(clientWizard.performFinish());
				close(dialog);
				assertEquals("work", clientWizard.getClientConfiguration().getString(IBrowserConstants.activeBrowserProfile));
			});
		} finally {
			System.setProperty("user.home", home);
		}
	}
}
