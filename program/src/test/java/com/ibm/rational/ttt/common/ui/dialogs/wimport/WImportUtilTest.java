/*
 * Tests drive the WSDL and schema importer and the metadata client inside a running workbench. The
 * import tests write files to fresh temporary directories, import them into workspace projects and
 * read the copied files back. Collected stands in for the user: it records log keys, agrees to
 * every overwrite and says it cannot display a prompt. A local HTTP server parses each metadata
 * request as XML and answers with a status that the assertions check. The chooser test runs on the
 * UI thread through syncExec and keeps any failure, which is rethrown on the test thread
 * afterwards.
 */
package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.utils.MEXUtils;
import com.sun.net.httpserver.HttpServer;

/**
 * The import of the common UI (its plug-in started with the workbench): a WSDL file of the file
 * system is imported into a project with the schema that it imports; a file that isn't there is
 * reported as the import reports it; the resource chooser opens on the workspace. A service's
 * metadata (MEX) is asked with its address escaped in the request, and an error answer is no policy.
 */
@Tag("eclipse")
public class WImportUtilTest {

	/** Collects what the import tells; asks nothing. */
	private static class Collected implements IImportInteraction {
		/**
		 * One entry per log call, in call order; tests use it as the failure message and check it
		 * is non-empty when an import fails.
		 */
		final List<String> logged = new ArrayList<String>();

		/**
		 * Only the key is kept; the cause, argument and user texts are dropped.
		 */
		public void log(Exception cause, String logKey, String logArg, String userTitle, String userMsg) {
			logged.add(logKey);
		}

		/**
		 * Always agrees, so a rerun into the shared "WImportUtilTest" project can replace a
		 * service.wsdl that is already there.
		 */
		public boolean wantToOverwriteFile(IFile file) {
			return true;
		}

		/**
		 * Always false: this interaction declares that it cannot display a prompt.
		 */
		public boolean canDisplayPrompt() {
			return false;
		}
	}

