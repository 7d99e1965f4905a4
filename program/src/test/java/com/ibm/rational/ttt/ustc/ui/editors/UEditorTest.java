/*
 * Drives the editor on the SWT display thread through Display.syncExec, storing any failure in an
 * AtomicReference and rethrowing it on the test thread so that JUnit sees the original error. The
 * first test registers a call in the client model, opens the editor through GSC, feeds the call to
 * the MainBlock and then runs the end point wizard without showing it. The second opens the editor
 * through the workbench and closes it through GSC. The third starts a local HttpServer and uses
 * call, sendAndWaitFor, button and shows to press send and poll the widget tree for the reply
 * text.
 */
package com.ibm.rational.ttt.ustc.ui.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.wizards.transport.ConfigureProtocolWizardPage;
import com.ibm.rational.ttt.ustc.api.GSC;
import com.ibm.rational.ttt.ustc.api.internal.GSCEditorUtil;
import com.ibm.rational.ttt.common.ui.wizards.transport.settings.ProtocolSettings;
import com.ibm.rational.ttt.ustc.core.UstcCore;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.ui.main.MAINMSG;
import com.ibm.rational.ttt.ustc.ui.main.MainBlock;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementUtils;
import com.ibm.rational.ttt.ustc.ui.wizards.TEXTEndPointWizard;
import com.sun.net.httpserver.HttpServer;

/**
 * The universal test client's editor, as the workbench (and 277's GSC API) opens it on the
 * client's model: it shows a call's request; an end point added through its wizard gets the
 * protocol page's HTTP configuration, started from the kind of call chosen.
 */
@Tag("eclipse")
public class UEditorTest {

