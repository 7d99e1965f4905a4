/*
 * Opens the migration wizard dialog without blocking, on the UI thread. It fills the first page's
 * server combo and its two text fields, found by walking the control tree, presses Next and checks
 * the outcome. The first test, against a local server with one known user, expects a refusal. In
 * the second, a minimal HTTP server answers every request with a feed holding one project area,
 * and the wizard is expected to move to the project area page with that area's alias chosen.
 */
package com.ibm.rational.test.rmt2rqm.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.ibm.rational.test.lt.core.CoreBehindLicence;
import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.rational.test.rmt2rqm.MigrationUtil;
import com.ibm.rqm.standin.QMServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/** The migration wizard's connection check against the test-management server (its stand-in on 127.0.0.1). */
@Tag("eclipse")
class MigrationLoginTest {

	@BeforeAll
	static void core() throws Exception {
		CoreBehindLicence.activator();
	}

	/**
	 * Collects the control and then its descendants depth-first, so the first Text found is the
	 * user name and the second is the password.
	 */
	private static void controls(Control control, List<Control> found) {
		found.add(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				controls(child, found);
	}

	@Test
	void wrongPasswordIsRefusedAtTheConnectionCheck() throws Exception {
		QMServer server = new QMServer(0);
		// The user is registered with a password other than the one typed below.
		server.addUser("tester", "secret");
		try {
			UiThread.run(() -> {
				MigrationWizardDialog dialog = new MigrationWizardDialog(UiThread.window().getShell(), new MigrationWizard());
				// Without blocking, open returns and the test can drive the dialog on the same
				// thread.
				dialog.setBlockOnOpen(false);
				dialog.open();
				try {
					SelectionWizardPage page = (SelectionWizardPage) dialog.getCurrentPage();
					List<Control> found = new ArrayList<>();
					controls(page.getControl(), found);
					found.stream().filter(c -> c instanceof Combo).map(c -> (Combo) c).findFirst().get()
							.setText(server.getUrl() + "/service/");
					List<Text> texts = found.stream().filter(c -> c instanceof Text).map(c -> (Text) c).toList();
					texts.get(0).setText("tester");
					texts.get(1).setText("wrong");
					// nextPressed runs the page's connection check, which sets the error message
					// when the login fails.
					dialog.nextPressed();
					assertEquals("Invalid Repository or Username / Password. Try Again", page.getErrorMessage());
				} finally {
					// Closed even when an assertion fails, so no dialog is left open.
					dialog.close();
				}
			});
		} finally {
			server.stop();
		}
	}

	@Test
	void thePreselectedProjectAreaIsTheOneMigratedTo() throws Exception {
		// a server that answers its root services and its project feed (one project area) to every request
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// A feed with a single project whose alias is QM.
		byte[] feed = ("<feed xmlns:qm=\"http://galbenia.net/xmlns/alm/qm/v0.1/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
				+ "<oslc_qm:qmServiceProviders xmlns:oslc_qm=\"http://open-services.net/xmlns/qm/1.0/\"/>"
				+ "<qm:project><dc:title>Quality Manager</dc:title><qm:alias>QM</qm:alias></qm:project></feed>").getBytes(StandardCharsets.UTF_8);
		// Every path gets the same feed, with status 200 and its exact length, and the exchange is
		// closed after the body is written.
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, feed.length);
			exchange.getResponseBody().write(feed);
			exchange.close();
		});
		server.start();
		try {
			UiThread.run(() -> {
				MigrationWizardDialog dialog = new MigrationWizardDialog(UiThread.window().getShell(), new MigrationWizard());
				dialog.setBlockOnOpen(false);
				dialog.open();
				try {
					List<Control> found = new ArrayList<>();
					controls(dialog.getCurrentPage().getControl(), found);
					found.stream().filter(c -> c instanceof Combo).map(c -> (Combo) c).findFirst().get()
							.setText("http://127.0.0.1:" + server.getAddress().getPort() + "/qm/");
					List<Text> texts = found.stream().filter(c -> c instanceof Text).map(c -> (Text) c).toList();
					texts.get(0).setText("tester");
					texts.get(1).setText("secret");
					// With the feed answered, Next reaches MigrateOptionsAndProjAreaPage, and
					// getRQMProjAlias answers the single alias QM.
					dialog.nextPressed();
					assertInstanceOf(MigrateOptionsAndProjAreaPage.class, dialog.getCurrentPage());
					assertEquals("QM", MigrationUtil.getRQMProjAlias());
				} finally {
					dialog.close();
				}
			});
		} finally {
			// stop(0) stops the server without waiting for exchanges in progress.
			server.stop(0);
		}
	}
}
