/*
 * Checks, against a live run, that data edited in the performance test editor reaches a server.
 * Once for all tests, a project named "EditorData" is created and an HTTP server from the JDK is
 * started on a free loopback port. The server logs each request's URI and two headers in seen, and
 * serves /start from token. Tests record browsing through the proxy into a test and open it in the
 * editor. They then change its data through the editor's wizard, dialogs or utility, save, launch
 * a run and compare what the server saw. click() runs an action on the UI thread and cancels any
 * handler selection dialog it opens; substitute() steps through the data source wizard. One test
 * checks the editor's plugin.properties texts, and two use a socket test.
 */
package com.ibm.rational.test.lt.testeditor;

import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.await;
import static com.ibm.rational.test.lt.testeditor.LoadTestEditorJobTest.ui;
import static com.ibm.rational.test.lt.testgen.http.HttpTestGenerationTest.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.lt.codegen.citrix.CitrixLaunchTest;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.http.HTTPProtoAdapter;
import com.ibm.rational.test.lt.execution.rac.FastLoadTestExecutorStub;
import com.ibm.rational.test.lt.models.behavior.http.HTTPHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.SelectFromDatapoolColumnListDialog;
import com.ibm.rational.test.lt.testeditor.dc.DCHandlerSelectionDialog;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.wizard.DatacorrelatorSelectionWizardDialog;
import com.ibm.rational.test.lt.testgen.http.HttpTestGenerationTest;
import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.sun.net.httpserver.HttpServer;

/**
 * A recorded HTTP test's data in the performance test editor, generated and run from the workbench
 * against a server on this machine: the built-in data sources that the editor's data source wizard
 * lists, each with its options page, substitute a request's field with the values that the run
 * computes (a sequence that is not per user gives the virtual users of a run each of its numbers
 * once); field references, made as the editor makes them, harvest a response's whole header and
 * content, which a later request sends.
 */
@Tag("eclipse")
class LoadTestEditorDataSourcesTest {

	/**
	 * Shared by all tests: created in the BeforeAll method and deleted in the AfterAll method.
	 */
	static IProject project;
	/**
	 * Started once; base() reads the port the system assigned to it.
	 */
	static HttpServer server;
	/** What the server was sent: the URI and the X-Loc and X-Ref headers. */
	static final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
	/** The value that the server hands out at /start: in its Location header and its content. */
	static volatile String token = "A1";