	/**
	 * Creates the project only when it is absent and opens it every time, so two tests that use
	 * the same name share one project.
	 */
	private static IProject project(String name) throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!p.exists()) p.create(new NullProgressMonitor());
		p.open(new NullProgressMonitor());
		return p;
	}

	@Test
	void aWsdlIsImportedWithTheSchemaThatItImports() throws Exception {
		// Precondition: the plug-in activator is up; without it the import has no plug-in state to
		// work with.
		assertTrue(CUIActivator.getDefault() != null, "the common UI plug-in is started");
		Path dir = Files.createTempDirectory("wimport");
		Files.writeString(dir.resolve("types.xsd"), "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
				+ " targetNamespace=\"urn:t\"><xsd:element name=\"a\" type=\"xsd:string\"/></xsd:schema>");
		// The WSDL's types section imports types.xsd by a relative location, so the importer must
		// resolve it against the WSDL's own directory.
		Files.writeString(dir.resolve("service.wsdl"), "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/'"
				+ " xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/' xmlns:tns='urn:s' xmlns:t='urn:t'"
				+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:s' name='S'>"
				+ "<types><xsd:schema targetNamespace='urn:s'><xsd:import namespace='urn:t' schemaLocation='types.xsd'/></xsd:schema></types>"
				+ "<message name='In'><part name='a' element='t:a'/></message>"
				+ "<portType name='P'><operation name='op'><input message='tns:In'/></operation></portType>"
				+ "<binding name='B' type='tns:P'><soap:binding style='document' transport='" + WsdlBinding.WSDL_BINDING_TRANSPORT_STYLE_HTTP_ID + "'/>"
				+ "<operation name='op'><soap:operation soapAction='urn:op'/><input><soap:body use='literal'/></input></operation></binding>"
				+ "<service name='S'><port name='Soap' binding='tns:B'><soap:address location='http://127.0.0.1:9/s'/></port></service>"
				+ "</definitions>");
		IProject p = project("WImportUtilTest");
		Collected interaction = new Collected();
		WImportUtil importer = new WImportUtil(interaction);
		// importSomething returns true on success; on failure the assertion shows the collected
		// log keys.
		assertTrue(importer.importSomething(dir.resolve("service.wsdl").toString(), p, WImportUtil.WSDL_FILES), interaction.logged.toString());
		assertEquals("service.wsdl", importer.getFirstDestinationRootFile().getName());
		// The schema is expected at the project root under its original name, next to
		// service.wsdl.
		IFile schema = p.getFile("types.xsd");
		assertTrue(schema.exists(), "the imported schema is copied beside the WSDL");
		// Reading the file as UTF-8 and finding urn:t shows that this is the schema written above,
		// not an empty placeholder.
		assertTrue(new String(schema.getContents().readAllBytes(), StandardCharsets.UTF_8).contains("targetNamespace=\"urn:t\""));
	}

	@Test
	void twoSchemasOfOneNameKeepTheirOwnFilesWhereverTheyAreReferencedAgain() throws Exception {
		// Opening of each schema up to its targetNamespace value; each use appends its own
		// namespace and body.
		String xsd = "<xsd:schema xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=";
		Path dir = Files.createTempDirectory("wimport");
		Files.createDirectories(dir.resolve("b"));
		Files.writeString(dir.resolve("b/types.xsd"), xsd + "\"urn:b\"/>");
		Files.createDirectories(dir.resolve("a"));
		Files.writeString(dir.resolve("a/types.xsd"), xsd + "\"urn:a\"><xsd:import namespace=\"urn:b\" schemaLocation=\"../b/types.xsd\"/></xsd:schema>");
		// Two different files share the name types.xsd: a/types.xsd imports ../b/types.xsd, and
		// root.xsd imports both of them.
		Files.writeString(dir.resolve("root.xsd"), xsd + "\"urn:r\"><xsd:import namespace=\"urn:a\" schemaLocation=\"a/types.xsd\"/>"
				+ "<xsd:import namespace=\"urn:b\" schemaLocation=\"b/types.xsd\"/></xsd:schema>");
		IProject p = project("WImportUtilTwoSchemas");
		Collected interaction = new Collected();
		assertTrue(new WImportUtil(interaction).importSomething(dir.resolve("root.xsd").toString(), p, WImportUtil.XSD_FILES), interaction.logged.toString());
		// Flattened into one folder, the second types.xsd needs a new name: b's schema (urn:b) is
		// stored as 1types.xsd and a's keeps types.xsd.
		assertTrue(new String(p.getFile("1types.xsd").getContents().readAllBytes(), StandardCharsets.UTF_8).contains("urn:b"));
		String root = new String(p.getFile("root.xsd").getContents().readAllBytes(), StandardCharsets.UTF_8);
		// Each schemaLocation in the copied root is rewritten to the flat name of the file it now
		// points to: urn:a maps to types.xsd and urn:b to 1types.xsd.
		assertTrue(root.contains("namespace=\"urn:a\" schemaLocation=\"types.xsd\""), root);
		assertTrue(root.contains("namespace=\"urn:b\" schemaLocation=\"1types.xsd\""), root);
	}

	@Test
	void aFileThatIsntThereIsReported() throws Exception {
		IProject p = project("WImportUtilTest");
		Collected interaction = new Collected();
		// A fresh temporary directory in which nothing was written, so none.wsdl cannot exist.
		String missing = new File(Files.createTempDirectory("wimport").toFile(), "none.wsdl").getPath();
		// A missing source makes importSomething return false, and at least one log key is
		// recorded.
		assertFalse(new WImportUtil(interaction).importSomething(missing, p, WImportUtil.WSDL_FILES));
		assertFalse(interaction.logged.isEmpty());
	}

	@Test
	void aMetadataRequestIsWellFormedAndAnErrorAnswerIsNoPolicy() throws Exception {
		// Port 0 lets the system pick a free port; the port actually bound is read back when the
		// URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The /fault path always answers 500. Any other path answers 200 only if the request
			// body parses as XML, so a raw & from "a=1&b=2" copied into the XML unescaped would
			// turn the reply into 500.
			int status = exchange.getRequestURI().getPath().equals("/fault") ? 500 : 200;
			try {
				DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(exchange.getRequestBody());
			} catch (Exception e) {
				status = 500;
			}
			// The body length is sent as the content length before the body is written.
			byte[] body = (status == 200 ? "<policy/>" : "<fault/>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			// A 200 answer is returned as its body text, unchanged.
			assertEquals("<policy/>", MEXUtils.instance().getPolicyFromMEX(url + "/mex?a=1&b=2", false));
			// A 500 answer comes out as an IOException, not as a policy string.
			assertThrows(IOException.class, () -> MEXUtils.instance().getPolicyFromMEX(url + "/fault", false));
		} finally {
			// Stops with no delay; it is in finally so the port is released even when an assertion
			// fails.
			server.stop(0);
		}
	}

	/**
	 * Depth-first search through nested composites for a button whose label matches exactly;
	 * returns null when no button has that label.
	 */
	private static Button button(Composite c, String text) {
		for (Control child : c.getChildren()) {
			if (child instanceof Button && text.equals(((Button) child).getText())) return (Button) child;
			if (child instanceof Composite) {
				Button b = button((Composite) child, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	@Test
	void theResourceChooserOpensOnTheWorkspace() {
		// Holds the failure thrown inside the UI runnable so that the test thread can rethrow it
		// after syncExec.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			AddResourceDialog dialog = new AddResourceDialog(Display.getDefault().getActiveShell(), WImportUtil.WSDL_FILES, false);
			// Without this, open would block until the dialog is closed and the assertions would
			// never run.
			dialog.setBlockOnOpen(false);
			try {
				dialog.open();
				assertEquals(WIMPORTMSG.ARD_WSDL_SHELL_TITLE, dialog.getShell().getText());
				assertFalse(button(dialog.getShell(), IDialogConstants.OK_LABEL).isEnabled(), "no WSDL file chosen yet");
				// With nothing chosen, the result is an empty array, not null.
				assertEquals(0, dialog.getResult().length);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// Closed in finally so that a failed assertion does not leave the shell open for
				// later tests.
				dialog.close();
			}
		});
		// Rethrown wrapped in an AssertionError, with the original failure as its cause.
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}
}
