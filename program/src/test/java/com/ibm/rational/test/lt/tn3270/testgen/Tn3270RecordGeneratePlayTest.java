package com.ibm.rational.test.lt.tn3270.testgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionIterative;
import com.ibm.rational.test.common.models.behavior.loop.LoopFactory;
import com.ibm.rational.test.lt.codegen.citrix.CitrixLaunchTest;
import com.ibm.rational.test.lt.codegen.core.CodegenPlugin;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.EclipseStorageUnit;
import com.ibm.rational.test.lt.codegen.lttest.lang.LTTestScriptDefinition;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckProcessPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckSendPacket;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewClientWizard;
import com.ibm.rational.test.lt.sdksamples.codegen.socket.SocketCodegenTest;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.RootStack;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.TestGeneratorStack;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.tn3270.codegen.config.Tn3270ExtensionPreferences;
import com.ibm.rational.test.lt.tn3270.codegen.custom.Tn3270CustomVPCreator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorMenuTest;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVPOperator;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CorrelationHarvester;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Substituter;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.testgen.recorder.ui.ClientWizardExtra;
import com.ibm.rational.test.lt.tn3270.testgen.recorder.ui.Tn3270PresettedApplicationWizardPage;
import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStreamTest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.tools.ToolProvider;

import mainframe.Tn3270Host;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A terminal session recorded against the stand-in mainframe (the socket recorder's packets of a
 * terminal that negotiates, gets the logon screen, types its user id, presses Enter and gets the
 * next screen), made into a TN3270 test by the registered TN3270 test generator, with a content
 * check on the next screen as a user adds it; its code, generated by the TN3270 code generation,
 * is run by the kernel against the host: it passes, and fails once the host's next screen lacks
 * the expected text. Opened in the editor, the recorded test's context menu adds the TN3270 elements
 * where their handlers take them. The terminal emulators' clients, which the recorder starts, are
 * refused where they are not installed.
 */
@Tag("eclipse")
class Tn3270RecordGeneratePlayTest {

	private static final String GENERATOR_ID = "com.ibm.rational.test.lt.tn3270.testgen.tn3270TestGenerator"; //$NON-NLS-1$
	private static final short RECORDER = 1;
	private static final int IAC = 0xFF, SE = 0xF0, EOR = 0xEF;

	private static byte[] menuScreen(String title) {
		return TN3270DataStreamTest.bytes(0xF5, 0xC3, 0x11, 0, 0, 0x1D, 0x60, title, 0x11, 0, 80, 0x1D, 0x40, 0x13, 0x11, 0, 95, 0x1D, 0x60);
	}

	/** The bytes that the terminal reads up to those that end with the marker. */
	private static byte[] readUntil(InputStream in, int... end) throws Exception {
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		int matched = 0;
		while (matched < end.length) {
			int b = in.read();
			assertTrue(b >= 0, "the host ended the session");
			read.write(b);
			matched = b == end[matched] ? matched + 1 : b == end[0] ? 1 : 0;
		}
		return read.toByteArray();
	}

	/** A logon screen whose title holds the session's token, at address 7. */
	private static byte[] logonScreen(String token) {
		return TN3270DataStreamTest.bytes(0xF5, 0xC3, 0x11, 0, 0, 0x1D, 0x60, "TOKEN " + token, 0x11, 0, 80, 0x1D, 0x60, "USER:", 0x1D, 0x40, 0x13, 0x11, 0, 95, 0x1D, 0x60);
	}

