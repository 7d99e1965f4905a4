/*
 * Plays an extensibility platform with a JDK HttpServer on a free loopback port. It answers
 * /frameworkAsset queries with a proxy list or a domain list, and gives status 200 only to the
 * user tester. built() points an ExtensibilityPlatform at that server, builds its grammar, stops
 * the server, then loads with EMF the grammar file saved in the behavior plug-in's metadata cache,
 * so the grammar tests check what reached disk. Other tests ask the preference utilities for
 * domains with a good user, a refused one and no server. The last drives the platform wizard to
 * see where the password goes, restoring the saved platform preferences afterward.
 */
package com.ibm.rational.test.rtw.webgui.extensibility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Action;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Attribute;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Grammar;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.GrammarPackage;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.Type;
import com.ibm.rational.test.lt.models.grammar.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rtw.webgui.extensibility.asset.ExtensibilityPlatform;
import com.ibm.rational.test.rtw.webgui.extensibility.ui.wizards.PlatformWizard;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityConstants;
import com.ibm.rational.test.rtw.webgui.extensibility.util.ExtensibilityPreferenceUtils;
import com.ibm.team.json.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * An extensibility platform, served on this machine, extends the HTML5 grammar of web UI tests
 * with the objects of its domains; the preferences ask it for its domains.
 */
@Tag("eclipse")
class ExtensibilityPlatformTest {

	/**
	 * JSON proxy list: one domain, charts, holding one node, Slider, whose parent proxy Widget is
	 * not among the platform's nodes, with two attributes and one action taking one parameter.
	 */
	private static final String PROXIES = "[{\"name\":\"charts\",\"nodes\":[{\"name\":\"Slider\",\"parentProxy\":\"Widget\"," //$NON-NLS-1$
			+ "\"attributes\":[{\"attributeName\":\"label\"},{\"attributeName\":\"value\"}]," //$NON-NLS-1$
			+ "\"actions\":[{\"actionName\":\"slide\",\"parameters\":[{\"parameterName\":\"percent\"}]}]}]}]"; //$NON-NLS-1$