	@BeforeAll
	static void projectAndServer() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("EditorData");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("EditorData");
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		// create fails if a project of that name already exists; the project must also be opened
		// before files can be made in it.
		project.create(description, null);
		project.open(null);
		// Port 0 lets the system choose a free port, and backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String uri = exchange.getRequestURI().toString();
			// Each entry reads "URI X-Loc X-Ref"; a missing header yields null, which the
			// concatenation writes as "null", for example "/start null null".
			seen.add(uri + " " + exchange.getRequestHeaders().getFirst("X-Loc") + " " + exchange.getRequestHeaders().getFirst("X-Ref"));
			// For a token of B2, /start answers with content tok-B2 and a Location header of
			// /go/B2; every other path gets a fixed HTML page.
			byte[] body = (uri.startsWith("/start") ? "tok-" + token : "<html><head><title>Data</title></head><body>ok</body></html>").getBytes(StandardCharsets.UTF_8);
			if (uri.startsWith("/start"))
				exchange.getResponseHeaders().set("Location", "/go/" + token);
			// The whole body is built beforehand, so its exact length is sent as the content
			// length; the status is 200 even alongside Location.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("JUNIT_RUNNING", "true"); // the code's switch: no prompts or dialogs
	}

	@AfterAll
	static void stop() throws Exception {
		// The switch is cleared and the server stopped without delay before the editors are closed
		// without saving and the project is deleted.
		System.clearProperty("JUNIT_RUNNING");
		server.stop(0);
		ui(() -> PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage().closeAllEditors(false));
		project.delete(true, null);
	}

	static String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The test recorded of the user's browsing, opened in the editor. */
	static LoadTestEditor recordAndOpen(String name, HttpTestGenerationTest.Browsing user) throws Exception {
		// Writes name.testsuite into the project from the browsing, then opens that file in the
		// active page's editor.
		HttpTestGenerationTest.recordAndGenerate(project, name, user);
		return ui(() -> (LoadTestEditor) IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(),
				project.getFile(name + ".testsuite")));
	}

	/**
	 * Returns the first request in traversal order whose URI starts with the path, so "/data"
	 * matches "/data?t=0&r=0&s=0&d=0"; throws AssertionError when no request matches.
	 */
	static HTTPRequest request(LTTest test, String path) {
		for (EObject o : (Iterable<EObject>) () -> test.eAllContents())
			if (o instanceof HTTPRequest r && r.getUri().startsWith(path))
				return r;
		throw new AssertionError("no request of " + path);
	}

	/** The locator of a field's text, as the editor's field makes it of its selection (a field reference: offset 0, length -1). */
	static DCStringLocator locator(CBActionElement host, String field, int offset, String text) {
		// With text, the locator covers text.length() characters at the offset. Without text, it
		// covers the whole field: length -1 and an empty data string.
		DCStringLocator locator = new DCStringLocator();
		locator.setAction(host);
		locator.setPropertyType(field);
		locator.setBeginOffset(offset);
		locator.setLength(text == null ? -1 : text.length());
		locator.setDataString(text == null ? "" : text);
		locator.setIsUI(true);
		return locator;
	}

	static void press(Control control, int id) {
		// Pressing a button can dispose its dialog and every control in it, so the walk stops at a
		// disposed control.
		if (control.isDisposed()) // the button pressed closed its dialog
			return;
		// Depth first through every composite: each live button with that id is pressed, not only
		// the first one found.
		if (control instanceof Button b && Integer.valueOf(id).equals(b.getData()))
			b.notifyListeners(SWT.Selection, new Event());
		else if (control instanceof Composite c)
			for (Control child : c.getChildren())
				press(child, id);
	}

	/** Runs the action as a click does; @return the questions of the data correlation handler that it asked (title: entries), each cancelled */
	static List<String> click(Callable<?> action) throws Exception {
		List<String> asked = new ArrayList<>();
		// Holds "done" or the thrown Throwable once the action ends; it stays null while the
		// action runs.
		Object[] done = new Object[1];
		// Asynchronous so that the test thread can keep polling while the action blocks in a modal
		// dialog.
		Display.getDefault().asyncExec(() -> {
			try {
				action.call();
				done[0] = "done";
			} catch (Throwable e) {
				done[0] = e;
			}
		});
		// On each poll, any visible handler selection dialog is recorded as its title followed by
		// its sorted table entries, then cancelled. Sorting makes the record independent of the
		// table's order. The wait ends once the action has finished.
		await("the action done", () -> {
			for (Shell shell : Display.getDefault().getShells())
				if (shell.isVisible() && shell.getData() instanceof DCHandlerSelectionDialog) {
					List<String> entries = new ArrayList<>();
					for (TableItem item : SocketUiTest.all(shell, Table.class).get(0).getItems())
						entries.add(item.getText());
					asked.add(shell.getText() + ": " + entries.stream().sorted().toList());
					press(shell, IDialogConstants.CANCEL_ID);
				}
			return done[0] != null;
		});
		// A failure inside the action becomes an AssertionError on the test thread.
		if (done[0] instanceof Throwable e)
			throw new AssertionError(e);
		return asked;
	}

	static Button button(Control control, String text) {
		// Throws if no button under the control carries that text.
		return SocketUiTest.all(control, Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
	}

	static void check(Button button) {
		button.setSelection(true);
		// The Selection event makes the page's listeners react as to a click, which setSelection
		// alone would not do.
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Substitutes the value of the parameter NAME of the request's URI from the built-in data source
	 * of that label, chosen in the editor's wizard and set on its options page; @return the labels of
	 * the Built-in category's data sources that have options pages
	 */
	static List<String> substitute(LoadTestEditor editor, HTTPRequest request, String name, String label, Consumer<Control> options) throws Exception {
		DatacorrelatorSelectionWizardDialog dialog = ui(() -> {
			// The locator covers the "0" after "NAME=". For "/data?t=0&r=0&s=0&d=0" and name t,
			// indexOf("t=0") is 6, so the offset is 6 + 1 + 1 = 8, the position of the 0.
			String text = name + "=0";
			DatacorrelatorSelectionWizardDialog d = new DatacorrelatorSelectionWizardDialog(editor.getSite().getShell(), editor,
					locator(request, "req_uri", request.getUri().indexOf(text) + name.length() + 1, "0"), null, "0");
			d.setBlockOnOpen(false);
			d.open();
			return d;
		});
		List<String> listed = new ArrayList<String>();
		ui(() -> {
			Tree tree = SocketUiTest.all(dialog.getShell(), Tree.class).get(0);
			TreeItem category = tree.getItems()[0];
			// The first category of the tree must be the built-in data sources.
			assertEquals("Built-in Data Sources", category.getText());
			// An Expand event is sent before setExpanded so the tree's listener fills in the
			// category's items.
			Event expand = new Event();
			expand.item = category;
			tree.notifyListeners(SWT.Expand, expand);
			category.setExpanded(true);
			// Labels of the items that have options pages are gathered in tree order, and the item
			// with the label is selected with a Selection event.
			for (TreeItem item : category.getItems()) {
				if (((IDataCorrelatorUIDescriptor) item.getData()).hasOptions())
					listed.add(item.getText());
				if (item.getText().equals(label)) {
					tree.setSelection(item);
					Event select = new Event();
					select.item = item;
					tree.notifyListeners(SWT.Selection, select);
				}
			}
			return null;
		});
		// Waits until the wizard reports the chosen item as its active descriptor.
		await(label + " chosen", () -> dialog.getDatacorrelatorSelectionWizard().getActiveDescriptor() != null
				&& label.equals(dialog.getDatacorrelatorSelectionWizard().getActiveDescriptor().getLabel()));
		ui(() -> {
			// Next leads to the options page, whose control the caller fills in.
			press(dialog.getShell(), IDialogConstants.NEXT_ID);
			options.accept(dialog.getCurrentPage().getControl());
			return null;
		});
		// Waits until the page accepts the values that were entered.
		await(label + "'s options complete", () -> dialog.getCurrentPage().isPageComplete());
		// Finish goes through click, which records any handler question; an empty list means none
		// was asked.
		assertEquals(List.of(), click(() -> {
			press(dialog.getShell(), IDialogConstants.FINISH_ID);
			return null;
		}), "the HTTP adapter substitutes without a question");
		// The dialog exposes the substituter it created on Finish.
		assertNotNull(dialog.getSubstituter(), label);
		return listed;
	}

	/**
	 * The texts that the editor and its framework show (their plug-ins' plugin.properties) say what
	 * they show or ask: none only respells its key, as "Main page" for MainPage.Title or "Substitute
	 * from bdis" for Mnu.SubstituteFrom.BDIS did (the key's words, abbreviations spelled out, in
	 * sentence case, its arguments after a colon); a field's label (ending in a colon) may name it.
	 */
	@Test
	void noTextOfTheEditorOrItsFrameworkOnlyRespellsItsKey() throws Exception {
		// noise holds key words that name the kind of text rather than its content, and spelled
		// maps abbreviations to the words a value would use.
		Set<String> noise = Set.of("label", "lbl", "msg", "title", "dlg", "desc", "dsc", "descr", "tooltip", "tltip", "tip", "hdr", "mnu", "menu", "action", "btn", "button", "text", "acs", "acc");
		Map<String, String> spelled = Map.of("dp", "datapool", "dc", "data correlation", "subst", "substitution", "vp", "verification point",
				"ds", "data source", "dsv", "test data view", "dsw", "test data view", "pref", "preference", "err", "error", "op", "operation");
		List<String> respelled = new ArrayList<String>();
		for (Bundle bundle : List.of(LoadTestEditorPlugin.getInstance().getBundle(), TestEditorPlugin.getDefault().getBundle())) {
			Properties texts = new Properties();
			try (InputStream in = bundle.getEntry("plugin.properties").openStream()) {
				texts.load(in);
			}
			for (String key : texts.stringPropertyNames()) {
				String value = texts.getProperty(key);
				List<String> words = new ArrayList<String>(), said = new ArrayList<String>();
				// A key is split at case changes and non-letters. For example,
				// "Dlg.DPColumn.Title" becomes Dlg, DP, Column, Title; Dlg and Title are noise and
				// DP is spelled out, giving [datapool, column].
				for (String w : key.replaceAll("([a-z])([A-Z])", "$1 $2").replaceAll("([A-Z]+)([A-Z][a-z])", "$1 $2").split("[^A-Za-z]+"))
					if (!w.isEmpty() && !noise.contains(w.toLowerCase()))
						words.addAll(List.of(spelled.getOrDefault(w.toLowerCase(), w.toLowerCase()).split(" ")));
				// Each single-digit placeholder, with an optional ": " before it and ", " after
				// it, becomes a space, so arguments drop out of the comparison.
				String[] valueWords = value.replaceAll("(: )?\\{\\d\\}(, )?", " ").trim().split("[^A-Za-z]+");
				boolean sentenceCase = true;
				for (int i = 0; i < valueWords.length; i++) {
					said.add(valueWords[i].toLowerCase());
					// Sentence case: after the first word, each word is all lower case or all
					// upper case. "Datapool column" qualifies; "Datapool Column" does not.
					sentenceCase &= i == 0 || valueWords[i].equals(valueWords[i].toLowerCase()) || valueWords[i].equals(valueWords[i].toUpperCase());
				}
				// Placeholders may appear only at the end, as ": {0}" optionally followed by more
				// ", {n}", for example "Remove from: {0}".
				boolean argumentsAtTheEnd = !value.contains("{") || value.matches("[^{]*: \\{0\\}(, \\{\\d\\})*");
				// A value of a single word is never flagged, and neither is a field label ending
				// in a colon. The example key above with the value "Datapool column" would be
				// flagged.
				if (said.size() > 1 && said.equals(words) && sentenceCase && argumentsAtTheEnd && !value.endsWith(":"))
					respelled.add(bundle.getSymbolicName() + ": " + key + "=" + value);
			}
		}
		// The failure message lists every offending bundle, key and value.
		assertEquals(List.of(), respelled);
	}

	/** The request of that path, its page put in a loop of three iterations. */
	static HTTPRequest inALoopOfThree(LTTest test, String path) throws Exception {
		HTTPRequest request = request(test, path);
		ui(() -> {
			// The loop repeats three times and is appended at the end of the test. Adding the
			// request's page to the loop's elements moves it out of its old container, since an
			// EMF object has one container.
			CBLoop loop = BehaviorFactory.eINSTANCE.createCBLoop();
			CBLoopConditionIterative thrice = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
			thrice.setIterations(3);
			loop.setLoopCondition(thrice);
			test.getElements().add(loop);
			// The boolean from add is returned only so that the lambda is a Callable.
			return loop.getElements().add((CBActionElement) request.getParent());
		});
		return request;
	}

	@Test
	void theWizardsBuiltInDataSourcesSubstituteARequestWhoseRunSendsTheValuesThatTheirOptionsCompute() throws Exception {
		// The recorded URI carries four parameters, each 0, for the four data sources to replace.
		LoadTestEditor editor = recordAndOpen("computed", proxy -> HttpTestGenerationTest.get(base() + "/data?t=0&r=0&s=0&d=0", proxy));
		HTTPRequest request = inALoopOfThree(editor.getLtTest(), "/data");

		// Truncation is enabled and set to 10 digits, and the run check below reads the sent value
		// as seconds.
		List<String> listed = substitute(editor, request, "t", "Timestamp", page -> {
			check(button(page, LoadTestEditorPlugin.getResourceString("Btn.Enable.Trunc.Label")));
			field(page, LoadTestEditorPlugin.getPluginHelper().getString("Truncate.Label", "13")).setText("10");
		});
		// Only these four built-in data sources have options pages, listed in tree order.
		assertEquals(List.of("Current Date", "Random Number", "Sequential Number", "Timestamp"), listed);
		String name = TestEditorPlugin.getString("Name");
		substitute(editor, request, "r", "Random Number", page -> {
			field(page, name).setText("random");
			field(page, LoadTestEditorPlugin.getResourceString("Lbl.Distr.Uniform.Min")).setText("5");
			field(page, LoadTestEditorPlugin.getResourceString("Lbl.Distr.Uniform.Max")).setText("9");
		});
		substitute(editor, request, "s", "Sequential Number", page -> {
			field(page, name).setText("sequence");
			field(page, LoadTestEditorPlugin.getResourceString("Lbl.InitVal")).setText("100");
			field(page, LoadTestEditorPlugin.getResourceString("Lbl.StepVal")).setText("5");
			// Checked here: each virtual user runs its own sequence.
			check(button(page, LoadTestEditorPlugin.getResourceString("Lbl.ExecutePerUser")));
		});
		substitute(editor, request, "d", "Current Date", page -> {
			field(page, name).setText("date");
			field(page, LoadTestEditorPlugin.getResourceString("Bids.Label.Delta")).setText(""); // no offset
			Button custom = button(page, LoadTestEditorPlugin.getResourceString("Bids.Custom.Label"));
			check(custom);
			// The custom pattern goes into the first Text under the custom button's parent.
			SocketUiTest.all(custom.getParent(), Text.class).get(0).setText("yyyy-MM-dd");
		});
		ui(() -> {
			editor.doSave(new NullProgressMonitor());
			return null;
		});

		seen.clear();
		// Seconds at the start bound the timestamps sent during the run.
		long start = System.currentTimeMillis() / 1000;
		String log = CitrixLaunchTest.launch(project, "computed.testsuite", "run1", null);
		// Three loop iterations give three requests; the launch log is attached on failure.
		assertEquals(3, seen.size(), seen + log);
		for (int i = 0; i < 3; i++) {
			// The run sends no X-Loc or X-Ref header, so both are logged as null.
			Matcher m = Pattern.compile("/data\\?t=(\\d+)&r=(\\d+)&s=(\\d+)&d=([\\d-]+) null null").matcher(seen.get(i));
			assertTrue(m.matches(), seen.get(i));
			long seconds = Long.parseLong(m.group(1));
			assertTrue(seconds >= start && seconds <= System.currentTimeMillis() / 1000, m.group(1));
			assertTrue(Integer.parseInt(m.group(2)) >= 5 && Integer.parseInt(m.group(2)) <= 9, m.group(2));
			// The sequence starts at 100 and steps by 5: 100, 105 and 110 for iterations 0 to 2.
			// The date uses the pattern set in the wizard.
			assertEquals(List.of(String.valueOf(100 + 5 * i), new SimpleDateFormat("yyyy-MM-dd").format(new Date())), List.of(m.group(3), m.group(4)));
		}
	}

	@Test
	void aSequenceThatIsNotPerUserGivesEachNumberOnceToTheVirtualUsersOfARun() throws Exception {
		LoadTestEditor editor = recordAndOpen("shared", proxy -> HttpTestGenerationTest.get(base() + "/shared?s=0", proxy));
		HTTPRequest request = inALoopOfThree(editor.getLtTest(), "/shared");
		substitute(editor, request, "s", "Sequential Number", page -> { // Execute per user left unchecked
			field(page, TestEditorPlugin.getString("Name")).setText("shared");
			field(page, LoadTestEditorPlugin.getResourceString("Lbl.InitVal")).setText("100");
			field(page, LoadTestEditorPlugin.getResourceString("Lbl.StepVal")).setText("5");
		});
		ui(() -> {
			editor.doSave(new NullProgressMonitor());
			return null;
		});
		seen.clear();
		String log = CitrixLaunchTest.launch(project, "shared.testsuite", "run1", null);
		// One user in the launch takes the numbers 100, 105 and 110 in order.
		assertEquals(List.of("/shared?s=100 null null", "/shared?s=105 null null", "/shared?s=110 null null"), seen, log);

		// two virtual users of one run, through the workbench's executor of the launch, on the code that the launch generated
		Path dir = Files.createTempDirectory("shared"), classes = dir.resolve("classes"), deploy = Files.createDirectories(dir.resolve("deploy"));
		String cp = System.getProperty("java.class.path");
		// -proc:none skips annotation processing, and the compiler returns 0 on success.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-nowarn", "-d", classes.toString(), "-cp", cp,
				project.getFile("src/test/shared.java").getLocation().toOSString()));
		// The descriptors resource is copied into the deploy directory, GZIP-compressed, under the
		// name descriptors.xml.
		try (InputStream in = getClass().getResourceAsStream("/kernel/descriptors.xml");
				OutputStream out = new GZIPOutputStream(Files.newOutputStream(deploy.resolve("descriptors.xml")))) {
			in.transferTo(out);
		}
		seen.clear();
		// The executor runs test.shared with two users from the deploy directory, with the
		// compiled classes ahead of the test's classpath.
		FastLoadTestExecutorStub executor = new FastLoadTestExecutorStub("test.shared", 2, deploy.toFile(), 7080, List.of("-cp", classes + File.pathSeparator + cp,
				"-DrptPDDir=" + dir, "-DrptTestLogFile=" + dir.resolve("testlog.xml"), "-DrptExitWaitTime=2000"));
		executor.start();
		// Waits up to 120 seconds for the runner process to end.
		assertTrue(executor.getRunner().waitFor(120, TimeUnit.SECONDS));
		// The number is extracted from each entry and the list is sorted, since the two users'
		// requests interleave. All the numbers have three digits, so the text sort matches the
		// numeric one.
		List<String> numbers = new ArrayList<String>(seen.stream().map(s -> s.replaceAll("/shared\\?s=(\\d+) null null", "$1")).toList());
		Collections.sort(numbers);
		// Two users times three iterations give six requests: one shared sequence from 100 to 125,
		// each number exactly once. runner.out is shown on failure.
		assertEquals(List.of("100", "105", "110", "115", "120", "125"), numbers, Files.readString(deploy.resolve("runner.out")));
	}

	@Test
	void fieldReferencesOfAResponsesLocationHeaderAndContentHarvestTheirWholeValuesWhichALaterRequestSends() throws Exception {
		// Recorded with A1; the run below serves B2, so a B2 reaching /end can only come from
		// harvesting.
		token = "A1";
		LoadTestEditor editor = recordAndOpen("fields", proxy -> {
			HttpTestGenerationTest.get(base() + "/start", proxy);
			Thread.sleep(1000); // the user reads each page before the next
			// /end sends the recorded values as headers, which become the request fields that get
			// substituted.
			HttpURLConnection end = (HttpURLConnection) new URL(base() + "/end").openConnection(proxy);
			end.setRequestProperty("X-Loc", "/go/A1");
			end.setRequestProperty("X-Ref", "tok-A1");
			end.getInputStream().readAllBytes();
		});
		LTTest test = editor.getLtTest();
		HTTPRequest start = request(test, "/start"), end = request(test, "/end");
		assertEquals(List.of(), click(() -> {
			// A response header's field name is "resp_hdr_" followed by the id of its Location
			// header.
			String location = "resp_hdr_" + ((List<HTTPHeader>) start.getResponse().getHeaders()).stream().filter(h -> h.getName().equals("Location")).findFirst().get().getId();
			for (String[] field : new String[][] { { location, "X-Loc", "/go/A1" }, { "resp_content", "X-Ref", "tok-A1" } }) {
				// A field reference: offset 0 and length -1 cover the whole field.
				DCStringLocator at = locator(start, field[0], 0, null);
				// Creating the harvester sets the locator's handler, which must be the HTTP
				// adapter.
				DataSource reference = DataCorrelationUtil.createCorrelationHarvester(at, editor);
				assertEquals(HTTPProtoAdapter.class.getName(), at.getHandler());
				String header = "req_hdr_" + end.getHeaders().stream().filter(h -> h.getName().equals(field[1])).findFirst().get().getId();
				// The whole recorded header value in /end is substituted from the reference
				// harvested from /start.
				DataCorrelationUtil.createSubstituter(at = locator(end, header, 0, field[2]), reference, editor);
				assertEquals(HTTPProtoAdapter.class.getName(), at.getHandler());
			}
			editor.doSave(new NullProgressMonitor());
			return null;
		}), "the HTTP adapter references and substitutes without a question");

		seen.clear();
		token = "B2";
		String log = CitrixLaunchTest.launch(project, "fields.testsuite", "run1", null);
		// With the token at B2, /end carries the Location and content that /start returned during
		// the run.
		assertEquals(List.of("/start null null", "/end /go/B2 tok-B2"), seen, log);
	}

	@Test
	void aTextThatSeveralProtocolsTakeIsAskedAboutWithEachNamedAndItsCancelMakesNothing() throws Exception {
		LoadTestEditor editor = ui(() -> (LoadTestEditor) IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(),
				SocketUiTest.socketTest("asked")));
		SckConnect connect = (SckConnect) SocketUiTest.element(editor, SckConnect.class);
		// The connection's host name is taken by two protocols, so the handler dialog is asked
		// with both; click cancels it, and so no substituter results.
		assertEquals(List.of(LoadTestEditorPlugin.getResourceString("Dlg.Title.false") + ": [Socket, TN3270]"), click(() -> { // the socket and the terminal tests' connection
			assertNull(DataCorrelationUtil.createSubstituter(locator(connect, "connection host name", 0, "localhost"), null, editor));
			return null;
		}));
		// Cancelling leaves the connection with no substituter.
		assertEquals(List.of(), connect.getSubstituters());
		// the Substitute submenu of its host field says its entries in plain words; its more options show the built-in data sources
		assertEquals(List.of(List.of("Select a Data Source...", "Show More Options", "Show Cached Data Sources", "Link with the Test Data View"),
				List.of("Select a Data Source...", "Datapool...", "Built-in Data Source...", "Show Fewer Options", "Show Cached Data Sources", "Link with the Test Data View")), ui(() -> {
			StyledText host = SocketUiTest.all(SocketUiTest.select(editor, SckConnect.class).getDetails(), StyledText.class).stream()
					.filter(t -> t.getText().equals("localhost")).findFirst().orElseThrow();
			// The whole host text is selected before its menu is shown, as a user would select it.
			host.setSelection(0, host.getCharCount());
			List<String> fewer = LoadTestEditorMenuTest.entries(LoadTestEditorMenuTest.show(host.getMenu()), "Substitute");
			LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.show(host.getMenu()), "Substitute", "Show More Options");
			List<String> more = LoadTestEditorMenuTest.entries(LoadTestEditorMenuTest.show(host.getMenu()), "Substitute");
			// Fewer options is restored, so the submenu is left as it was found.
			LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.show(host.getMenu()), "Substitute", "Show Fewer Options");
			return List.of(fewer, more);
		}));
	}

	@Test
	void theDialogThatMapsSubstitutionsToADatapoolsColumnsTakesOkBeforeAnyColumnIsChecked() throws Exception {
		LoadTestEditor editor = ui(() -> (LoadTestEditor) IDE.openEditor(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage(),
				SocketUiTest.socketTest("columns")));
		// A new datapool with no columns, so no column can be checked.
		Datapool datapool = CbdataFactory.eINSTANCE.createDatapool();
		SelectFromDatapoolColumnListDialog dialog = ui(() -> {
			SelectFromDatapoolColumnListDialog d = new SelectFromDatapoolColumnListDialog(editor.getSite().getShell(), datapool, editor,
					new ArrayList<Substituter>(List.of(CbdataFactory.eINSTANCE.createSubstituter())));
			d.setBlockOnOpen(false);
			d.open();
			return d;
		});
		Object[] done = new Object[1];
		// OK is pressed asynchronously because it opens a modal question, which the test thread
		// then answers.
		Display.getDefault().asyncExec(() -> {
			try {
				press(dialog.getShell(), IDialogConstants.OK_ID);
				done[0] = "done";
			} catch (Throwable e) {
				done[0] = e;
			}
		});
		// no column checked for the one substitution: it asks whether to create the column, and closes with OK
		LoadTestEditorActionsTest.answer("the question to create the column", dialog.getShell(), IDialogConstants.OK_ID, shell -> {
		});
		await("OK pressed", () -> done[0] != null);
		assertEquals("done", done[0]);
		// The dialog closed with OK after the question was answered.
		assertEquals(Window.OK, dialog.getReturnCode());
	}
}