	/** The packets that the socket recorder writes of a terminal's session with the host, each user action after a screen. */
	private static List<IRecorderPacket> record(int port, byte[]... userActions) throws Exception {
		List<IRecorderPacket> packets = new ArrayList<>();
		long start = System.nanoTime();
		int pid = 4242;
		long socket = 17;
		int ticket = 1;
		packets.add(new SckProcessPacket(RECORDER, 1, ticket, ticket++, 0, "/usr/bin/x3270 127.0.0.1", pid, "/tmp")); //$NON-NLS-1$ //$NON-NLS-2$
		try (Socket terminal = new Socket("127.0.0.1", port)) { //$NON-NLS-1$
			InputStream in = terminal.getInputStream();
			OutputStream out = terminal.getOutputStream();
			packets.add(new SckConnectPacket(RECORDER, System.nanoTime() - start, ticket, ticket++, 0, socket, pid, null, 1000000L,
					"AF_INET", "127.0.0.1", "127.0.0.1", port, terminal.getLocalPort(), 0, 0, 0)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			List<byte[]> exchange = new ArrayList<>(Arrays.asList(
					readUntil(in, IAC, SE), // DO TERMINAL-TYPE, SB TERMINAL-TYPE SEND SE
					concat(TN3270DataStreamTest.bytes(IAC, 0xFB, 24, IAC, 0xFA, 24, 0), // WILL TERMINAL-TYPE, SB TERMINAL-TYPE IS IBM-3278-2 SE
							"IBM-3278-2".getBytes(StandardCharsets.US_ASCII), new byte[] { (byte) IAC, (byte) SE }),
					null, // DO and WILL END-OF-RECORD and BINARY
					TN3270DataStreamTest.bytes(IAC, 0xFB, 25, IAC, 0xFD, 25, IAC, 0xFB, 0, IAC, 0xFD, 0)));
			for (byte[] userAction : userActions) {
				exchange.add(null); // a screen
				exchange.add(userAction);
			}
			exchange.add(null); // the last screen
			for (int i = 0; i < exchange.size(); i++) {
				byte[] data = exchange.get(i);
				if (i % 2 == 1) {
					out.write(data);
					out.flush();
					packets.add(new SckSendPacket(RECORDER, System.nanoTime() - start, ticket, ticket++, data.length, socket, pid, null, data));
					continue;
				}
				if (data == null)
					data = i == 2 ? in.readNBytes(12) : readUntil(in, IAC, EOR);
				packets.add(new SckReceivePacket(RECORDER, System.nanoTime() - start, ticket, ticket++, data.length, socket, pid, null, data, null));
			}
		}
		packets.add(new SckClosePacket(RECORDER, System.nanoTime() - start, ticket, ticket++, 0, socket, pid, null));
		return packets;
	}

	private static byte[] concat(byte[] a, byte[] b, byte[] c) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(a);
		out.writeBytes(b);
		out.writeBytes(c);
		return out.toByteArray();
	}

