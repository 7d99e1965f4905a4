/*
 * Turns web UI recorder packets into a web UI test in the Eclipse workbench, checks the model that
 * comes out, and then edits, plays back and resolves applications for such tests. context gives
 * the registered generator a stub that writes the test to shop.testsuite in the output container,
 * and app builds the Chrome HTTP application packets that the tests feed to it. Each test starts a
 * MoeskBackend on a free port and puts that port in the moeskBackendPort system property, and
 * clears both in its finally block. The editor test adds a local HTTP page, collects error log
 * entries and error labels, and plays the saved test in Chrome through chromedriver.
 */
package com.ibm.rational.test.rtw.webgui.testgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.moeb.stepgen.StepsGenerator;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceAction;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter.TypeParam;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorMenuTest;
import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.RootStack;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.TestGeneratorStack;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.rtw.webgui.execution.WebUiPlaybackTest;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.impl.WebGuiAppPacketImpl;
import com.ibm.rational.test.rtw.webgui.recorder.packet.impl.WebGuiInWindowPacketImpl;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Stream;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Label;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The web UI recorder's packets of a recording (the application opened in Chrome, a window that it
 * opened, the browser closed) become a web UI test through the registered web UI test generator.
 */
@Tag("eclipse")
class WebGuiTestGenerationTest {

	/**
	 * The id under which the generator must be registered; the first test asserts that it is
	 * listed, and both generation tests create the generator with it.
	 */
	private static final String GENERATOR_ID = "com.ibm.rational.test.rtw.webgui.testgen.webGuiTestGenerator"; //$NON-NLS-1$
	private static final String GRAMMAR = "com.ibm.rational.test.lt.grammar.webgui.moeb"; //$NON-NLS-1$
	/**
	 * Recorder type given to every packet that app and the window packet create.
	 */
	private static final short RECORDER = 1;