	@Test
	void theEditorShowsACallsRequestAndAddsAJsonEndPoint() throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		// The whole scenario runs on the display thread because SWT widgets and workbench pages
		// may only be touched there. The Throwable is kept and rethrown after syncExec returns, so
		// the original failure reaches the test thread.
		Display.getDefault().syncExec(() -> {
			try {
				Call call = TestElementUtils.createXmlCall();
				// The URL only has to be well formed, since this test never sends the call.
				TestElementUtils.setProtocol(call, ProtocolCreationUtil.createHTTPProtocol("http://127.0.0.1/orders", "urn:place"));
				UstcCore.getInstance().getUstcModel().addXmlCall(call);
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				// GSC opens the editor itself. The next assertions check that the part found for
				// it is a UEditor, and that asking the page to open the same editor id with a new
				// UEditorInput returns that very part rather than a second one.
				GSC.getInstance().open();
				IEditorPart part = GSCEditorUtil.attemptToFindGSCEditor();
				assertTrue(part instanceof UEditor, String.valueOf(part));
				assertSame(part, page.openEditor(new UEditorInput(), "com.ibm.rational.ttt.ustc.ui.editors.UEditor"));
				MainBlock main = ((UEditor) part).getEditorBlock().getMainBlock();
				// Setting the call as the main block's input fills the call block. The request
				// block must then hold the very XML content object of the call's request.
				main.setInput(call);
				assertSame(call, main.getCallBlock().getCall());
				assertSame(MessageUtil.getXmlContentIfExist(call.getRequest()),
						main.getCallBlock().getRequestBlock().getXmlBlock().getXmlContent());

				TEXTEndPointWizard wizard = new TEXTEndPointWizard();
				WizardDialog dialog = new WizardDialog(part.getSite().getShell(), wizard);
				// create builds the pages' controls without opening the dialog, so the test can
				// drive the current page directly.
				dialog.create();
				ConfigureProtocolWizardPage protocol = (ConfigureProtocolWizardPage) dialog.getCurrentPage();
				wizard.getDialogSettings().put(ProtocolSettings.starterGSC, "POST_JSON");
				protocol.initPageContent();
				protocol.computeConfigurations();
				assertTrue(protocol.isPageComplete());
				wizard.performFinish();
				dialog.close();
				HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) ((HttpProtocol) wizard.getCall().getRequest()
						.getSelectedProtocol()).getProtocolConfigurationAlias();
				assertEquals("POST", alias.getHttpMethod());
				assertEquals("http://hostname/resource?parameter=value", alias.getURL());
				assertEquals("application/json", com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty
						.getSimpleProperty(alias.getHeaderoptions(), "Content-Type"));
				// A JSON start gives the request an empty text content and no XML content.
				assertEquals("", MessageUtil.getTextContentIfExist(wizard.getCall().getRequest()).getValue());
				assertNull(MessageUtil.getXmlContentIfExist(wizard.getCall().getRequest()));
				// The part is closed without a prompt to save.
				page.closeEditor(part, false);
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw failure.get();
	}

	/** The API's close closes the client's editor, also one that the workbench opened. */
	@Test
	void theApiClosesTheEditorThatTheWorkbenchOpened() throws Throwable {
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				// Any client editor left open earlier is closed first, so the one GSC has to close
				// is the one the workbench opens next.
				IEditorPart open = GSCEditorUtil.attemptToFindGSCEditor();
				if (open != null)
					page.closeEditor(open, false);
				page.openEditor(new UEditorInput(), "com.ibm.rational.ttt.ustc.ui.editors.UEditor");
				GSC.getInstance().close();
				assertNull(GSCEditorUtil.attemptToFindGSCEditor());
			} catch (Throwable t) {
				failure.set(t);
			}
		});
		if (failure.get() != null)
			throw failure.get();
	}

	/**
	 * The editor's send button sends an XML call and a JSON one to a small server on this machine
	 * and its response block shows each reply; a port where nothing answers is reported by its send
	 * block.
	 */
	@Test
	void theEditorSendsCallsAndShowsTheReplies() throws Throwable {
		// Port 0 lets the system pick a free port, which is read back later through getAddress. A
		// backlog of 0 leaves the queue length to the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The kind of reply follows the request's Content-Type. String.valueOf turns a missing
			// header into "null", which has no "json" in it, so a call without the header gets the
			// XML reply.
			boolean json = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("json");
			exchange.getRequestBody().readAllBytes();
			byte[] reply = (json ? "{\"pong\": \"fromJson\"}" : "<pong>fromXml</pong>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", json ? "application/json" : "text/xml");
			// The fixed length tells the client how many bytes follow, and closing the body stream
			// ends the exchange.
			exchange.sendResponseHeaders(200, reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		server.start();
		int closed;
		// A server socket on a free port, closed at once by try-with-resources, gives a port with
		// no listener of this test's own, used for the no-response case.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closed = s.getLocalPort();
		}
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/orders";
			Call xml = call(url, null);
			// The XML reply is recognised by "pong", part of its element name; the JSON one by
			// "fromJson", which only the JSON reply contains.
			assertTrue(sendAndWaitFor(xml, "pong"));
			assertNotNull(xml.getResponse());
			Call json = call(url, "{\"ping\": 1}");
			assertTrue(sendAndWaitFor(json, "fromJson"));
			assertEquals("{\"pong\": \"fromJson\"}", MessageUtil.getTextContentIfExist(json.getResponse()).getValue());
			// Sending to the closed port leaves the call without a response, and the send block's
			// no-response message must appear in the window.
			Call none = call("http://127.0.0.1:" + closed + "/none", null);
			assertTrue(sendAndWaitFor(none, MAINMSG.SB_NO_RESPONSE_RETURNED));
			assertNull(none.getResponse());
		} finally {
			// stop(0) shuts the server down without waiting for open exchanges, also when an
			// assertion failed.
			server.stop(0);
		}
	}

	/**
	 * Builds and registers a call to url. With json null it stays an XML call. Otherwise its XML
	 * content is removed, the JSON text is set and an application/json Content-Type header is
	 * added, so the local server answers with JSON.
	 */
	private static Call call(String url, String json) {
		Call call = TestElementUtils.createXmlCall();
		TestElementUtils.setProtocol(call, ProtocolCreationUtil.createHTTPProtocol(url, "urn:place"));
		if (json != null) {
			Request request = call.getRequest();
			request.getContents().remove(MessageUtil.getXmlContentIfExist(request));
			MessageUtil.setTextContent(request, json);
			((HttpCallConfigurationAlias) request.getSelectedProtocol().getProtocolConfigurationAlias()).getHeaderoptions()
					.add(UtilsCreationUtil.createSimpleProperty("Content-Type", "application/json"));
		}
		UstcCore.getInstance().getUstcModel().addXmlCall(call);
		return call;
	}

	/** Opens the editor on the call, presses its send button and waits until the window shows the text. */
	private static boolean sendAndWaitFor(Call call, String text) throws Exception {
		// Holds the editor's shell, which is set on the display thread and read again by each
		// poll.
		AtomicReference<Control> editor = new AtomicReference<Control>();
		Display.getDefault().syncExec(() -> {
			try {
				GSC.getInstance().open();
			} catch (PartInitException e) {
				throw new IllegalStateException(e);
			}
			UEditor part = (UEditor) GSCEditorUtil.attemptToFindGSCEditor();
			part.getEditorBlock().getMainBlock().setInput(call);
			editor.set(part.getSite().getShell());
			// The send button is looked up by its label anywhere in the shell and fired by a
			// synthetic Selection event, with no real click.
			button((Composite) editor.get(), MAINMSG.MB_WF_SEND_BUTTON_LABEL).notifyListeners(SWT.Selection, new Event());
		});
		// Polls for up to 30 seconds, checking every 100 milliseconds, and returns false if the
		// text never appears. Each check runs on the display thread, since widget text can only be
		// read there. The sleep happens outside syncExec, so the display thread is not held
		// between checks.
		for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			AtomicReference<Boolean> shown = new AtomicReference<Boolean>(false);
			Display.getDefault().syncExec(() -> shown.set(shows(editor.get(), text)));
			if (shown.get())
				return true;
		}
		return false;
	}

	/**
	 * Depth-first search that returns the first Button whose text equals label, exploring each
	 * child fully before its later siblings. Returns null when nothing matches.
	 */
	private static Button button(Composite c, String label) {
		for (Control child : c.getChildren()) {
			if (child instanceof Button && label.equals(((Button) child).getText()))
				return (Button) child;
			Button b = child instanceof Composite ? button((Composite) child, label) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	/**
	 * A hidden control hides everything under it, so the search stops there. Only StyledText text
	 * and Tree item labels are matched, and a Tree is searched through its items rather than its
	 * child controls.
	 */
	private static boolean shows(Control c, String text) {
		if (!c.isVisible())
			return false;
		if (c instanceof StyledText)
			return ((StyledText) c).getText().contains(text);
		if (c instanceof Tree)
			return shows(((Tree) c).getItems(), text);
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				if (shows(child, text))
					return true;
		return false;
	}

	/**
	 * Matches an item's own label or, recursively, that of any of its sub-items.
	 */
	private static boolean shows(TreeItem[] items, String text) {
		for (TreeItem item : items)
			if (item.getText().contains(text) || shows(item.getItems(), text))
				return true;
		return false;
	}
}