	/** The platform: its answers by query, for the user "tester" alone. */
	private static HttpServer platform(String proxies) throws Exception {
		// Port 0 lets the system pick a free port; host() reads it back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); //$NON-NLS-1$
		server.createContext("/frameworkAsset", exchange -> { //$NON-NLS-1$
			String query = exchange.getRequestURI().getQuery();
			// The query picks the body: proxyList gets the given JSON, domainList a fixed comma
			// list, anything else an empty body.
			String answer = query.contains("query=proxyList") ? proxies : query.contains("query=domainList") ? "charts,maps" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			// The user is checked only by looking for user=tester in the query; any other user
			// gets 401 with the same body.
			exchange.sendResponseHeaders(query.contains("user=tester") ? 200 : 401, body.length); //$NON-NLS-1$
			// Closing the response body ends the exchange.
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static String host(HttpServer server) {
		return "127.0.0.1:" + server.getAddress().getPort(); //$NON-NLS-1$
	}

	/** Builds the grammar of the platform that serves these objects, and reads back what it saved. */
	private static Grammar built(String proxies) throws Exception {
		HttpServer server = platform(proxies);
		try {
			ExtensibilityPlatform platform = new ExtensibilityPlatform("charts platform"); //$NON-NLS-1$
			// Connects as tester, so the server answers 200 and serves the proxy list.
			platform.setConnectionParameters(host(server), "tester", "secret", "charts"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			platform.buildGrammar();
		} finally {
			// The server stops before the grammar is read, so the assertions see only what
			// buildGrammar stored.
			server.stop(0);
		}
		// Reads the grammar from the plug-in's metadata cache; if the file is missing, the isFile
		// check fails with its path as the message.
		File file = MobileWebBehaviorPlugin.getDefault().getMetadataFile("cache/Extensibility.grammar", false); //$NON-NLS-1$
		assertTrue(file.isFile(), file.toString());
		ResourceSetImpl set = new ResourceSetImpl();
		// Maps the .grammar extension to XMI and registers the grammar package, so a fresh
		// resource set loads the file into typed Grammar objects.
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("grammar", new XMIResourceFactoryImpl()); //$NON-NLS-1$
		set.getPackageRegistry().put(GrammarPackage.eNS_URI, GrammarPackage.eINSTANCE);
		Resource resource = set.getResource(URI.createFileURI(file.getPath()), true);
		// The grammar is the resource's first root object.
		return (Grammar) resource.getContents().get(0);
	}

	@Test
	void thePlatformsObjectsExtendTheHtmlGrammar() throws Exception {
		Grammar grammar = built(PROXIES);
		assertEquals("Extensibility", grammar.getFramework()); //$NON-NLS-1$
		assertEquals("html5", grammar.getParrentGrammar().getFramework()); //$NON-NLS-1$
		assertEquals(1, grammar.getObjects().size());
		UIObject slider = grammar.getObjects().get(0);
		// Object ids are html. plus the lowercased node name: Slider becomes html.slider.
		assertEquals("html.slider", slider.getId()); //$NON-NLS-1$
		// its parent proxy is none of the platform's: it inherits the element of every HTML object
		assertEquals("html.kmElement", slider.getInherits().getId()); //$NON-NLS-1$
		List<Attribute> attributes = slider.getAttributes();
		assertEquals(List.of("label", "value"), attributes.stream().map(Attribute::getId).toList()); //$NON-NLS-1$ //$NON-NLS-2$
		// Priorities count down in declaration order: with two attributes, label gets 2 and value
		// gets 1.
		assertEquals(List.of(2, 1), attributes.stream().map(Attribute::getPriority).toList(), "the first the highest"); //$NON-NLS-1$
		// The JSON gives no types, and attributes and parameters come out as STRING.
		assertEquals(List.of(Type.STRING), attributes.get(0).getTypes());
		Action slide = slider.getActions().get(0);
		assertEquals("slide", slide.getId()); //$NON-NLS-1$
		assertEquals("percent", slide.getParameters().get(0).getId()); //$NON-NLS-1$
		assertEquals(Type.STRING, slide.getParameters().get(0).getType());
	}

	@Test
	void anObjectInheritsThePlatformsObjectThatItNamesAsParent() throws Exception {
		// a button whose action takes no parameters, and a toggle button made from the button
		List<UIObject> objects = built("[{\"name\":\"forms\",\"nodes\":[{\"name\":\"Button\",\"parentProxy\":\"Widget\"," //$NON-NLS-1$
				+ "\"actions\":[{\"actionName\":\"press\"}]},{\"name\":\"ToggleButton\",\"parentProxy\":\"Button\"}]}]").getObjects(); //$NON-NLS-1$
		// Button becomes html.button and ToggleButton becomes html.togglebutton, in the order they
		// are declared.
		assertEquals(List.of("html.button", "html.togglebutton"), objects.stream().map(UIObject::getId).toList()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("press", objects.get(0).getActions().get(0).getId()); //$NON-NLS-1$
		// ToggleButton names Button, a node of the same platform, as its parent proxy, so it
		// inherits html.button rather than html.kmElement.
		assertEquals("html.button", objects.get(1).getInherits().getId()); //$NON-NLS-1$
	}

	@Test
	void theDomainsAreAskedOfThePlatformAndARefusalOrNoPlatformIsAnError() throws Exception {
		HttpServer server = platform(PROXIES);
		String host = host(server);
		try {
			// With the right user, the result carries the served domain list and no error entry.
			JSONObject domains = ExtensibilityPreferenceUtils.getDomains(host, "tester", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals("charts,maps", ((String) domains.get(ExtensibilityConstants.PARAM_DOMAINLIST)).trim()); //$NON-NLS-1$
			assertNull(domains.get(ExtensibilityConstants.PARAM_ERROR));
			JSONObject refused = ExtensibilityPreferenceUtils.getDomains(host, "intruder", "guess"); //$NON-NLS-1$ //$NON-NLS-2$
			// The 401 answer comes back as the WEPLP_ERROR_MSG message.
			assertEquals(MSG.WEPLP_ERROR_MSG, refused.get(ExtensibilityConstants.PARAM_ERROR));
		} finally {
			server.stop(0);
		}
		// Once the server is stopped nothing listens on that port, and the error text must name
		// the host that could not be reached.
		JSONObject absent = ExtensibilityPreferenceUtils.getDomains(host, "tester", "secret"); //$NON-NLS-1$ //$NON-NLS-2$
		assertTrue(((String) absent.get(ExtensibilityConstants.PARAM_ERROR)).contains(host));
	}

	/** The platform that the wizard adds keeps its password out of the preferences, and it is read back. */
	@Test
	void thePlatformsPasswordIsSavedOutOfThePreferencesAndReadBack() throws Exception {
		// Saves the platform list and the active platform so finally can restore them after the
		// wizard adds its platform.
		String platforms = ExtensibilityPreferenceUtils.getPlatformArray(), active = ExtensibilityPreferenceUtils.getActivePlatformUUID();
		try {
			// setBlockOnOpen(false) makes open return at once, so the test fills in and finishes
			// the page itself on the UI thread.
			UiThread.run(() -> {
				PlatformWizard wizard = new PlatformWizard();
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				dialog.setBlockOnOpen(false);
				dialog.open();
				try {
					// Only the password field is filled in, found on the first page by its
					// SWT.PASSWORD style.
					password((Composite) wizard.getPages()[0].getControl()).setText("ext-secret"); //$NON-NLS-1$
					assertTrue(wizard.performFinish());
				} finally {
					dialog.close();
				}
			});
			// The serialized platform list must not contain the password text.
			assertFalse(ExtensibilityPreferenceUtils.getPlatformArray().contains("ext-secret")); //$NON-NLS-1$
			// The wizard's platform is taken to be the last entry of the array.
			JSONObject added = ExtensibilityPreferenceUtils.getJPlatformObjectByIndex(ExtensibilityPreferenceUtils.getJPlatformArray().size() - 1);
			assertEquals("ext-secret", ExtensibilityPreferenceUtils.getPassword(added)); //$NON-NLS-1$
		} finally {
			ExtensibilityPreferenceUtils.setPlatformArray(platforms);
			ExtensibilityPreferenceUtils.setActivePlatformUUID(active);
		}
	}

	/**
	 * Depth-first search of the control tree, in child order, for the first Text with the PASSWORD
	 * style bit; null means none was found.
	 */
	private static Text password(Composite composite) {
		for (Control child : composite.getChildren())
			if (child instanceof Text && (child.getStyle() & SWT.PASSWORD) != 0)
				return (Text) child;
			else if (child instanceof Composite && password((Composite) child) != null)
				return password((Composite) child);
		return null;
	}
}
