package com.ibm.rational.test.lt.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.ui.browser.URLEditorInput;
import com.ibm.rational.test.lt.ui.internal.browser.CSVEditor;
import com.ibm.rational.test.lt.ui.internal.browser.URLEditorInputFactory;
import com.ibm.rational.test.lt.ui.internal.browser.WebBrowserEditor;
import com.ibm.rational.test.lt.ui.util.BrowserUtils;
import com.ibm.rational.test.lt.ui.util.DoubleOnlyValidator;
import com.ibm.rational.test.lt.ui.util.IntegerOnlyValidator;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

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
 * The browser editors and the field validators of the LT UI plug-in.
 */
@Tag("eclipse")
class LtUiTest {

	@Test
	void browserEditorShowsItsUrlUnderThePageTitleAndIsRestoredByItsFactory() throws Exception {
		Path page = Files.createTempFile("page", ".html");
		Files.writeString(page, "<html><head><title>Test%20Page</title></head><body>page</body></html>");
		URL url = page.toUri().toURL();
		IEditorPart editor = UiThread.call(() -> IDE.openEditor(UiThread.window().getActivePage(), new URLEditorInput(url),
				BrowserUtils.BrowserEditorID));
		assertInstanceOf(WebBrowserEditor.class, editor);
		// the title is shown URL-decoded
		UiThread.await("the page title", () -> editor.getTitle().equals("Test Page"));
		UiThread.run(() -> {
			IMemento memento = XMLMemento.createWriteRoot("input");
			editor.getEditorInput().getPersistable().saveState(memento);
			URL restored = PlatformUI.getWorkbench().getElementFactory(URLEditorInputFactory.ID_FACTORY).createElement(memento)
					.getAdapter(URL.class);
			assertEquals(page.toFile(), new java.io.File(restored.toURI()));
			editor.getSite().getPage().closeEditor(editor, false);
		});
	}

	@Test
	void datasetEditorOpensTheCsvFileInTheServersDatasetEditorPage() throws Exception {
		// the server's dataset proxy (part 117_ui, not in the build), ready
		HttpServer proxy = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		proxy.createContext("/dsproxy/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		proxy.start();
		int port = NextgenLiaison.INSTANCE.getNonSecurePort();
		NextgenLiaison.INSTANCE.setNonSecurePort(proxy.getAddress().getPort());
		try {
			Path opened = UiThread.externalBrowserRecording();
			UiThread.run(() -> new CSVEditor().open(new org.eclipse.core.runtime.Path("/data/users.csv")));
			UiThread.await("the browser", () -> Files.exists(opened));
			String server = "http://localhost:" + proxy.getAddress().getPort();
			String expected = server + "/csvEditor/index.html?platform=rpt&projectId=wb&datasetId="
					+ Base64.getUrlEncoder().encodeToString("/data/users.csv".getBytes(StandardCharsets.UTF_8)) + "&apiUrl="
					+ URLEncoder.encode(server + "/dsproxy", StandardCharsets.UTF_8) + "&accessToken=";
			String url = Files.readString(opened).trim();
			assertTrue(url.startsWith(expected) && url.length() > expected.length(), url);
		} finally {
			NextgenLiaison.INSTANCE.setNonSecurePort(port);
			proxy.stop(0);
		}
	}

	@Test
	void numberFieldsRefuseWhatIsNotANumberInRangeAndFallBackToTheirDefault() throws Exception {
		UiThread.run(() -> {
			Shell shell = new Shell();
			try {
				Text integer = new Text(shell, SWT.BORDER);
				IntegerOnlyValidator.setIntegerOnly(integer, true, -5, 100, 7);
				integer.setText("-3");
				assertEquals("-3", integer.getText());
				for (String refused : new String[] { "1a", "200", "-6", "2.5" }) {
					integer.setText(refused);
					assertEquals("-3", integer.getText(), refused);
				}
				integer.setText("");
				integer.notifyListeners(SWT.FocusOut, new Event());
				assertEquals("7", integer.getText());

				Text decimal = new Text(shell, SWT.BORDER);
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
}