	/**
	 * The context is a fixed stub: each call returns the same stack, output container,
	 * configuration and time reference. Log messages and shared components are dropped, and the
	 * session configuration, recorder configuration and annotations are null. A test reads the
	 * generated LTTest back from getStack().getTest() after complete.
	 */
	static ITestGeneratorContext context(IContainer output) {
		// The root stack writes to shop.testsuite in the output container, so any test that uses
		// this context produces that file.
		ITestStack stack = new TestGeneratorStack(new RootStack(output.getFullPath().append("shop.testsuite"), Set.of("mobileweb")), "mobileweb"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ITimeReference time = new TimeReference(0, 1000000000L);
		TestGeneratorConfiguration configuration = new TestGeneratorConfiguration(GENERATOR_ID);
		return new ITestGeneratorContext() {
			public ITestStack getStack() {
				return stack;
			}

			public IContainer getOutputContainer() {
				return output;
			}

			public TestGeneratorConfiguration getConfiguration() {
				return configuration;
			}

			public RecordingSessionConfiguration getRecordingSessionConfiguration() {
				return null;
			}

			public RecorderConfiguration getRecorderConfiguration(short recorderType) {
				return null;
			}

			public void logMessage(LogMessageSeverity severity, String message) {
			}

			public ITimeReference getTimeReference() {
				return time;
			}

			public RecorderAnnotation resolveAnnotation(IRecorderAnnotationPacket annotationPacket) {
				return null;
			}

			public void registerSharedComponent(String key, Object value) {
			}

			public <T> T getSharedComponent(String key, Class<T> type) {
				return null;
			}
		};
	}

	/**
	 * Builds an application packet for host and path, always set to Chrome and HTTP; tests set the
	 * action type themselves, for example CLOSE.
	 */
	private static WebGuiAppPacketImpl app(long time, String host, String path) {
		WebGuiAppPacketImpl p = new WebGuiAppPacketImpl(RECORDER, time, GRAMMAR);
		p.setHostUrl(host);
		p.setAppContext(path);
		p.setBrowserType(WebGuiAppPacket.BROWSER_TYPE.CHROME);
		p.setProtocolType(WebGuiAppPacket.PROTOCOL_TYPE.HTTP);
		return p;
	}

	@Test
	void aRecordingOfAWebApplicationBecomesAWebUiTestHoldingItsSteps() throws Exception {
		// Port 0 lets the backend take a free port, which is then published through
		// moeskBackendPort.
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("webUiRecordings"); //$NON-NLS-1$
			// The project is reused when an earlier run already created it.
			if (!project.exists())
				project.create(null);
			project.open(null);
			// Times are multiples of ms = 1,000,000: the open is stamped 10*ms, the window 20*ms
			// and the close 30*ms, so packet time matches the list order.
			long ms = 1000000L;
			WebGuiInWindowPacketImpl window = new WebGuiInWindowPacketImpl(RECORDER, 20 * ms, GRAMMAR);
			window.setAppTitle("Cart"); //$NON-NLS-1$
			window.setAppUrl("http://127.0.0.1:8181/shop/cart.html"); //$NON-NLS-1$
			WebGuiAppPacketImpl close = app(30 * ms, "127.0.0.1:8181", "shop/index.html"); //$NON-NLS-1$ //$NON-NLS-2$
			close.setActionType(WebGuiAppPacket.ACTION_TYPE.CLOSE);
			// Only the opening packet carries the query "?lang=en"; the closing one has the same
			// host and page without it.
			List<IRecorderPacket> packets = List.of(app(10 * ms, "127.0.0.1:8181", "shop/index.html?lang=en"), window, close); //$NON-NLS-1$ //$NON-NLS-2$

			assertTrue(TestgenCore.INSTANCE.getExtensionRegistry().getTestGenerators().contains(GENERATOR_ID));
			ITestGeneratorContext context = context(project);
			ITestGenerator generator = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createTestGenerator(GENERATOR_ID);
			assertInstanceOf(WebGuiTestGenerator.class, generator);
			// The generator is used in order: initialize with the context, process each packet
			// (each must return true), then complete, which produces the test on the stack.
			generator.initialize(context);
			for (IRecorderPacket packet : packets)
				assertTrue(generator.process(packet), packet.getClass().getSimpleName());
			generator.complete(new NullProgressMonitor());
			LTTest test = context.getStack().getTest();

			List<ApplicationContext> apps = new ArrayList<>();
			// eAllContents returns an Iterator, so a lambda wraps it as an Iterable for the
			// for-each loop.
			for (EObject e : (Iterable<EObject>) () -> test.eAllContents())
				if (e instanceof ApplicationContext)
					apps.add((ApplicationContext) e);
			// Exactly one application context: the window and the close become steps inside the
			// one that the first packet opened.
			assertEquals(1, apps.size());
			ApplicationContext appNode = apps.get(0);
			// the application that the recording made of the address, without the query, which the step keeps
			Application application = ApplicationManager.getApplication(appNode.getAppUID());
			assertNotNull(application);
			assertTrue(application.getWebAddress().contains("127.0.0.1:8181/shop/index.html"), application.getWebAddress()); //$NON-NLS-1$
			assertTrue(appNode.getExePath().getTxtValue().endsWith("?lang=en"), appNode.getExePath().getTxtValue()); //$NON-NLS-1$
			assertEquals("Chrome", parameter(appNode.getParameters(), "RecordedBrowser")); //$NON-NLS-1$ //$NON-NLS-2$

			// the window that the application opened, then the browser closed
			List<CBActionElement> steps = appNode.getSteps();
			// The last two steps: the window container, followed by the close action.
			InWindowContainer container = assertInstanceOf(InWindowContainer.class, steps.get(steps.size() - 2));
			assertEquals("Cart", container.getWindowTitle()); //$NON-NLS-1$
			assertEquals("http://127.0.0.1:8181/shop/cart.html", parameter(container.getParameters(), "url/IWC/GrmPm@Web")); //$NON-NLS-1$ //$NON-NLS-2$
			TestAction closing = assertInstanceOf(TestAction.class, steps.get(steps.size() - 1));
			assertEquals("close", closing.getActionId()); //$NON-NLS-1$
		} finally {
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/**
	 * A generated web UI test in the editor: each element shows its own details without error, the Add
	 * and Insert entries all have texts, and the web grammar's entries insert steps that, filled in,
	 * saved and reloaded, play on the page.
	 */
	@Test
	void theEditorsGrammarEntriesInsertStepsIntoAGeneratedWebUiTestThatPlayAndEachElementShowsItsDetails() throws Exception {
		// Port 0 picks a free port; the page has a text field "name" and a button "go" whose click
		// sets its own text to "Hi " plus the field's value.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); //$NON-NLS-1$
		site.createContext("/greet.html", exchange -> { //$NON-NLS-1$
			byte[] page = "<html><body><input id='name' type='text'><button id='go' onclick=\"this.textContent='Hi '+document.getElementById('name').value\">Go</button></body></html>".getBytes(StandardCharsets.UTF_8); //$NON-NLS-1$
			exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		site.start();
		// Playback below drives Chrome through the chromedriver at this fixed path.
		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver"); //$NON-NLS-1$ //$NON-NLS-2$
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		List<String> problems = new ArrayList<>();
		// Only ERROR statuses that carry an exception other than a CoreException count as
		// problems; error labels found in the editor are added to the same list.
		ILogListener listener = (status, plugin) -> {
			if (status.getSeverity() == IStatus.ERROR && status.getException() != null && !(status.getException() instanceof CoreException))
				problems.add(status.toString());
		};
		Platform.addLogListener(listener);
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("webUiEditing"); //$NON-NLS-1$
			if (!project.exists())
				project.create(null);
			project.open(null);
			// Same host and page as the opening packet, so the close belongs to that application.
			WebGuiAppPacketImpl close = app(30000000L, "127.0.0.1:" + site.getAddress().getPort(), "greet.html"); //$NON-NLS-1$ //$NON-NLS-2$
			close.setActionType(WebGuiAppPacket.ACTION_TYPE.CLOSE);
			ITestGeneratorContext context = context(project);
			ITestGenerator generator = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createTestGenerator(GENERATOR_ID);
			generator.initialize(context);
			for (IRecorderPacket packet : List.of(app(10000000L, "127.0.0.1:" + site.getAddress().getPort(), "greet.html"), close)) //$NON-NLS-1$ //$NON-NLS-2$
				generator.process(packet);
			generator.complete(new NullProgressMonitor());
			// The test is saved and the workspace file refreshed so that the editor opens what
			// generation wrote.
			context.getStack().getTest().save();
			IFile file = project.getFile("shop.testsuite"); //$NON-NLS-1$
			file.refreshLocal(0, null);
			// The three grammar entries looked for under both Add and Insert and then inserted.
			List<String> entries = List.of("Web UI Text Field Step", "Web UI Button Step", "Web UI Button Verification Point"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			SocketUiTest.inEditor(file, editor -> {
				ApplicationContext app = (ApplicationContext) SocketUiTest.element(editor, ApplicationContext.class);
				CBActionElement last = app.getSteps().get(app.getSteps().size() - 1);
				List<String> added = LoadTestEditorMenuTest.entries(LoadTestEditorMenuTest.contextMenu(editor, app), "Add"); //$NON-NLS-1$
				List<String> inserted = LoadTestEditorMenuTest.entries(LoadTestEditorMenuTest.contextMenu(editor, last), "Insert"); //$NON-NLS-1$
				// Each entry must appear in both menus, and neither menu may have an entry with
				// empty text.
				assertTrue(added.containsAll(entries) && inserted.containsAll(entries) && !added.contains("") && !inserted.contains(""), added + " " + inserted); //$NON-NLS-1$ //$NON-NLS-2$
				// Each entry is inserted from the closing step's menu; the casts below take the
				// new steps as indexes 0, 1 and 2, in the entries' order, with the closing step
				// still last.
				for (String entry : entries)
					LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, last), "Insert", entry); //$NON-NLS-1$
				// Selects the test, the application, two of the inserted steps and the closing
				// step, and looks for a label starting with "Error" in each one's details.
				for (Object element : List.of(editor.getTest(), app, app.getSteps().get(0), app.getSteps().get(2), last)) {
					LoadTestEditorMenuTest.select(editor, element);
					for (Label label : SocketUiTest.all(editor.getForm().getActiveLayoutProvider().getDetails(), Label.class))
						if (label.getText().startsWith("Error")) //$NON-NLS-1$
							problems.add(element + ": " + label.getText()); //$NON-NLS-1$
				}
				// the steps filled in as their details would: the name typed, the button clicked, its text checked
				TestAction field = (TestAction) app.getSteps().get(0);
				// The field step types "Ada" into the element with id "name".
				field.setActionId("oninput"); //$NON-NLS-1$
				field.setIdentifiedBy(TestFactory.eINSTANCE.createTestProperty("String", "id", "name")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				field.getParameters().add(TestFactory.eINSTANCE.createTestParameter("String", "newtext", "Ada")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				TestAction button = (TestAction) app.getSteps().get(1);
				button.setActionId("onclick"); //$NON-NLS-1$
				button.setIdentifiedBy(TestFactory.eINSTANCE.createTestProperty("String", "id", "go")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// The check passes when the "go" button's content equals "Hi Ada", which is the
				// text the page sets after the click.
				CheckAction check = (CheckAction) app.getSteps().get(2);
				check.setIdentifiedBy(TestFactory.eINSTANCE.createTestProperty("String", "id", "go")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				TestExpression equals = TestFactory.eINSTANCE.createTestExpression();
				equals.setOperator(TestOperator.EQUALS);
				equals.getOperands().add(TestFactory.eINSTANCE.createTestParameter("String", "content", "Hi Ada")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				check.setExpression(equals);
				editor.doSave(new NullProgressMonitor());
			});
			// Checked only after the editor work, so it covers log errors and error labels
			// together.
			assertTrue(problems.isEmpty(), problems.toString());
			// Reloading from the file checks what was saved rather than the model held in memory.
			LTTest reloaded = LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString());
			DeviceTestSteps played = new StepsGenerator(reloaded).getNextSteps();
			// Adds a "browser" parameter of "Chrome" in front of the first step's parameters,
			// which the player reads as the browser to start.
			DeviceAction start = ((DeviceHWActionStep) played.steps[0]).action;
			start.parameters = Stream.concat(Stream.of(new DeviceParameter("browser", TypeParam.TString, "Chrome")), Stream.of(start.parameters)) //$NON-NLS-1$ //$NON-NLS-2$
					.toArray(DeviceParameter[]::new);
			StringBuilder messages = new StringBuilder();
			TestLogStatus[] statuses = WebUiPlaybackTest.play(played, null, messages);
			// Five statuses, each SUCCESS; on failure the player's messages are shown.
			assertEquals(5, statuses.length, messages::toString);
			assertTrue(Arrays.stream(statuses).allMatch(TestLogStatus.SUCCESS::equals), messages::toString);
		} finally {
			// Undoes every setup step, whether or not the test passed: the listener, the backend,
			// the property and the site.
			Platform.removeLogListener(listener);
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
			site.stop(0);
		}
	}

	/** An application of the context "shop" is not the one of a recording at "shopping/cart.html". */
	@Test
	void aRecordingIsNotBoundToAnApplicationWhoseContextOnlyBeginsItsPath() throws Exception {
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		try {
			Application shop = ApplicationManager.createWebUIApplication(null, "Shop", "http://", "127.0.0.1:8282", "shop", "1.0", "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			// Asks for the application of the path "shopping/cart.html" on the same host, which
			// begins with the text "shop".
			Application found = new ApplicationFinder(null).getApplicationForHost("127.0.0.1:8282", "shopping/cart.html", new java.util.Date(), //$NON-NLS-1$ //$NON-NLS-2$
					WebGuiAppPacket.PROTOCOL_TYPE.HTTP);
			// The application found must be addressed at "/shopping/cart.html", so it is not the
			// "shop" application created above.
			assertTrue(found.getWebAddress().endsWith("/shopping/cart.html"), found.getWebAddress() + " for " + shop.getWebAddress()); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the value of the first parameter with the given identifier; if none matches, it
	 * fails with the identifier and the full list.
	 */
	private static Object parameter(List<TestParameter> parameters, String identifier) {
		for (TestParameter p : parameters)
			if (identifier.equals(p.getIdentifier()))
				return p.getVal();
		throw new AssertionError("no parameter " + identifier + " in " + parameters); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
