/*
 * Drives the proxy UI plug-in through the same entry points the program uses. These are the
 * extension registries, the preference store and the recorder UI's wizards and dialogs. Each test
 * builds real SWT widgets or a live recording session, acts on them, and checks what reaches the
 * configuration, the store or the screen. Widget work goes through UiThread.run or call.
 * Background state is polled with UiThread.await. The preference store is shared by every test, so
 * each test sets the values it reads. The static helpers at the end mirror how the recording
 * session and the new recording wizard obtain decorators and wizards.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderConfigurationDecorator;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.RecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;
import com.ibm.rational.test.lt.recorder.proxy.RecorderProxyCore;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.ui.dialogs.SelectSmartcardAliasDialog;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.ProxyUiPlugin;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.decorators.config.ConfigurationDecoratorMessages;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.prefs.IProxyUiPreferences;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.prefs.ProxyUiPreferencesPage;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.LiveConnectionsUiContributor;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors.SSLInformationDialog;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.MSG;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.ProxyConnectionTypePacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.uicontributor.proxies.ProxyOpenSecuredPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderPacketUiProvider;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecordersWizard;
import com.ibm.rational.test.lt.ui.UiThread;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The recording proxy's UI plug-in as the program joins it: its preference page, its configuration
 * decorators, its packets in the recorder UI's details viewer, its packet filter, its pages of the
 * new recording wizard and the smart card dialog of the test editor.
 */
@Tag("eclipse")
class ProxyUiTest {

	/**
	 * The two proxy recorder types. Several tests run the same checks for both of them.
	 */
	static final String HTTP = RecorderProxyCore.HTTP_PROXY_RECORDER_ID, SOCKS = RecorderProxyCore.SOCKS_PROXY_RECORDER_ID;

