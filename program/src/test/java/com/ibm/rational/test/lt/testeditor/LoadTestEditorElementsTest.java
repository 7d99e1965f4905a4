/*
 * Runs the performance test editor inside a live Eclipse workbench. Each test builds an HTTP test
 * from a synthetic recording trace in a new workspace project and opens it in the editor. It then
 * checks the editor's tree labels, detail layouts, context menus, dialogs and clipboard commands
 * by sending SWT events. Setup adds a log listener that gathers JFace and workbench errors, so
 * tests can assert that none were raised. Menu entries that open modal dialogs are posted with
 * Display.asyncExec so the caller is not blocked, and the dialog shell is then polled for with
 * await. Teardown removes the listener, closes all editors without saving and deletes the project,
 * so each test starts from the same project name.
 */
package com.ibm.rational.test.lt.testeditor;

import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.await;
import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.find;
import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.ui;
import static com.ibm.rational.test.lt.testeditor.LoadTestEditorMenuTest.choose;
import static com.ibm.rational.test.lt.testeditor.LoadTestEditorMenuTest.contextMenu;
import static com.ibm.rational.test.lt.testeditor.LoadTestEditorMenuTest.entries;
import static com.ibm.rational.test.lt.testeditor.LoadTestEditorUiTest.dialogShell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.change.AddMenuType;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.errors.CBTestFlowControl;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.provider.util.Asciify;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.action.ThenElseActionHandler;
import com.ibm.rational.test.lt.testeditor.main.providers.content.CvpContentProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.CvpLayoutProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.ElementContainerLayoutProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.PictureLayoutProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.TestFlowControlLayoutProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.VPStringLayoutProvider;
import com.ibm.rational.test.lt.testgen.http.HttpTestGenerationTest;

/**
 * The performance test editor's providers of the elements of a recorded HTTP test: its server
 * connection, with its SSL and a request's Basic authentication; its screenshot; the test flow
 * control, conditions and loops added to it; a content verification point added to a response;
 * its pages and requests cut, copied and pasted, the Add and Insert menus, the Then branch of a
 * condition and the texts of the editor's menus, questions and details.
 */
@Tag("eclipse")
class LoadTestEditorElementsTest {

	/**
	 * Password of the recorded Basic credentials, encoded into every Authorization header of the
	 * recording.
	 */
	static final String PASSWORD = "secret";

	/**
	 * Value that the second page's link carries and the third request sends back in its query;
	 * tests find the correlated substitution by this string.
	 */
	static final String SESSION_ID = "Q7X2K9P4M1ZT";

	/**
	 * Created by openRecordedTest in setup and deleted in teardown.
	 */
	IProject project;

	/**
	 * Editor opened on the generated test file, shared by all helpers below.
	 */
	LoadTestEditor editor;

	/**
	 * Model held by the editor; all() walks it and tests change it directly.
	 */
	LTTest test;

	/** The errors that the editor's tree, details and actions throw (JFace's safe runners, the workbench's event loop) while it is open */
	final List<IStatus> errors = new CopyOnWriteArrayList<>();

	/**
	 * Only error statuses whose plugin id matches the whole pattern are kept, so org.eclipse.jface
	 * and org.eclipse.ui count but ids such as org.eclipse.ui.ide do not.
	 */
	final ILogListener log = (status, plugin) -> {
		if (status.getSeverity() == IStatus.ERROR && status.getPlugin().matches("org\\.eclipse\\.(jface|ui)"))
			errors.add(status);
	};