	/** The test generator context as the core gives it: a stack on a new test, a nanosecond clock. */
	private static ITestGeneratorContext context(List<String> messages) {
		ITestStack stack = new TestGeneratorStack(new RootStack(new org.eclipse.core.runtime.Path("/Tn3270Codegen/Logon.testsuite"), Set.of("tn3270")), "tn3270"); //$NON-NLS-1$ //$NON-NLS-2$
		ITimeReference time = new TimeReference(0, 1000000000L);
		TestGeneratorConfiguration configuration = new TestGeneratorConfiguration(GENERATOR_ID);
		return new ITestGeneratorContext() {
			public ITestStack getStack() {
				return stack;
			}

			public IContainer getOutputContainer() {
				return null;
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
				messages.add(message);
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
	 * The test that the registered TN3270 test generator makes of a session recorded with the host
	 * (its logon screen, the menu and the last screen): the user id typed on the logon screen, the
	 * token on the menu.
	 */
	private static LTTest recordedTest(Tn3270Host host, List<String> messages) throws Exception {
		List<IRecorderPacket> packets = record(host.getPort(),
				TN3270DataStreamTest.bytes(0x7D, 0, 92, 0x11, 0, 87, "ALICE", IAC, EOR), // the user id typed, Enter //$NON-NLS-1$
				TN3270DataStreamTest.bytes(0x7D, 0, 86, 0x11, 0, 81, "T1111", IAC, EOR)); // the token typed on the menu, Enter //$NON-NLS-1$
		ITestGeneratorContext context = context(messages);
		ITestGenerator generator = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createTestGenerator(GENERATOR_ID);
		generator.initialize(context);
		for (IRecorderPacket packet : packets)
			assertTrue(generator.process(packet), packet.getClass().getSimpleName());
		generator.complete(new NullProgressMonitor());
		return context.getStack().getTest();
	}

	private static IProject project() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Tn3270Codegen"); //$NON-NLS-1$
		if (!project.exists())
			project.create(null);
		project.open(null);
		return project;
	}

	@Test
	void aRecordedTerminalSessionEditedAsAUserDoesGeneratesATestThatPlaysBackAndFailsWhereTheScreenTextIsAbsent(@TempDir Path dir) throws Exception {
		List<byte[]> screens = new ArrayList<>(List.of(logonScreen("T1111"), menuScreen("MAIN MENU"), menuScreen("DONE"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try (Tn3270Host host = new Tn3270Host(screens)) {
			List<String> messages = new ArrayList<>();
			LTTest test = recordedTest(host, messages);

			// the connection, the three screens (the first two with their user action) and the close
			List<String> kinds = new ArrayList<>();
			List<Tn3270Screen> recordedScreens = new ArrayList<>();
			for (CBActionElement element : test.getElements()) {
				if (!(element instanceof SckTestElement))
					continue;
				kinds.add(element.getClass().getSimpleName());
				if (element instanceof Tn3270Screen)
					recordedScreens.add((Tn3270Screen) element);
			}
			assertEquals(List.of("Tn3270ConnectImpl", "Tn3270ScreenImpl", "Tn3270ScreenImpl", "Tn3270ScreenImpl", "Tn3270CloseImpl"), kinds, messages.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			assertEquals(host.getPort(), assertInstanceOf(Tn3270Connect.class, recordedScreens.get(0).getConnection()).getPort());
			Tn3270Screen logon = recordedScreens.get(0);
			Tn3270Screen menu = recordedScreens.get(1);

			// as a user edits the test: the screens in a transaction, a sync point on the menu, the
			// logon screen's token harvested and typed on the menu, a check of the menu's title and a
			// custom check of the menu, whose class the editor's creator makes and the user fills in
			CBTransaction transaction = BehaviorFactory.eINSTANCE.createCBTransaction();
			transaction.setName("Session"); //$NON-NLS-1$
			test.getElements().add(test.getElements().indexOf(logon), transaction);
			transaction.getElements().addAll(recordedScreens);
			CBSyncPoint syncPoint = BehaviorFactory.eINSTANCE.createCBSyncPoint();
			syncPoint.setName("Menu reached"); //$NON-NLS-1$
			menu.getElements().add(syncPoint);
			Tn3270CorrelationHarvester token = ModelTn3270CreationUtils.createDefaultTn3270CorrelationHarvester();
			token.setName("token"); //$NON-NLS-1$
			token.setHarvestedAttribute("received screen"); //$NON-NLS-1$
			token.setOffset(7);
			token.setLength(5);
			logon.getDataSources().add(token);
			Tn3270Substituter typed = ModelTn3270CreationUtils.createDefaultTn3270Substituter();
			typed.setSubstitutedAttribute("sent user action"); //$NON-NLS-1$
			typed.setOffset(81);
			typed.setLength(5);
			menu.getUserAction().getSubstituters().add(typed);
			typed.setDataSource(token);
			if (!token.getConsumers().contains(typed))
				token.getConsumers().add(typed);
			Tn3270ContentVP vp = ModelTn3270CreationUtils.createDefaultTn3270ContentVP();
			vp.setName("Menu title"); //$NON-NLS-1$
			vp.setOperator(Tn3270ContentVPOperator.LINE_CONTAINS);
			vp.setOperand("MAIN MENU"); //$NON-NLS-1$
			vp.setLine(0);
			vp.setEnabled(true);
			menu.getVerificationPoints().add(vp);
			Tn3270CustomVP check = ModelTn3270CreationUtils.createDefaultTn3270CustomVP();
			check.setName("Menu check"); //$NON-NLS-1$
			check.setCustomClassName("test.MenuCheck"); //$NON-NLS-1$
			check.setEnabled(true);
			menu.getVerificationPoints().add(check);
			IProject project = project();
			new Tn3270CustomVPCreator().createCustomCode("test.MenuCheck", project.getFolder("src")); //$NON-NLS-1$ //$NON-NLS-2$
			Path checkSource = project.getFile("src/test/MenuCheck.java").getLocation().toFile().toPath(); //$NON-NLS-1$
			Files.writeString(checkSource, Files.readString(checkSource).replace("terminal.getDeviceBuffer() != null", "terminal.getDeviceBuffer().contains(\"MAIN MENU\")")); //$NON-NLS-1$ //$NON-NLS-2$
			test.save();

			IConfigurationExtensionPreferences prefs = CodegenPlugin.getInstance().getPreferencesFor(test.getResources().getFeatures());
			assertInstanceOf(Tn3270ExtensionPreferences.class, prefs);
			LTTestScriptDefinition script = new LTTestScriptDefinition();
			script.init(new Object[] { prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), test.getTest(), project.getFolder("src")) }); //$NON-NLS-1$
			IFile java = ((EclipseStorageUnit) script.mapElementsToStorageUnits().get(0)).getFile();
			String code = Files.readString(java.getLocation().toFile().toPath());
			Path classes = Files.createDirectories(dir.resolve("classes"));
			int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-proc:none", "-d", classes.toString(), "-cp", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					System.getProperty("java.class.path"), java.getLocation().toOSString(), checkSource.toString()); //$NON-NLS-1$
			assertEquals(0, rc, code);
			assertTrue(code.contains("container.add(new KSyncPoint(container, \"Menu reached\""), code); //$NON-NLS-1$
			test.unload();

			// the host gives another token than the recorded one: the menu is typed the one it gave
			screens.set(0, logonScreen("T2222")); //$NON-NLS-1$
			Pattern passed = Pattern.compile("text=\"The expected text was found at line 1.\" verdict=\"1\""); //$NON-NLS-1$
			Pattern failed = Pattern.compile("text=\"The expected text was not found[^\"]*\" verdict=\"2\""); //$NON-NLS-1$
			String log = SocketCodegenTest.play(dir.resolve("same"), classes, "test.Logon"); //$NON-NLS-1$ //$NON-NLS-2$
			String testLog = Files.readString(dir.resolve("same/run/testlog.xml")); //$NON-NLS-1$
			assertTrue(passed.matcher(testLog).find() && !failed.matcher(testLog).find(), code + log + testLog);
			assertTrue(testLog.contains("text=\"Menu check\" verdict=\"1\"") && !testLog.contains("text=\"Menu check\" verdict=\"2\""), testLog); //$NON-NLS-1$ //$NON-NLS-2$
			List<byte[]> userActions = host.getUserActions();
			// the user id typed on the logon screen, the harvested token on the menu
			assertTrue(new String(userActions.get(userActions.size() - 2), "IBM037").contains("ALICE")); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(new String(userActions.get(userActions.size() - 1), "IBM037").contains("T2222"), testLog); //$NON-NLS-1$ //$NON-NLS-2$

			screens.set(1, menuScreen("GOODBYE")); //$NON-NLS-1$
			log = SocketCodegenTest.play(dir.resolve("other"), classes, "test.Logon"); //$NON-NLS-1$ //$NON-NLS-2$
			testLog = Files.readString(dir.resolve("other/run/testlog.xml")); //$NON-NLS-1$
			assertTrue(failed.matcher(testLog).find() && testLog.contains("text=\"Menu check\" verdict=\"2\""), log + testLog); //$NON-NLS-1$
		}
	}

	@Test
	void aScreenInALoopIsPlayedAtEachIterationOfTheWorkbenchsRunWithItsCustomCheckGivenItsServices() throws Exception {
		List<byte[]> screens = new ArrayList<>(List.of(logonScreen("T1111"), menuScreen("MAIN MENU"), menuScreen("DONE"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		try (Tn3270Host host = new Tn3270Host(screens)) {
			LTTest test = recordedTest(host, new ArrayList<>());
			// the menu in a loop of two, its custom check logging through its services
			Tn3270Screen menu = (Tn3270Screen) test.getElements().stream().filter(Tn3270Screen.class::isInstance).skip(1).findFirst().get();
			CBLoop loop = BehaviorFactory.eINSTANCE.createCBLoop();
			loop.setName("Twice"); //$NON-NLS-1$
			CBLoopConditionIterative two = LoopFactory.eINSTANCE.createCBLoopConditionIterative();
			two.setIterations(2);
			loop.setLoopCondition(two);
			test.getElements().add(test.getElements().indexOf(menu), loop);
			loop.getElements().add(menu);
			Tn3270CustomVP check = ModelTn3270CreationUtils.createDefaultTn3270CustomVP();
			check.setName("Logged check"); //$NON-NLS-1$
			check.setCustomClassName("test.LoggedCheck"); //$NON-NLS-1$
			check.setEnabled(true);
			menu.getVerificationPoints().add(check);
			IProject project = project();
			new Tn3270CustomVPCreator().createCustomCode("test.LoggedCheck", project.getFolder("src")); //$NON-NLS-1$ //$NON-NLS-2$
			Path checkSource = project.getFile("src/test/LoggedCheck.java").getLocation().toFile().toPath(); //$NON-NLS-1$
			Files.writeString(checkSource, Files.readString(checkSource).replace("return ", "tes.getTestLogManager().reportMessage(\"menu checked\");\n\t\treturn ")); //$NON-NLS-1$ //$NON-NLS-2$
			test.save();
			test.unload();

			screens.add(2, menuScreen("MAIN MENU")); //$NON-NLS-1$
			String log = CitrixLaunchTest.launch(project, "Logon.testsuite", "loop", null); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(2, log.split("text=\"menu checked\"", -1).length - 1, log); //$NON-NLS-1$
			assertTrue(log.contains("text=\"Logged check\" verdict=\"1\"") && !log.contains("text=\"Logged check\" verdict=\"2\""), log); //$NON-NLS-1$ //$NON-NLS-2$
			// the recording's two user actions, then the run's: the user id, the menu's at each iteration
			assertEquals(5, host.getUserActions().size(), log);
		}
	}

	/** The operand field that the content VP's details show. */
	private static StyledText operand(Composite details) {
		return SocketUiTest.all(details, StyledText.class).stream().filter(StyledText::isVisible).findFirst().get();
	}

	@Test
	void aContentVpAddedOnAScreenThroughTheMenuIsItsCheckWhoseDetailsSetItAndTheRunPassesOnItsTextOnly() throws Exception {
		List<byte[]> screens = new ArrayList<>(List.of(logonScreen("T1111"), menuScreen("MAIN MENU"), menuScreen("DONE"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		List<IStatus> errors = new ArrayList<>();
		ILogListener listener = (status, plugin) -> {
			// a thrown error (the workspace's other builders log what they refuse as CoreExceptions)
			if (status.getSeverity() == IStatus.ERROR && status.getException() != null && !(status.getException() instanceof CoreException))
				errors.add(status);
		};
		try (Tn3270Host host = new Tn3270Host(screens)) {
			LTTest recorded = recordedTest(host, new ArrayList<>());
			recorded.save();
			recorded.unload();
			IProject project = project();
			IFile file = project.getFile("Logon.testsuite"); //$NON-NLS-1$
			file.refreshLocal(0, null);
			Platform.addLogListener(listener);
			SocketUiTest.inEditor(file, editor -> {
				Tn3270Screen menu = (Tn3270Screen) editor.getLtTest().getElements().stream().filter(Tn3270Screen.class::isInstance).skip(1).findFirst().get();
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, menu), "Add", "TN3270 Content Verification Point"); //$NON-NLS-1$ //$NON-NLS-2$
				Tn3270ContentVP vp = assertInstanceOf(Tn3270ContentVP.class, menu.getVerificationPoints().get(0));
				assertTrue(!menu.getElements().contains(vp));
				// its details: its operand in the panel of its operator, then the operator "line contains", part of the first line typed
				LoadTestEditorMenuTest.select(editor, vp);
				Composite details = editor.getForm().getActiveLayoutProvider().getDetails();
				assertEquals("MAIN MENU", operand(details).getText()); //$NON-NLS-1$
				CCombo operator = SocketUiTest.all(details, CCombo.class).get(0);
				operator.select(Tn3270ContentVPOperator.LINE_CONTAINS.getValue());
				operator.notifyListeners(SWT.Selection, new Event());
				LoadTestEditorMenuTest.select(editor, menu);
				LoadTestEditorMenuTest.select(editor, vp);
				assertEquals("MAIN MENU", operand(details).getText()); //$NON-NLS-1$
				operand(details).setText("MAIN"); //$NON-NLS-1$
				assertEquals(Tn3270ContentVPOperator.LINE_CONTAINS, vp.getOperator());
				assertEquals("MAIN", vp.getOperand()); //$NON-NLS-1$
				editor.doSave(new NullProgressMonitor());
			});
			Platform.removeLogListener(listener);
			assertTrue(errors.isEmpty(), errors.toString());
			Pattern passed = Pattern.compile("text=\"The expected text was found at line 1.\" verdict=\"1\""); //$NON-NLS-1$
			String log = CitrixLaunchTest.launch(project, "Logon.testsuite", "vp", null); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(passed.matcher(log).find(), log);
			screens.set(1, menuScreen("GOODBYE")); //$NON-NLS-1$
			log = CitrixLaunchTest.launch(project, "Logon.testsuite", "vpFails", null); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(log.contains("The expected text was not found") && !passed.matcher(log).find(), log); //$NON-NLS-1$
		} finally {
			Platform.removeLogListener(listener);
		}
	}

	@Test
	void theEmulatorClientsAreRefusedWhereTheEmulatorIsNotInstalled() {
		// no Windows registry here to find the emulators in
		for (String client : List.of("pcomClient", "extraClient")) //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(IStatus.ERROR, RecorderCore.INSTANCE.getClientTypeStatus("com.ibm.rational.test.lt.tn3270.testgen." + client).getSeverity(), client); //$NON-NLS-1$
	}

	@Test
	void theExtraClientsWizardPutsTheSessionFileThatTheUserChoseInTheClientsConfiguration(@TempDir Path dir) throws Exception {
		String clientId = "com.ibm.rational.test.lt.tn3270.testgen.extraClient"; //$NON-NLS-1$
		String session = Files.createFile(dir.resolve("host.edp")).toString(); //$NON-NLS-1$
		// the choice that the wizard's page keeps for its next time (its page needs the Windows registry)
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String key = Tn3270PresettedApplicationWizardPage.prefKeyRoot + ClientWizardExtra.BASE_KEY_PREF;
		store.setValue(key + ".SessionsUse", true); //$NON-NLS-1$
		store.setValue(key + ".SessionsLocations", session + Tn3270PresettedApplicationWizardPage.DELIMITER); //$NON-NLS-1$
		try {
			NewClientWizard wizard = RecorderUi.INSTANCE.getExtensionRegistry().createClientWizard(clientId);
			wizard.initialize(new ClientConfiguration(clientId));
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			assertTrue(wizard.performFinish());
			assertEquals(session, wizard.getClientConfiguration().getString("sessionFile")); //$NON-NLS-1$
		} finally {
			store.setToDefault(key + ".SessionsUse"); //$NON-NLS-1$
			store.setToDefault(key + ".SessionsLocations"); //$NON-NLS-1$
		}
	}

	@Test
	void theEditorsContextMenuOffersTheTn3270ElementsWhereTheirHandlersTakeThemAndAddsAConnectionOfItsOwnHandle() throws Exception {
		try (Tn3270Host host = new Tn3270Host(new ArrayList<>(List.of(logonScreen("T1111"), menuScreen("MAIN MENU"), menuScreen("DONE"))))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			LTTest recorded = recordedTest(host, new ArrayList<>());
			recorded.save();
			recorded.unload();
			IFile file = project().getFile("Logon.testsuite"); //$NON-NLS-1$
			file.refreshLocal(0, null);
			SocketUiTest.inEditor(file, editor -> {
				LTTest test = editor.getLtTest();
				Tn3270Screen menu = (Tn3270Screen) test.getElements().stream().filter(Tn3270Screen.class::isInstance).skip(1).findFirst().get();
				List<String> underTest = LoadTestEditorMenuTest.entries(LoadTestEditorMenuTest.contextMenu(editor, test), "Add"); //$NON-NLS-1$
				List<String> underScreen = LoadTestEditorMenuTest.entries(LoadTestEditorMenuTest.contextMenu(editor, menu), "Add"); //$NON-NLS-1$
				assertTrue(underTest.contains("TN3270 Connection") && !underTest.contains("TN3270 Content Verification Point") //$NON-NLS-1$ //$NON-NLS-2$
						&& underScreen.contains("TN3270 Content Verification Point") && !underScreen.contains("TN3270 Connection"), underTest + " " + underScreen); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, test), "Add", "TN3270 Connection"); //$NON-NLS-1$ //$NON-NLS-2$
				assertEquals(2, test.getElements().stream().filter(Tn3270Connect.class::isInstance).map(c -> ((Tn3270Connect) c).getHandle()).distinct().count());
			});
		}
	}
}