	@Test
	void preferencePageShowsTheFilteredDestinationsAndStoresWhatItShows() throws Exception {
		// The page and the configuration decorators read this same store, so the values set here
		// are what the page loads when it opens.
		IPreferenceStore store = ProxyUiPlugin.getDefault().getPreferenceStore();
		store.setValue(IProxyUiPreferences.FILTER_DESTINATIONS, true);
		// The trailing semicolon yields no third entry: the page lists exactly two.
		store.setValue(IProxyUiPreferences.BLACKLISTED_DESTINATIONS, "http://ads.example;cdn.example:8080;");
		UiThread.run(() -> {
			PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(UiThread.window().getShell(),
					ProxyUiPreferencesPage.PAGE_ID, null, null);
			// Without blocking, open returns at once and the test can work the widgets while the
			// dialog stays up.
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				ProxyUiPreferencesPage page = (ProxyUiPreferencesPage) dialog.getSelectedPage();
				org.eclipse.swt.widgets.List list = controls(page.getControl(), org.eclipse.swt.widgets.List.class).get(0);
				assertArrayEquals(new String[] { "http://ads.example", "cdn.example:8080" }, list.getItems());
				assertTrue(list.getEnabled());
				// The first button found depth first is taken to be the filter check box.
				Button filter = controls(page.getControl(), Button.class).get(0);
				filter.setSelection(false);
				// In SWT, setSelection sends no event, so the Selection event is sent by hand to
				// run the page's listener that disables the list.
				filter.notifyListeners(SWT.Selection, new Event());
				assertFalse(list.getEnabled());
				list.remove(0);
				// performOk stores what the page shows: the unchecked filter, and the one
				// remaining entry written back with a trailing semicolon.
				assertTrue(page.performOk());
				assertFalse(store.getBoolean(IProxyUiPreferences.FILTER_DESTINATIONS));
				assertEquals("cdn.example:8080;", store.getString(IProxyUiPreferences.BLACKLISTED_DESTINATIONS));
			} finally {
				// Closing in finally keeps a failed assertion from leaving the dialog open for
				// later tests.
				dialog.close();
			}
		});
	}

	@Test
	void proxyRecordersTakeTheFilteredDestinationsOnlyWhileTheFilterIsOn() throws Exception {
		IPreferenceStore store = ProxyUiPlugin.getDefault().getPreferenceStore();
		store.setValue(IProxyUiPreferences.BLACKLISTED_DESTINATIONS, "ads.example;https://cdn.example:443;");
		// The filter must be set inside the loop because the end of each pass turns it off.
		for (String recorder : List.of(HTTP, SOCKS)) {
			store.setValue(IProxyUiPreferences.FILTER_DESTINATIONS, true);
			RecorderConfiguration config = decorated(recorder, null);
			assertEquals(List.of("ads.example", "https://cdn.example:443"), config.getList(IProxyOptionDefinitions.blackListedServers));
			// a list that the configuration holds already stays
			RecorderConfiguration own = new RecorderConfiguration(recorder);
			own.setList(IProxyOptionDefinitions.blackListedServers, List.of("own.example"));
			// The decorator fills the list only when the configuration has none, so an existing
			// list wins over the preference.
			assertEquals(List.of("own.example"), decorated(recorder, own).getList(IProxyOptionDefinitions.blackListedServers));
			store.setValue(IProxyUiPreferences.FILTER_DESTINATIONS, false);
			// With the filter off, the decorator sets no list at all, so the key is absent rather
			// than empty.
			assertNull(decorated(recorder, null).getList(IProxyOptionDefinitions.blackListedServers));
		}
	}

	@Test
	void autoConfigurationScriptIsFetchedToALocalFileAndARefusalFailsTheDecoration() throws Exception {
		String script = "function FindProxyForURL(url, host) { return \"DIRECT\"; }";
		// Port 0 lets the system pick a free port, which is read back below to build the URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/proxy.pac", exchange -> {
			byte[] body = script.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/private.pac", exchange -> {
			// A length of -1 tells HttpServer to send no body, so the client sees only the 401
			// status.
			exchange.sendResponseHeaders(401, -1);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			RecorderConfiguration config = new RecorderConfiguration(HTTP);
			config.setString(IProxyOptionDefinitions.pacScriptUrl, base + "/proxy.pac");
			// After decoration, the option holds a file URI of a local copy in place of the HTTP
			// URL, and the copy must match the served script byte for byte.
			String local = decorated(HTTP, config).getString(IProxyOptionDefinitions.pacScriptUrl);
			assertEquals(script, Files.readString(Path.of(URI.create(local))));

			config.setString(IProxyOptionDefinitions.pacScriptUrl, base + "/private.pac");
			// The decorator is called directly here because decorated() asserts an OK status, and
			// this call must fail.
			IStatus status = decorator(HTTP).decorate(config);
			assertEquals(IStatus.ERROR, status.getSeverity());
			assertEquals(NLS.bind(ConfigurationDecoratorMessages.ERROR_RETRIEVING_PAC, base + "/private.pac"), status.getMessage());
			// The status carries an exception whose message tells the refusal apart from other
			// fetch failures.
			assertEquals(ConfigurationDecoratorMessages.UNAUTHORIZED_ACCESS, status.getException().getMessage());
		} finally {
			// A delay of 0 stops the server at once, even if the assertions failed.
			server.stop(0);
		}
	}

	@Test
	void proxyPacketsShowTheirLabelIconAndDetailsInTheDetailsViewer() throws Exception {
		// The label asserted below shows that the first two values are the connection id (7) and
		// its parent connection (3).
		ProxyOpenSecuredPacket secured = new ProxyOpenSecuredPacket(7, 3, 1, (short) 0, "shop.example", 443, "127.0.0.1", 50123,
				"TLS_AES_128_GCM_SHA256", "TLSv1.3", "HTTP/1.1", true);
		ProxyConnectionTypePacket direct = new ProxyConnectionTypePacket((short) 0, Proxy.Type.DIRECT, "upstream.example", 3128, 1);
		UiThread.run(() -> {
			// This is the provider the recorder UI uses for packet labels and images, so the proxy
			// plug-in's contribution is reached through it.
			RecorderPacketUiProvider provider = new RecorderPacketUiProvider();
			assertEquals("Open secure connection 7 over connection 3", provider.getLabel(secured));
			assertNotNull(provider.getImage(secured));
			// A child shell and toolkit hold the details controls. Both are disposed in finally,
			// toolkit first.
			Shell shell = new Shell(UiThread.window().getShell());
			FormToolkit toolkit = new FormToolkit(shell.getDisplay());
			try {
				Map<String, String> fields = details(new ProxyOpenSecuredPacketDetailsControl(), secured, shell, toolkit);
				assertEquals(MSG.ProxyOpenSecured_title, fields.get("title"));
				assertEquals("shop.example", fields.get(MSG.ProxyOpenSecured_serverHost_lbl));
				assertEquals("443", fields.get(MSG.ProxyOpenSecured_serverPort_lbl));
				assertEquals("3", fields.get(MSG.ProxyOpenSecured_parentConnectionId_lbl));
				assertEquals("7", fields.get(MSG.ProxyConnected_connecionId_lbl));
				assertEquals("TLSv1.3", fields.get(MSG.ProxyOpenSecured_sslProtocols_lbl));
				assertEquals("true", fields.get(MSG.ProxyOpenSecured_useSni_lbl));
				// no certificate chain was recorded: its field is hidden
				assertFalse(fields.containsKey(MSG.ProxyOpenSecured_serverCertificateChain_lbl));

				// The same shell and toolkit are reused for a second control.
				Map<String, String> connection = details(new ProxyConnectionTypePacketDetailsControl(), direct, shell, toolkit);
				assertEquals("DIRECT", connection.get(MSG.ProxyConnectionType_proxyType_lbl));
				// a direct connection has no proxy host and port
				assertFalse(connection.containsKey(MSG.ProxyConnectionType_host_lbl));
			} finally {
				toolkit.dispose();
				shell.dispose();
			}
		});
	}

	@Test
	void connectionFilterMadeInTheFilterDialogMatchesThePacketsOfItsConnection() throws Exception {
		RecorderUIExtensionRegistry registry = RecorderUi.INSTANCE.getExtensionRegistry();
		// The contributor is looked up by its extension id, as the filter dialog does.
		IRecorderPacketTesterUiContributor contributor = registry.createPacketTesterUiContributor("com.ibm.rational.test.lt.recorder.proxy.ui.connectionIdTester");
		List<String> errors = new ArrayList<>();
		// The context keeps only error messages, so the count at the end shows how many validation
		// failures were reported.
		IPacketTesterProviderContext context = new IPacketTesterProviderContext() {
			public void configurationChanged() {
			}

			public void setMessage(String message, int type) {
				if (type == IMessageProvider.ERROR)
					errors.add(message);
			}
		};
		IPacketTesterProvider provider = contributor.createProvider(context);
		provider.setVerbValue(1); // not equals
		provider.setComplementValue("3");
		PacketTesterConfiguration config = provider.getConfiguration();
		// Packets on connections 3, 4 and 3 again. With "not equals 3" only the middle one
		// matches, which gives false, true, false.
		List<IRecorderPacket> packets = List.of(new ProxyOpenSimplePacket(3, 1, (short) 0, "a.example", 80),
				new ProxyClosePacket(4, (short) 0), new ProxyClosePacket(3, (short) 0));
		// The tester is built from the saved configuration alone, without the provider.
		PacketTesterContext tester = new PacketTesterContext(config);
		assertEquals(List.of(false, true, false), packets.stream().map(tester::evaluate).toList());

		// the saved filter is shown again as it was made
		assertTrue(contributor.handles(config));
		IPacketTesterProvider shown = contributor.createProvider(context);
		// Loading the saved configuration into a new provider must restore both the verb and the
		// value.
		shown.setConfiguration(config);
		assertEquals("not equals 3", shown.getVerb() + " " + shown.getComplement());
		// Text that is not a number is ignored, and the value stays "3".
		shown.setComplementValue("three");
		assertEquals("3", shown.getComplement());
		shown.setComplementValue("-1");
		// -1 is taken as the value but fails validation. With reporting on, the failure reaches
		// the context as the one error collected.
		assertFalse(shown.validate(true));
		assertEquals(1, errors.size());
	}

	@Test
	void httpProxyPageOfTheNewRecordingWizardSetsTheRecorderPortAndKeepsIt() throws Exception {
		String wizardId = "com.ibm.rational.test.lt.recorder.proxy.ui.httpProxyWizard";
		// The step types the recorder port into the first text field of the page.
		RecorderConfiguration config = finishWizard(HTTP, wizardId, page -> UiThread.firstText(page).setText("18080"));
		assertEquals(HTTP, config.getType());
		// The default 0 makes a missing port fail the comparison instead of throwing.
		assertEquals(18080, config.getInteger(IProxyOptionDefinitions.proxyRecorderPortValue, 0));
		// The reopened wizard gets a fresh configuration with no port, so the 18080 it shows comes
		// from what the earlier finish kept.
		assertEquals("18080", UiThread.call(() -> {
			UiThread.Wizard dialog = new UiThread.Wizard(recordersWizard(HTTP, wizardId));
			try {
				// Pumping the event queue until it is empty lets the page run its posted work
				// before its field is read.
				while (dialog.getShell().getDisplay().readAndDispatch())
					;
				return UiThread.firstText((Control) dialog.getCurrentPage().getControl()).getText();
			} finally {
				dialog.close();
			}
		}));
	}

	@Test
	void httpProxyPageKeepsTheChoiceOfADifferentHttpsProxyWhenReopened() throws Exception {
		String wizardId = "com.ibm.rational.test.lt.recorder.proxy.ui.httpProxyWizard";
		finishWizard(HTTP, wizardId, page -> {
			// The check box is found by its label text, since the page's layout gives no fixed
			// position for it.
			Button different = differentHttpsProxy(page);
			different.setSelection(true);
			different.notifyListeners(SWT.Selection, new Event());
		});
		// As above, the reopened wizard starts from an empty configuration, so the check box state
		// must have been kept when the first wizard finished.
		assertTrue(UiThread.call(() -> {
			UiThread.Wizard dialog = new UiThread.Wizard(recordersWizard(HTTP, wizardId));
			try {
				while (dialog.getShell().getDisplay().readAndDispatch())
					;
				return differentHttpsProxy((Control) dialog.getCurrentPage().getControl()).getSelection();
			} finally {
				dialog.close();
			}
		}));
	}

	/**
	 * orElseThrow fails the test if the page has no button with that label.
	 */
	static Button differentHttpsProxy(Control page) {
		return controls(page, Button.class).stream().filter(b -> b.getText().equals(WizardMessages.IN_PLACE_PROXY_DIFFERENT_HTTPS))
				.findFirst().orElseThrow();
	}

	@Test
	void proxyPageOfTheNewRecordingWizardChoosesTheRecorderByItsProxyType() throws Exception {
		// With no recorder given, the wizard starts without a configuration, and the recorder type
		// comes from the page's proxy-type choice.
		RecorderConfiguration config = finishWizard(null, "com.ibm.rational.test.lt.recorder.proxy.ui.proxyWizard", page -> {
			// Each matching radio button is selected and sent a Selection event, since
			// setSelection alone fires no listener.
			for (Button b : controls(page, Button.class))
				if (b.getText().equals(WizardMessages.PROXY_OPTIONS_TYPE_SOCKS)) {
					b.setSelection(true);
					b.notifyListeners(SWT.Selection, new Event());
				}
		});
		// Choosing SOCKS on the page makes the finished configuration a SOCKS recorder
		// configuration.
		assertEquals(SOCKS, config.getType());
		// the network connection options are for the HTTP proxy only
		assertFalse(config.getBoolean(IProxyOptionDefinitions.useSystemSettings, false));
		assertNull(config.getString(IProxyOptionDefinitions.inPlaceHttpProxyHost));
	}

	@Test
	void certificateDialogTakesAKeyStoreThatHoldsAPrivateKeyWithItsPassword() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("certificates");
		// The project may be left over from an earlier run in the same workspace, so it is created
		// only when missing.
		if (!project.exists())
			project.create(null);
		project.open(null);
		Path dir = project.getLocation().toFile().toPath();
		// Each call runs the JDK keytool on a PKCS12 store with one store password; see keytool
		// below.
		keytool("-genkeypair", "-keystore", dir.resolve("client.p12"), "-alias", "client", "-dname", "CN=client", "-keyalg", "RSA");
		keytool("-exportcert", "-keystore", dir.resolve("client.p12"), "-alias", "client", "-file", dir.resolve("client.cer"));
		// trust.p12 gets only the exported certificate and no private key, which the check below
		// relies on.
		keytool("-importcert", "-keystore", dir.resolve("trust.p12"), "-alias", "client", "-file", dir.resolve("client.cer"), "-noprompt");
		// The stores were written outside the workspace API, so a refresh is needed before
		// workspace paths can find them.
		project.refreshLocal(IResource.DEPTH_INFINITE, null);

		// A null result means the host, port, store and password were all accepted.
		assertNull(SSLInformationDialog.validateInfo("shop.example", "443", "/certificates/client.p12", "secret", false, false));
		// A wrong password surfaces as an I/O failure while the store is being read.
		assertMessage(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, WizardMessages.SSLDIALOG_INVALID_CERT_IO_EXC), true,
				SSLInformationDialog.validateCertificateInfo("/certificates/client.p12", "wrong", false, false));
		assertMessage(NLS.bind(WizardMessages.SSLDIALOG_INVALID_CERT, WizardMessages.SSLDIALOG_NO_PRIVATE_KEY_IN_CERT_DB), true,
				SSLInformationDialog.validateCertificateInfo("/certificates/trust.p12", "secret", false, false));
		assertMessage(WizardMessages.SSLDIALOG_INVALID_PATH, true,
				SSLInformationDialog.validateCertificateInfo("/certificates/gone.p12", "secret", false, false));
		// A smart card entry with an empty PIN gives a message that is not an error, unlike the
		// other cases here.
		assertMessage(WizardMessages.SSLDIALOG_PIN_MISSING, false, SSLInformationDialog.validateCertificateInfo("smartcard:card1", "", false, false));
		// 70000 is above the highest TCP port, 65535.
		assertMessage(WizardMessages.SSLDIALOG_INVALID_PORT, true,
				SSLInformationDialog.validateInfo("shop.example", "70000", "/certificates/client.p12", "secret", false, false));
		// A host containing a space is refused even though the certificate data is valid.
		assertMessage(WizardMessages.SSLDIALOG_INVALID_HOST, true,
				SSLInformationDialog.validateInfo("shop example", "443", "/certificates/client.p12", "secret", false, false));
	}

	@Test
	void liveConnectionsSectionOfTheHttpProxyRecorderCountsItsOpenConnections() throws Exception {
		// The origin server answers every path with a two-byte "ok" body, which is enough for the
		// proxy to complete one exchange.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		server.start();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("liveConnections");
		if (!project.exists())
			project.create(null);
		project.open(null);
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile("live.recsession").getFullPath().toString());
		// The session holds a single HTTP proxy recorder, which is the one read back at index 0
		// below.
		config.getRecorderConfigurations().add(new RecorderConfiguration(HTTP));
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		Shell shell = UiThread.call(() -> new Shell(UiThread.window().getShell()));
		try {
			// The recorders are read only after the session is running, so the recorder and its
			// port property are in place.
			UiThread.await("the session running", () -> session.getState() == RecordingSessionState.RUNNING);
			IRecorder recorder = session.getRecorders().get(0);
			// the recorder's contributor, as the recording session editor's recorder section makes it
			LiveConnectionsUiContributor contributor = (LiveConnectionsUiContributor) RecorderUi.INSTANCE.getExtensionRegistry()
					.createRecorderUiContributors(HTTP).get(0);
			// The section is built on the UI thread, and its first label is the one that shows the
			// connection count.
			Label open = UiThread.call(() -> {
				shell.setLayout(new FillLayout());
				contributor.initialize(recorder);
				Control section = contributor.contributeEditorSection(shell);
				shell.setSize(400, 200);
				shell.open();
				return controls(section, Label.class).get(0);
			});
			String none = "Open connections: 0", one = "Open connections: 1";
			assertEquals(none, UiThread.call(open::getText));
			// a client keeps its connection through the proxy open
			try (Socket client = new Socket("127.0.0.1", (Integer) recorder.getProperty("proxyRecorderPort"))) {
				String origin = "127.0.0.1:" + server.getAddress().getPort();
				// A request line with the full URL, in the form used when talking to a proxy,
				// makes the recorder forward the request to the origin.
				client.getOutputStream().write(("GET http://" + origin + "/ HTTP/1.1\r\nHost: " + origin + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				// Twelve bytes are exactly "HTTP/1.1 200", enough to confirm that the origin's
				// reply came back through the proxy.
				assertTrue(new String(client.getInputStream().readNBytes(12), StandardCharsets.UTF_8).startsWith("HTTP/1.1 200"));
				// The count updates in the background while the socket stays open, so it is polled
				// rather than read once.
				UiThread.await("one open connection", () -> open.getText().equals(one));
			}
			// Closing the socket at the end of try must bring the count back to zero.
			UiThread.await("no open connection", () -> open.getText().equals(none));
			UiThread.run(contributor::dispose);
		} finally {
			// Cleanup runs even when an assertion fails: the session is stopped, the shell
			// disposed and the server stopped.
			session.stop();
			UiThread.run(shell::dispose);
			server.stop(0);
		}
	}

	@Test
	void smartcardDialogOfTheTestEditorRefusesOkWithoutACard() throws Exception {
		UiThread.run(() -> {
			// The dialog is opened without blocking so that its message and buttons can be checked
			// while it is shown.
			SelectSmartcardAliasDialog dialog = new SelectSmartcardAliasDialog(UiThread.window().getShell());
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				// no smart card provider on this machine
				assertEquals(com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors.Messages.SMARTCARD_DLG_MISSING,
						dialog.getErrorMessage());
				// Every button labelled OK must be disabled while no card can be chosen.
				for (Button b : controls(dialog.getShell(), Button.class))
					if (b.getText().equals(IDialogConstants.OK_LABEL))
						assertFalse(b.isEnabled());
			} finally {
				dialog.close();
			}
		});
	}

	// ----- the program's paths, as the recording session and the new recording wizard take them -----

	static IRecorderConfigurationDecorator decorator(String recorder) {
		// The registry returns every decorator that applies to this recorder type, in the order
		// the session runs them.
		List<IRecorderConfigurationDecorator> decorators = ((RecorderExtensionRegistry) RecorderCore.INSTANCE.getExtensionRegistry())
				.createRecorderConfigurationDecorators(recorder);
		// the proxy UI's own (the browsers' "use the browser settings" decorator, 058's, runs before it)
		decorators.removeIf(d -> !d.getClass().getName().startsWith("com.ibm.rational.test.lt.recorder.proxy.ui."));
		// Exactly one proxy UI decorator must be left, otherwise the tests would check the wrong
		// one.
		assertEquals(1, decorators.size());
		return decorators.get(0);
	}

	static RecorderConfiguration decorated(String recorder, RecorderConfiguration config) {
		// With no configuration given, a fresh one of the recorder's type is decorated.
		if (config == null)
			config = new RecorderConfiguration(recorder);
		IStatus status = decorator(recorder).decorate(config);
		// A failed decoration fails the test, with the status message as the reason.
		assertTrue(status.isOK(), status.getMessage());
		return config;
	}

	/**
	 * A step may throw checked exceptions, which a plain Consumer could not.
	 */
	interface PageStep {
		void run(Composite page) throws Exception;
	}

	/**
	 * Makes the recorders wizard as the new recording wizard's node does (from the registry, given
	 * the recorder chosen, if any), shows it, runs the step on its page and finishes it.
	 */
	static RecorderConfiguration finishWizard(String recorder, String wizardId, PageStep step) throws Exception {
		return UiThread.call(() -> {
			UiThread.Wizard dialog = new UiThread.Wizard(recordersWizard(recorder, wizardId));
			// The step runs before events are pumped, so its changes are laid out along with the
			// page.
			step.run((Composite) dialog.getCurrentPage().getControl());
			while (dialog.getShell().getDisplay().readAndDispatch())
				; // the page's layout, which it posts
			// The page's error message becomes the failure text, so a page that is not complete
			// shows why.
			assertTrue(dialog.getCurrentPage().isPageComplete(), dialog.getCurrentPage().getErrorMessage());
			dialog.finish();
			// The wizard behind the page is the NewRecordersWizard, and finishing it must yield
			// exactly one configuration.
			RecorderConfiguration[] configs = ((NewRecordersWizard) dialog.getCurrentPage().getWizard()).getRecorderConfigurations();
			assertEquals(1, configs.length);
			return configs[0];
		});
	}

	static NewRecordersWizard recordersWizard(String recorder, String wizardId) throws Exception {
		NewRecordersWizard wizard = RecorderUi.INSTANCE.getExtensionRegistry().createRecordersWizard(wizardId);
		// A null recorder gives the wizard no starting configuration, as when no recorder has been
		// chosen yet.
		wizard.initialize(recorder == null ? null : new RecorderConfiguration(recorder));
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		return wizard;
	}

	/** The details control, filled with the packet: its title, and each shown field's value by its label. */
	static Map<String, String> details(IRecorderPacketDetailsControl control, IRecorderPacket packet, Shell shell, FormToolkit toolkit) {
		Composite composite = (Composite) control.createControl(shell, toolkit);
		// The packet is set after the control exists, so its children already hold the values when
		// they are read.
		control.setInput(packet, null);
		Map<String, String> fields = new LinkedHashMap<>();
		Control[] children = composite.getChildren();
		// The first child is taken as the title label.
		fields.put("title", ((Label) children[0]).getText());
		// A field is a visible label followed directly by a StyledText. Hidden fields are skipped,
		// so their labels are missing from the map, and the bound keeps children[i + 1] in range.
		for (int i = 1; i + 1 < children.length; i++)
			if (children[i] instanceof Label && children[i + 1] instanceof StyledText && children[i].getVisible())
				fields.put(((Label) children[i]).getText(), ((StyledText) children[i + 1]).getText());
		return fields;
	}

	static void keytool(Object... args) throws Exception {
		// The store type and password come first, and the caller's arguments follow, each Path
		// turned into its string.
		List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-storetype", "PKCS12", "-storepass", "secret"));
		for (Object a : args)
			command.add(a.toString());
		// Error output is merged so that one read collects everything keytool prints.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A non-zero exit fails the test and shows keytool's output as the message.
		assertEquals(0, p.waitFor(), out);
	}

	static void assertMessage(String message, boolean error, SSLInformationDialog.ValidationInfo info) {
		// The message and the error flag are compared as one string, so a failure shows both
		// values together.
		assertEquals(message + " " + error, info.getMessage() + " " + info.isError());
	}

	/** The controls of this type under the root, depth first. */
	static <T extends Control> List<T> controls(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// The root itself is included when it matches, before its children are searched.
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(controls(child, type));
		return found;
	}
}