	/**
	 * A recording model of a client on a TLS connection: a page that asks for Basic authentication
	 * and is asked for again with it, a screenshot, another page, and a third, asked with the session
	 * id that the second one gave.
	 */
	static String recording() throws Exception {
		StringBuilder rec = new StringBuilder("<TRACE>\n<TRCRecorderInfo type=\"start\" ticket=\"1\" timestamp=\"0\"><recorderversion>81.0.0.3</recorderversion></TRCRecorderInfo>\n"
				+ "<TRCRecorderInfo type=\"New_Proxy_Info\" ticket=\"2\" timestamp=\"0\"><ProxyType>DIRECT</ProxyType><ProxyAddress>null</ProxyAddress>"
				+ "<ProxyPort>-1</ProxyPort><ProxyNumber>0</ProxyNumber></TRCRecorderInfo>\n"
				+ "<TRCConnection type=\"CONNECT\" ticket=\"3\" connectionNumber=\"1\" timestamp=\"10\"><ProxyNumber>0</ProxyNumber></TRCConnection>\n"
				+ "<TRCConnection type=\"OPEN\" ticket=\"4\" connectionNumber=\"1\" timestamp=\"11\"><servername>127.0.0.1</servername><port>8443</port>"
				+ "<clientInetAddress>127.0.0.1</clientInetAddress><clientPort>40000</clientPort><cipherSuite>TLS_AES_128_GCM_SHA256</cipherSuite>"
				+ "<protocol>TLSv1.3</protocol><ProxyNumber>0</ProxyNumber></TRCConnection>\n");
		// Basic credentials as the HTTP scheme encodes them: Base64 of user, colon and password in
		// US-ASCII.
		String basic = Base64.getEncoder().encodeToString(("shopper:" + PASSWORD).getBytes(StandardCharsets.US_ASCII));
		String home = "<html><head><title>Private</title></head><body>ok</body></html>";
		// The cart page links to /order with the session id, and the third request uses that URL,
		// so the value appears in a response before a request sends it back.
		String cart = "<html><head><title>Cart</title></head><body><a href=\"/order?sid=" + SESSION_ID + "\">Order</a></body></html>";
		// Each row is ticket, timestamp, direction and raw HTTP text. The first two rows are the
		// 401 challenge, and the next pair repeats the request with Authorization. The
		// several-second gaps before tickets 10 and 12 separate the three pages that later tests
		// index as 0, 1 and 2. Content-Length uses String.length, which equals the byte count
		// because the bodies are plain ASCII.
		String[][] packets = { { "5", "20", "CLIENT", "GET /private HTTP/1.1\r\nHost: 127.0.0.1:8443\r\n\r\n" },
				{ "6", "30", "SERVER", "HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"shop\"\r\nContent-Length: 0\r\n\r\n" },
				{ "7", "40", "CLIENT", "GET /private HTTP/1.1\r\nHost: 127.0.0.1:8443\r\nAuthorization: Basic " + basic + "\r\n\r\n" },
				{ "8", "50", "SERVER", "HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: " + home.length() + "\r\n\r\n" + home },
				{ "10", "5000", "CLIENT", "GET /cart HTTP/1.1\r\nHost: 127.0.0.1:8443\r\nAuthorization: Basic " + basic + "\r\n\r\n" },
				{ "11", "5010", "SERVER", "HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: " + cart.length() + "\r\n\r\n" + cart },
				{ "12", "10000", "CLIENT", "GET /order?sid=" + SESSION_ID + " HTTP/1.1\r\nHost: 127.0.0.1:8443\r\nAuthorization: Basic " + basic + "\r\n\r\n" },
				{ "13", "10010", "SERVER", "HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: " + home.length() + "\r\n\r\n" + home } };
		for (String[] p : packets) {
			// The screenshot record goes just before the request of ticket 10, after the first
			// page's exchange, with ticket 9 and timestamp 60 so tickets and times stay in order.
			if (p[0].equals("10")) {
				ImageLoader loader = new ImageLoader();
				// A 4 by 3 pixel, 24-bit direct-palette image, whose size the picture details
				// later show as "4x3".
				loader.data = new ImageData[] { new ImageData(4, 3, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF)) };
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				loader.save(png, SWT.IMAGE_PNG);
				// The message is Base64 of the text that the picture test reads back as the
				// screenshot's comment.
				rec.append("<TRCRecorderInfo type=\"SCREENSHOT\" ticket=\"9\" timestamp=\"60\"><message>"
						+ Base64.getEncoder().encodeToString("the private page".getBytes(StandardCharsets.UTF_8)) + "</message><data>"
						+ Base64.getEncoder().encodeToString(png.toByteArray()) + "</data></TRCRecorderInfo>\n");
			}
			// ISO-8859-1 maps each char to one byte, so bytes.length is the declared data length,
			// and the Asciify output's own length is the encodedLength.
			byte[] bytes = p[3].getBytes(StandardCharsets.ISO_8859_1);
			String data = Asciify.asciify(bytes, 0, bytes.length);
			rec.append("<TRCPacket ticket=\"" + p[0] + "\" connectionNumber=\"1\" timestamp=\"" + p[1] + "\" from=\"" + p[2]
					+ "\" type=\"HTTPS\">\n<data length=\"" + bytes.length + "\" encoding=\"ASCIIFY\" encodedLength=\"" + data.length()
					+ "\" type=\"HTTPDATA\"><![CDATA[" + data + "]]></data>\n</TRCPacket>\n");
		}
		// Closes connection 1 after the last response, with the next ticket and a later timestamp.
		return rec.append("<TRCConnection type=\"CLOSE\" ticket=\"14\" connectionNumber=\"1\" timestamp=\"10020\"/>\n</TRACE>\n").toString();
	}

	/** Generates the test of the recording in a new project and opens it in the editor. */
	static LoadTestEditor openRecordedTest(IProject project) throws Exception {
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		// The project needs this nature before the generator and the editor will work with it.
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		// setProperty returns the previous value, which the finally block restores or clears so
		// the switch does not outlast this call.
		String junitRunning = System.setProperty("JUNIT_RUNNING", "true"); // the code's switch: no prompts or dialogs
		try {
			// The generator must return 0; it leaves private.testsuite in the project root, which
			// is opened next.
			assertEquals(0, HttpTestGenerationTest.generate(project, "private", recording()));
		} finally {
			if (junitRunning == null)
				System.clearProperty("JUNIT_RUNNING");
			else
				System.setProperty("JUNIT_RUNNING", junitRunning);
		}
		IFile file = project.getFile("private.testsuite");
		// Opened through ui and cast, so a different editor type for the file fails here with a
		// ClassCastException.
		LoadTestEditor editor = ui(() -> (LoadTestEditor) IDE.openEditor(LoadTestEditorUiTest.page(), file));
		ui(() -> {
			// Expanding the whole tree creates items for every element, which find needs before it
			// can locate them.
			editor.getForm().getTreeSection().getTreeView().expandAll();
			return null;
		});
		return editor;
	}

	@BeforeEach
	void aRecordedTestOpen() throws Exception {
		// Every test uses this name, and teardown deletes the project so that project.create in
		// openRecordedTest can succeed again.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("EditorElements");
		// Added before the editor opens so errors raised while it opens are collected too.
		Platform.addLogListener(log);
		editor = openRecordedTest(project);
		test = (LTTest) editor.getTest();
	}

	@AfterEach
	void closeAndDelete() throws Exception {
		// closeAllEditors(false) discards unsaved edits, and delete(true, ...) forces removal even
		// if the workspace is out of sync.
		Platform.removeLogListener(log);
		ui(() -> LoadTestEditorUiTest.page().closeAllEditors(false));
		project.delete(true, null);
	}

	<T> List<T> all(Class<T> type) {
		// eAllContents visits the test's descendants depth-first in model order, so get(0) on the
		// result is the first match in document order, not counting the test itself.
		List<T> found = new ArrayList<>();
		for (EObject o : (Iterable<EObject>) () -> test.eAllContents())
			if (type.isInstance(o))
				found.add(type.cast(o));
		return found;
	}

	/** @return the text of the element's item in the editor's tree */
	String item(Object element) throws Exception {
		// The tree is expanded again because elements added after opening have no items until
		// then; the result is null when no item shows the element.
		return ui(() -> {
			editor.getForm().getTreeSection().getTreeView().expandAll();
			TreeItem item = find(editor.getForm().getTreeSection().getTreeView().getTree().getItems(), element, null);
			return item == null ? null : item.getText();
		});
	}

	/** Selects the element in the tree; @return the layout provider that shows its details */
	ExtLayoutProvider select(Object element) throws Exception {
		return ui(() -> {
			// The selection is revealed, and the first details section's active provider is read
			// in the same UI runnable, right after the selection.
			editor.getForm().getTreeSection().getTreeView().setSelection(new StructuredSelection(element), true);
			return editor.getForm().getDetailsSection(0).getActiveLayoutProvider();
		});
	}

	/**
	 * Pre-order walk that includes the starting control itself, so controls() returns matches in
	 * widget-tree order.
	 */
	static void collect(Control c, List<Control> found) {
		found.add(c);
		if (c instanceof Composite composite)
			for (Control child : composite.getChildren())
				collect(child, found);
	}

	/**
	 * isInstance also keeps subclasses of the requested type; get(0) on the result is the first
	 * match in pre-order.
	 */
	static <T extends Control> List<T> controls(Control parent, Class<T> type) {
		List<Control> found = new ArrayList<>();
		collect(parent, found);
		return found.stream().filter(type::isInstance).map(type::cast).toList();
	}

	static void press(Button button) {
		// The selection is set before the event because Selection listeners on radio and check
		// buttons read getSelection.
		button.setSelection(true);
		button.notifyListeners(SWT.Selection, new Event());
	}

	@Test
	void theServerConnectionItsSslAndARequestsBasicAuthenticationAreShownAndChecked() throws Exception {
		// The first connection and the first request's authentication are taken from the
		// recording's 401 retry.
		ConfigConnection connection = all(ConfigConnection.class).get(0);
		SSL ssl = connection.getSsl();
		BasicAuthentication authentication = all(HTTPRequest.class).get(0).getAuthentication();
		assertNotNull(authentication, "the recorded request's Basic authentication");
		String label = item(connection);
		// Only the prefix is fixed: name, colon, host:port and a space; the rest of the label is
		// not checked.
		assertTrue(label.startsWith(connection.getName() + ": 127.0.0.1:8443 "), label);
		assertEquals(LoadTestEditorPlugin.getResourceString("SSL"), item(ssl));
		assertEquals(LoadTestEditorPlugin.getResourceString("BasicAuthentication"), item(authentication));
		// SSL must show no children in the tree.
		assertEquals(List.of(), ui(() -> editor.getProviders(ssl).getContentProvider().getChildrenAsList(ssl)));

		// a password that the user clears is a warning of the authentication
		assertFalse(ui(() -> editor.getProviders(authentication).getErrorChecker().hasErrors(authentication)));
		// Set on the model directly, without the details widgets, and the error checker reports it
		// on the next call.
		authentication.setPassword("");
		assertTrue(ui(() -> editor.getProviders(authentication).getErrorChecker().hasErrors(authentication)));
	}

	@Test
	void theScreenshotAndANewTestFlowControlAreShownAndEdited() throws Exception {
		LTPicture picture = all(LTPicture.class).get(0);
		// Fails if the picture's details use a different layout provider.
		PictureLayoutProvider pictureLayout = assertInstanceOf(PictureLayoutProvider.class, select(picture));
		ui(() -> {
			List<String> labels = controls(pictureLayout.getDetails(), org.eclipse.swt.widgets.Label.class).stream().map(l -> l.getText()).toList();
			assertTrue(labels.contains("4x3"), labels.toString()); // its bounds
			// The first styled text in the picture's details holds the screenshot's comment,
			// decoded from the trace's message.
			StyledText comment = controls(pictureLayout.getDetails(), StyledText.class).get(0);
			assertEquals("the private page", comment.getText());
			// Setting the widget's text updates the model at once, as the next assertion reads it
			// outside the UI runnable.
			comment.setText("the home page");
			return null;
		});
		assertEquals("the home page", picture.getDescription());

		ui(() -> {
			// The Add action appends the new flow control to the test's elements, so it is taken
			// as the last element.
			editor.getExtensionContext(CBTestFlowControl.class.getName()).createNewModelElementAction(AddMenuType.ADD, test).run();
			return null;
		});
		CBTestFlowControl flow = (CBTestFlowControl) test.getElements().get(test.getElements().size() - 1);
		// A leading "* " in the item text is removed before it is compared with the resource
		// string.
		assertEquals(LoadTestEditorPlugin.getResourceString("Error.Block"), item(flow).replaceFirst("^\\* ", ""));
		TestFlowControlLayoutProvider flowLayout = assertInstanceOf(TestFlowControlLayoutProvider.class, select(flow));
		ui(() -> {
			// Chooses the button labelled EXIT_USER, and the first Text in these details takes the
			// message.
			press(controls(flowLayout.getDetails(), Button.class).stream().filter(b -> b.getText().equals("EXIT_USER")).findFirst().get());
			controls(flowLayout.getDetails(), Text.class).get(0).setText("stops the user");
			return null;
		});
		assertEquals(CBErrorBehaviorEnum.EXIT_USER, flow.getErrorBehavior().getBehavior());
		assertEquals("stops the user", flow.getMessage());
		// Both edits must mark the editor dirty.
		assertTrue(ui(() -> editor.isDirty()));
	}

	@Test
	void aConditionsElseOperandsALoopsConditionAndADatapoolColumnHaveTheirLabels() throws Exception {
		ui(() -> {
			// Adds If, then Loop, so the condition is second from the end and the loop last.
			editor.getExtensionContext(LoadTestEditorPlugin.ms_IF_ID).createNewModelElementAction(AddMenuType.ADD, test).run();
			editor.getExtensionContext(LoadTestEditorPlugin.ms_LOOP_ID).createNewModelElementAction(AddMenuType.ADD, test).run();
			return null;
		});
		CBIf condition = (CBIf) test.getElements().get(test.getElements().size() - 2);
		CBLoop loop = (CBLoop) test.getElements().get(test.getElements().size() - 1);
		ui(() -> {
			// Adding Else to the condition creates its false container, which then gets its own
			// details and appears as a second child.
			editor.getExtensionContext(LoadTestEditorPlugin.ms_ELSE_ID).createNewModelElementAction(AddMenuType.ADD, condition).run();
			return null;
		});
		assertInstanceOf(ElementContainerLayoutProvider.class, select(condition.getFalseContainer()));
		// Children are listed as the true container, then the false container.
		assertEquals(List.of(condition.getTrueContainer(), condition.getFalseContainer()),
				ui(() -> editor.getProviders(condition).getContentProvider().getChildrenAsList(condition)));

		// The datapool and its column are added to the model directly; only the label provider's
		// text is checked for them.
		Datapool datapool = CbdataFactory.eINSTANCE.createDatapool();
		datapool.setName("users");
		DatapoolHarvester column = CbdataFactory.eINSTANCE.createDatapoolHarvester();
		column.setColumnName("login");
		column.setColumn(2);
		datapool.getHarvesters().add(column);
		test.getDatapools().add(datapool);
		ui(() -> {
			assertEquals(LoadTestEditorPlugin.getResourceString("If.Condition.FirstOperand"),
					editor.getProviders(condition.getCondition().getLeftOperand()).getLabelProvider().getText(condition.getCondition().getLeftOperand()));
			assertEquals(LoadTestEditorPlugin.getResourceString("If.Condition.SecondOperand"),
					editor.getProviders(condition.getCondition().getRightOperand()).getLabelProvider().getText(condition.getCondition().getRightOperand()));
			assertEquals(LoadTestEditorPlugin.getResourceString("ILoop.Cond.Name"),
					editor.getProviders(loop.getLoopCondition()).getLabelProvider().getText(loop.getLoopCondition()));
			// The long label is formatted from datapool name, column name and column number, here
			// "users", "login" and "2".
			assertEquals(LoadTestEditorPlugin.getPluginHelper().getString("Label.DatapoolHarvester.Long", new String[] { "users", "login", "2" }),
					editor.getProviders(column).getLabelProvider().getText(column));
			return null;
		});
		// An empty second operand must make the condition report an error.
		condition.getCondition().getRightOperand().setValue("");
		assertTrue(ui(() -> editor.getProviders(condition).getErrorChecker().hasErrors(condition)), "the second operand is empty");
	}

	@Test
	void aContentVerificationPointAddedToAResponseTakesAStringThatTheUserWrites() throws Exception {
		HTTPResponse response = all(HTTPResponse.class).get(0);
		// The action opens a modal dialog, so it is posted to the display and this thread polls
		// for the dialog instead of blocking.
		org.eclipse.swt.widgets.Display.getDefault().asyncExec(() -> editor.getExtensionContext(VPContent.class.getName())
				.createNewModelElementAction(AddMenuType.ADD, response).run());
		Shell[] dialog = new Shell[1];
		await("the strings of the new verification point", () -> (dialog[0] = dialogShell()) != null);
		ui(() -> {
			List<Button> buttons = controls(dialog[0], Button.class);
			// Presses New String, types "ok" into the first enabled editable styled text, then
			// presses the enabled OK to add it.
			buttons.stream().filter(b -> b.getText().equals(LoadTestEditorPlugin.getResourceString("ContentVp.NewString.Label"))).findFirst().get()
					.notifyListeners(SWT.Selection, new Event());
			controls(dialog[0], StyledText.class).stream().filter(t -> t.isEnabled() && t.getEditable()).findFirst().get().setText("ok");
			buttons.stream().filter(b -> b.getText().equals(IDialogConstants.OK_LABEL) && b.isEnabled()).findFirst().get()
					.notifyListeners(SWT.Selection, new Event());
			Tree strings = controls(dialog[0], Tree.class).get(0);
			// setChecked sends no event, so a Selection event with detail CHECK and the item is
			// sent to the tree for the check to take effect.
			TreeItem written = find(strings.getItems(), null, "ok");
			written.setChecked(true);
			Event check = new Event();
			check.item = written;
			check.detail = SWT.CHECK;
			strings.notifyListeners(SWT.Selection, check);
			return null;
		});
		ui(() -> {
			// Enable, then Close
			((Button) dialog[0].getDefaultButton()).notifyListeners(SWT.Selection, new Event());
			if (!dialog[0].isDisposed())
				controls(dialog[0], Button.class).stream().filter(b -> Integer.valueOf(IDialogConstants.CANCEL_ID).equals(b.getData())).findFirst().get()
						.notifyListeners(SWT.Selection, new Event());
			return null;
		});
		VPContent vp = response.getContentVP();
		assertNotNull(vp);
		// The checked string must be the point's only string.
		assertEquals(1, vp.getStringsProxy().size());
		assertNotNull(item(vp));
		assertInstanceOf(CvpLayoutProvider.class, select(vp));
		VPStringProxy string = vp.getStringsProxy().get(0);
		// The tree shows a string in double quotes.
		assertEquals("\"ok\"", item(string));
		VPStringLayoutProvider stringLayout = assertInstanceOf(VPStringLayoutProvider.class, select(string));
		ui(() -> {
			List<String> texts = controls(stringLayout.getDetails(), StyledText.class).stream().map(StyledText::getText).toList();
			assertTrue(texts.contains("ok"), texts.toString());
			return null;
		});

		// the string's text edited: the user-defined strings hold it once, under its new id
		VPString written = CvpContentProvider.convertToVPString(string, test);
		Map<?, ?> userStrings = VPContentExtPointHandler.getInstance().getCategoryMap().get("user.defined.strings.1965").getContents();
		ui(() -> {
			controls(stringLayout.getDetails(), StyledText.class).stream().filter(t -> t.getText().equals("ok")).findFirst().get().setText("okay");
			return null;
		});
		assertEquals("okay", written.getString());
		// Exactly one key of the user-defined strings maps to this object, and it is the string's
		// current id.
		assertEquals(List.of(written.getStringId()), userStrings.keySet().stream().filter(id -> userStrings.get(id) == written).toList());

		// the point's expected result, changed elsewhere, is shown again and not overwritten by the details
		vp.setExpectedResult(false);
		// Selecting the point again makes its details read the model; the assertion checks that
		// this did not write the old value back.
		select(vp);
		assertFalse(vp.isExpectedResult());
	}

	@Test
	void aCorrelatedRequestsSubstitutionShowsItsLabel() throws Exception {
		// orElseThrow fails the test if no substitution replaces the session id.
		Substituter sid = all(Substituter.class).stream().filter(s -> SESSION_ID.equals(s.getSubstitutedString())).findFirst().orElseThrow();
		assertNotNull(sid.getDataSource(), "the session id is correlated");
		String label = item(sid);
		assertTrue(label.contains(SESSION_ID), label);
		// The list also covers errors logged while the editor opened and the tree expanded.
		assertEquals(List.of(), errors);
	}

	@Test
	void theTestsVariablesShowTheirDetails() throws Exception {
		// The first variable container of the test must have a tree item and container details.
		CBVarContainer variables = all(CBVarContainer.class).get(0);
		assertNotNull(item(variables));
		assertInstanceOf(ElementContainerLayoutProvider.class, select(variables));
		assertEquals(List.of(), errors);
	}

	/** Answers the dialog that the menu's entry opens: the text typed, if any, and the button pressed */
	void answer(Object element, String entry, String typed, String button) throws Exception {
		// The entry path is split on " > " into menu levels, and the choice is posted because the
		// dialog it opens is modal.
		org.eclipse.swt.widgets.Display.getDefault().asyncExec(() -> LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, element), entry.split(" > ")));
		Shell[] dialog = new Shell[1];
		await(entry + " opens its dialog", () -> (dialog[0] = dialogShell()) != null);
		ui(() -> {
			// When typed is given, it goes into the first Text of the dialog; the button is then
			// found by its label.
			if (typed != null)
				controls(dialog[0], Text.class).get(0).setText(typed);
			controls(dialog[0], Button.class).stream().filter(b -> b.getText().equals(button)).findFirst().get().notifyListeners(SWT.Selection, new Event());
			return null;
		});
		// Waiting until the shell is disposed means the dialog's model changes are done before the
		// caller checks them.
		await(entry + " closes its dialog", () -> dialog[0].isDisposed());
	}

	@Test
	void aVariableThatASubstitutionUsesIsRemovedThroughTheMenuAndTheSubstitutionUnlinked() throws Exception {
		CBVarContainer variables = all(CBVarContainer.class).get(0);
		Substituter sid = all(Substituter.class).stream().filter(s -> SESSION_ID.equals(s.getSubstitutedString())).findFirst().orElseThrow();
		// The new variable is appended to the container, so the last element is taken.
		answer(variables, "Add > Variable", "session", IDialogConstants.OK_LABEL);
		CBVar variable = (CBVar) variables.getElements().get(variables.getElements().size() - 1);
		assertEquals("session", variable.getName());
		// The session id's substitution now reads from the variable instead of its recorded
		// source.
		ui(() -> DataCorrelationUtil.replaceDataSource(sid, variable, sid.getDataSource())); // the substitution takes the variable's value
		assertEquals(variable, sid.getDataSource());
		// Removing the variable after a Yes to the question must also clear the substitution's
		// data source.
		answer(variable, "Remove", null, IDialogConstants.YES_LABEL);
		assertFalse(variables.getElements().contains(variable));
		assertNull(sid.getDataSource());
		assertEquals(List.of(), errors);
	}
	/** Runs the workbench's command (Edit > Cut, Copy, Paste) on the element, selected in the tree */
	void edit(Object element, String command) throws Exception {
		ui(() -> {
			// The element is selected first so the command's handler acts on it; the command's
			// result is returned from the runnable but not used.
			LoadTestEditorMenuTest.select(editor, element);
			return editor.getSite().getService(IHandlerService.class).executeCommand(command, null);
		});
	}

	@Test
	void aPageIsCutIntoATransactionARequestCopiedIntoAnotherPageAndTheTestSavedWithThem() throws Exception {
		// pages follow model order; copied is the first request of the third page, and requests is
		// the first page's request count before any paste.
		List<HTTPPage> pages = all(HTTPPage.class);
		HTTPRequest copied = (HTTPRequest) pages.get(2).getElements().get(0);
		int requests = pages.get(0).getElements().size();
		ui(() -> {
			// The new transaction is appended to the test, so the last element is taken.
			choose(contextMenu(editor, test), "Add", "Transaction");
			return null;
		});
		CBTransaction transaction = (CBTransaction) test.getElements().get(test.getElements().size() - 1);
		// Page 1 is cut and pasted into the transaction, then the request is copied onto page 0,
		// where it is added at the end.
		edit(pages.get(1), IWorkbenchCommandConstants.EDIT_CUT);
		edit(transaction, IWorkbenchCommandConstants.EDIT_PASTE);
		edit(copied, IWorkbenchCommandConstants.EDIT_COPY);
		edit(pages.get(0), IWorkbenchCommandConstants.EDIT_PASTE);
		edit(pages.get(2), IWorkbenchCommandConstants.EDIT_COPY);
		edit(pages.get(0), IWorkbenchCommandConstants.EDIT_PASTE); // a page pasted on a page goes after it, in its parent
		assertEquals(List.of(pages.get(1)), transaction.getElements());
		// The request count goes up by exactly one, so the page pasted onto page 0 landed beside
		// it, not inside it.
		assertEquals(requests + 1, pages.get(0).getElements().size());
		ui(() -> {
			editor.doSave(new NullProgressMonitor());
			return null;
		});
		// The file is reloaded from the workspace path to check what doSave wrote, not the open
		// model.
		LTTest saved = LttestFactory.eINSTANCE.loadLTTest("/EditorElements/private.testsuite");
		CBTransaction savedTransaction = (CBTransaction) saved.getElements().get(saved.getElements().size() - 1);
		assertEquals(pages.get(1).getName(), ((HTTPPage) savedTransaction.getElements().get(0)).getName());
		HTTPPage first = (HTTPPage) saved.getElements().stream().filter(HTTPPage.class::isInstance).findFirst().orElseThrow();
		// The pasted request follows page 0's original requests, so its index equals their count.
		assertEquals(copied.getUri(), ((HTTPRequest) first.getElements().get(requests)).getUri());
		// The copy of page 2 follows the first page directly in the saved test.
		assertEquals(pages.get(2).getName(), ((HTTPPage) saved.getElements().get(saved.getElements().indexOf(first) + 1)).getName());
		// Unloads the reloaded copy so it does not stay in memory.
		saved.unload();
	}

	@Test
	void addAndInsertOfferNoSapScreenOnAnHttpTest() throws Exception {
		// Checks Add and Insert on the test, its first page and its first request, six menus in
		// all.
		for (Object element : List.of(test, all(HTTPPage.class).get(0), all(HTTPRequest.class).get(0)))
			for (String menu : List.of("Add", "Insert")) {
				List<String> offered = ui(() -> entries(contextMenu(editor, element), menu));
				assertFalse(offered.contains("SAP Screen"), menu + " on " + element + ": " + offered);
			}
	}

	@Test
	void theThenBranchOfAConditionHasItsHandlerAndEveryProviderOfTheEditorsTypesLoads() throws Exception {
		ui(() -> {
			choose(contextMenu(editor, test), "Add", "Condition (If)");
			return null;
		});
		// The new condition is the last element, and its true container is the Then branch.
		CBTrueContainer then = ((CBIf) test.getElements().get(test.getElements().size() - 1)).getTrueContainer();
		assertInstanceOf(ThenElseActionHandler.class, ui(() -> editor.getProviders(then).getActionHandler()));
		List<String> offered = ui(() -> entries(contextMenu(editor, then)));
		// The Then branch's menu must offer no Remove.
		assertFalse(offered.contains("Remove"), "the Then branch stays with its condition: " + offered);
		List<String> missing = new ArrayList<>();
		// Each elementType of each extension to the editor's extension point is checked. Every
		// attribute whose name ends in Provider, Handler, Checker or Action is taken as a class
		// name. Each one is loaded through its contributing bundle, and the names that cannot be
		// found are collected.
		for (IConfigurationElement extension : Platform.getExtensionRegistry().getConfigurationElementsFor(TestEditor.EXTENSION_POINT))
			for (IConfigurationElement type : extension.getChildren("elementType"))
				for (String attribute : type.getAttributeNames())
					if (attribute.matches(".*(Provider|Handler|Checker|Action)"))
						try {
							Platform.getBundle(type.getContributor().getName()).loadClass(type.getAttribute(attribute));
						} catch (ClassNotFoundException e) {
							missing.add(type.getAttribute(attribute));
						}
		assertEquals(List.of(), missing);
	}

	@Test
	void theMenusQuestionsAndDetailsSayWhatTheyDo() throws Exception {
		List<String> correlation = ui(() -> {
			// The Data Correlation submenu is filled when shown, so SWT.Show is sent before its
			// items are read, and empty texts such as separators are dropped. If no such entry
			// exists, the list is empty and get(0) below fails.
			for (org.eclipse.swt.widgets.MenuItem item : contextMenu(editor, test).getItems())
				if (item.getText().equals("Data Correlation")) {
					item.getMenu().notifyListeners(SWT.Show, new Event());
					return java.util.Arrays.stream(item.getMenu().getItems()).map(i -> i.getText()).filter(t -> !t.isEmpty()).toList();
				}
			return List.<String> of();
		});
		assertEquals("Show Substitutions Only", correlation.get(0));
		assertTrue(correlation.containsAll(List.of("Show References", "Show Accumulated Rules", "Accumulate Rules")), correlation.toString());

		// a transaction inserted before a page asks whether it takes the page in
		HTTPPage page = all(HTTPPage.class).get(0);
		// Insert Transaction on the first page opens a modal question, so it is posted and the
		// question's shell is polled for.
		org.eclipse.swt.widgets.Display.getDefault().asyncExec(() -> choose(contextMenu(editor, page), "Insert", "Transaction"));
		Shell[] question = new Shell[1];
		await("the question", () -> (question[0] = dialogShell()) != null);
		List<String> asked = ui(() -> {
			// The shell title comes first, followed by the text of each label, before Yes is
			// pressed.
			List<String> texts = new ArrayList<>(List.of(question[0].getText()));
			controls(question[0], org.eclipse.swt.widgets.Label.class).forEach(l -> texts.add(l.getText()));
			controls(question[0], Button.class).stream().filter(b -> b.getText().equals(IDialogConstants.YES_LABEL)).findFirst().get()
					.notifyListeners(SWT.Selection, new Event());
			return texts;
		});
		assertEquals("Performance Test Editor", asked.get(0));
		assertTrue(asked.contains("Move the selected elements into the new transaction?"), asked.toString());
		// The move happens after the dialog closes, so the page's parent is polled for until it is
		// a transaction.
		await("the page in the new transaction", () -> page.getParent() instanceof CBTransaction);
		assertEquals("Transaction", ((CBTransaction) page.getParent()).getName());

		ui(() -> {
			choose(contextMenu(editor, test), "Add", "Loop");
			return null;
		});
		// The new loop is the last element; its details are collected from button texts and group
		// titles.
		ExtLayoutProvider loop = select(test.getElements().get(test.getElements().size() - 1));
		List<String> labels = ui(() -> {
			List<String> texts = new ArrayList<>();
			controls(loop.getDetails(), Button.class).forEach(b -> texts.add(b.getText()));
			controls(loop.getDetails(), Group.class).forEach(g -> texts.add(g.getText()));
			return texts;
		});
		assertTrue(labels.containsAll(List.of("Enable pacing", "Pacing rate", "Randomly vary the delay between iterations")), labels.toString());
	}
}
