/*
 * Runs, inside an Eclipse workspace, a recording session of the recorder core with
 * CitrixRecorderDelegate as its only recorder. It drives the IcaClientStandIn control to raise a
 * window, a key and a click, then checks the result from several sides: the packets read back from
 * the recording file, their filter and labels in the recording session editor, the test generated
 * from them and reloaded, and how session parameters and the preview button are set. The recording
 * tests all go through record, and recordAndGenerate adds test generation on top of it. waitFor
 * bounds each wait on the asynchronous session or client, while steps, collect and previewButtons
 * flatten a test or a widget tree into lists the assertions compare.
 */
package com.ibm.rational.test.lt.recorder.citrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.core.citrix.kernel.CXPlayer;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixKeyboard;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixMouse;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSession;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogoff;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindow;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixWindowEvent;
import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.core.TestGenerator;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.recorder.citrix.events.ConnectionEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyUpEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseUpEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowActivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCreateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowResizeEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderDelegate;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.RecorderWindow;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.util.TRUtils;
import com.ibm.rational.test.lt.recorder.citrix.recorder.internal.testers.CitrixEventTester;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.ole.win32.IcaClientStandIn;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A recording of the Citrix recorder, started by a recording session of the recorder core, of the
 * events that the Citrix client (its stand-in) raises: a window opening, a key typed, a click. The
 * client is made and connected in the recorder's window as the Citrix client delegate does it.
 */
@Tag("eclipse")
public class CitrixRecordingTest {

	/**
	 * The recorder core reads its extension points once: have it read them again, for the tests after
	 * this one that contribute recorders and packet types of their own.
	 */
	@AfterAll
	static void forgetTheExtensions() throws Exception {
		// The two names must match RecorderPlugin's fields exactly; getDeclaredField throws
		// NoSuchFieldException if either is renamed, and the cleanup then fails.
		for (String name : List.of("recorderExtensionregistry", "packetExtensionRegistry")) {
			Field f = RecorderPlugin.class.getDeclaredField(name);
			// setAccessible lets the reflective write through whatever the fields' access
			// modifiers are.
			f.setAccessible(true);
			f.set(RecorderPlugin.getInstance(), null);
		}
	}

	static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
		// Polls every 100 ms for at most 300 tries, about 30 seconds; the final assertion checks
		// once more, so a condition that never comes true fails with the message what.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), what);
	}

	/** Records a window opening, a key typed and a click through the client's stand-in, into the file of the project. */
	public static IRecordingSession record(IProject project, String file) throws Exception {
		// The same project serves every recording, so it is created only the first time and opened
		// each time.
		if (!project.exists())
			project.create(null);
		project.open(null);
		RecordingSessionConfiguration config = new RecordingSessionConfiguration();
		// The session file is given by its workspace path, the same path callers later load or
		// generate from.
		config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile(file).getFullPath().toString());
		// There is only one recorder configuration, so the recorder fetched below is at index 0.
		config.getRecorderConfigurations().add(new RecorderConfiguration(CitrixRecorderDelegate.ID));
		IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
		session.start();
		// start may return before the session is running, so the state is polled rather than read
		// once.
		waitFor(() -> session.getState() == RecordingSessionState.RUNNING, "running");
		// INSTANCE_PROPERTY yields the CitrixRecorderDelegate behind the first recorder, the
		// object that setClient is called on.
		CitrixRecorderDelegate recorder = (CitrixRecorderDelegate) session.getRecorders().get(0).getProperty(CitrixRecorderDelegate.INSTANCE_PROPERTY);

		// The recorder window loads its icons from the obj16 folder of the core citrix bundle's
		// installed location.
		String icons = FileLocator.getBundleFile(Platform.getBundle("com.ibm.rational.test.lt.core.citrix")).getAbsolutePath() + "/icons/obj16/";
		RecorderWindow window = new RecorderWindow(800, 600, icons, false, CitrixRecorderOptions.SnapshotMode.MANUAL, 10, false, false, false, null);
		CitrixClientOptions options = new CitrixClientOptions(new ClientConfiguration("com.ibm.rational.test.lt.recorder.citrix.citrixClient"));
		// This address is what the ConnectionEvent and the generated login step later report.
		options.getSessionOptions().address = "127.0.0.1";
		// The recorder is given the window and options before the client exists, so the connection
		// made below is one it records.
		recorder.setClient(window, options);
		window.run(() -> {
			ICitrixClient client = window.createClient("Citrix");
			try {
				new CXPlayer(client, window, null).applySessionParameters(options.getSessionOptions());
			} catch (InterruptedException e) {
				// The lambda cannot throw the checked InterruptedException, so it is rethrown
				// unchecked with its cause kept.
				throw new IllegalStateException(e);
			}
			client.connect();
		});
		// waitForClient is given 10000 ms; a null result fails the assertNotNull below.
		IcaClientStandIn ica = IcaClientStandIn.waitForClient(10000);
		assertNotNull(ica, "the client's control");
		waitFor(ica::isConnected, "connected");
		Thread.sleep(500); // the recorder handles the connection on the display's thread

		// Window id 7, caption Notepad, placed at 10,20 with size 300 by 200: these values
		// reappear in the packets, the labels, the details view and the generated steps.
		ica.openWindow(7, "Notepad", 10, 20, 300, 200);
		// Key code 65 is recorded as a key down followed by a key up.
		ica.typeKey(65);
		// The click at 50,60 is recorded as a down and an up of button 1.
		ica.click(50, 60);

		// Callers read the recording file after this returns, so after stopping and disposing the
		// shell the method waits until the session reports TERMINATED.
		session.stop();
		window.run(() -> window.getShell().dispose());
		waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated");
		return session;
	}

	@Test
	void recordsTheSessionEventsInOrder() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("citrixRecordings");
		IRecordingSession session = record(project, "citrix.recsession");

		List<String> packets = new ArrayList<>();
		List<IRecorderPacket> read = new ArrayList<>();
		IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(project.getFile("citrix.recsession")).getContent();
		try {
			// readPacket gives null at the end of the recording.
			for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket()) {
				// Every packet is kept in read for the filter and label checks, while packets only
				// gets the kinds listed below; any other kind is skipped.
				read.add(p);
				if (p instanceof ConnectionEvent c)
					packets.add("connect " + c.getHost());
				else if (p instanceof WindowCreateEvent w)
					packets.add("window " + w.getWindowId() + " " + w.getCaption() + " " + w.getPosX() + "," + w.getPosY());
				else if (p instanceof WindowActivateEvent w)
					packets.add("activate " + w.getWindowId());
				else if (p instanceof KeyDownEvent k)
					packets.add("keyDown " + k.getKeyId());
				else if (p instanceof KeyUpEvent k)
					packets.add("keyUp " + k.getKeyId());
				else if (p instanceof MouseDownEvent m)
					packets.add("mouseDown " + m.getButtonId() + " " + m.getPosX() + "," + m.getPosY());
				else if (p instanceof MouseUpEvent m)
					packets.add("mouseUp " + m.getButtonId() + " " + m.getPosX() + "," + m.getPosY());
			}
		} finally {
			// Closed in finally so the stream is closed even when reading throws.
			in.close();
		}
		// The window create is followed by an activate of the same window 7, and each key press
		// and click gives a down then an up, all in the order they were raised.
		assertEquals(List.of("connect 127.0.0.1", "window 7 Notepad 10,20", "activate 7", "keyDown 65", "keyUp 65",
				"mouseDown 1 50,60", "mouseUp 1 50,60"), packets);
		// getLocation turns the workspace path into a file-system path, so this checks that the
		// file exists on disk.
		assertTrue(new File(project.getFile("citrix.recsession").getLocation().toOSString()).isFile());

		// the recording session editor's filter on the kind of event, and the events' labels and details
		PacketTesterConfiguration anyKey = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.citrix.citrixEventTester");
		// The fragment name <<anyKeyEvent selects key events of either kind, so the key down and
		// key up give 2.
		anyKey.setString("fragmentName", "<<anyKeyEvent");
		PacketTesterContext keys = new PacketTesterContext(anyKey);
		assertEquals(2, read.stream().filter(keys::evaluate).count());
		PacketTesterConfiguration created = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.citrix.citrixEventTester");
		// The create event's XML name selects only window-create packets, and the single window
		// gives 1.
		created.setString("fragmentName", new WindowCreateEvent().getXmlName());
		assertEquals(1, read.stream().filter(new PacketTesterContext(created)::evaluate).count());
		IRecorderPacket created7 = read.stream().filter(p -> p instanceof WindowCreateEvent).findFirst().get();
		IRecorderPacket down = read.stream().filter(p -> p instanceof MouseDownEvent).findFirst().get();
		List<String> texts = new ArrayList<>();
		// The UI contributor is looked up by CitrixEventTester.PACKET_ID.
		IRecorderPacketUiContributor ui = RecorderUi.INSTANCE.getExtensionRegistry().createRecorderPacketUiContributor(CitrixEventTester.PACKET_ID);
		// Labels and widgets are made on the display's thread through syncExec, which blocks until
		// the work is done, so texts is filled before the assertions run.
		Display.getDefault().syncExec(() -> {
			texts.add(ui.getLabel(created7));
			texts.add(ui.getLabel(down));
			Shell shell = new Shell(Display.getDefault());
			FormToolkit toolkit = new FormToolkit(Display.getDefault());
			try {
				// The details control type is taken from the packet, so this builds the details
				// view for a window create.
				IRecorderPacketDetailsControl details = ui.createDetailsControl(ui.getControlType(created7));
				details.createControl(shell, toolkit);
				details.setInput(created7, session);
				collect(shell, texts);
			} finally {
				// Toolkit and shell are disposed in finally, so a failure does not leave widgets
				// behind on the shared display.
				toolkit.dispose();
				shell.dispose();
			}
		});
		// The first two entries are the labels; the rest are the widget texts collected from the
		// details view.
		assertEquals(List.of("Window 7 created: Notepad", "Mouse down (50, 60)"), texts.subList(0, 2));
		// The details view must show the caption and the window's width and height as text, in any
		// order.
		assertTrue(texts.containsAll(List.of("Notepad", "300", "200")), texts.toString());
	}

	/** The recorder that a second recording's window and snapshot settings reach is that recording's own. */
	@Test
	void aSecondRecordingReachesItsOwnRecorder() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("citrixRecordings");
		// The first recording runs to TERMINATED before the second one starts.
		record(project, "first.recsession");
		IRecordingSession second = record(project, "second.recsession");
		// getInstance must return the second session's delegate, not the first one's.
		assertSame(second.getRecorders().get(0).getProperty(CitrixRecorderDelegate.INSTANCE_PROPERTY), CitrixRecorderDelegate.getInstance());
	}

	/** Records the events into name.recsession and generates the Citrix test name.testsuite of it. */
	public static LTTest recordAndGenerate(IProject project, String name) throws Exception {
		IRecordingSession session = record(project, name + ".recsession");
		TestGenerationConfiguration config = new TestGenerationConfiguration();
		// Both are workspace paths: the recording to read and the test suite to write.
		config.setString(TestGenerationConfiguration.RECORDING_SESSION_FILE_PROPERTY, project.getFile(name + ".recsession").getFullPath().toString());
		config.setString(TestGenerationConfiguration.OUTPUT_TEST_PROPERTY, project.getFile(name + ".testsuite").getFullPath().toString());
		// Copied into a HashSet because Set.of is unmodifiable and the auxiliary generators are
		// added next.
		Set<String> generators = new HashSet<>(Set.of("com.ibm.rational.test.lt.testgen.citrix.citrixTestGenerator"));
		ITestGenerationConfigurator configurator = TestgenCore.INSTANCE.createTestGenerationConfigurator(session);
		// The assertion stops the run before generation if this session is not offered the Citrix
		// generator.
		assertTrue(configurator.getPossibleTestGenerators().containsAll(generators), "the Citrix generator is offered");
		generators.addAll(configurator.getAuxiliaryTestGenerators());
		for (String id : generators)
			config.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(id));
		// The required converters are asked for the full set of generators, auxiliaries included,
		// so this call must come after addAll.
		config.getPacketConverterConfigurations().addAll(configurator.getRequiredConverters(generators));
		// NullProgressMonitor discards the progress reports of the generation.
		return new TestGenerator(config, null, null).generateTest(new NullProgressMonitor());
	}

	/**
	 * The recording's events, through the Citrix test generator as the recorder's update action
	 * configures it, become a Citrix test of those steps in that order, saved and loaded back with
	 * their values.
	 */
	@Test
	void generatesTheTestOfTheRecordedSteps() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("citrixRecordings");
		LTTest test = recordAndGenerate(project, "generated");

		// Login and logoff frame the session, and the window step is followed by its created and
		// activated events and the key and mouse steps in recording order.
		List<String> expected = List.of("login 127.0.0.1", "window 7 Notepad (10, 20) 300x200", "created", "activated",
				"key down 65", "key up 65", "mouse down 1 (50, 60)", "mouse up 1 (50, 60)", "logoff");
		assertEquals(expected, steps(test));
		// The generated test also carries a CitrixOptions among its options.
		assertTrue(test.getOptions().stream().anyMatch(o -> o instanceof CitrixOptions));
		// Loading the saved suite and comparing the same list checks that each step's values
		// survive being written to the file.
		LTTest loaded = com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory.eINSTANCE.loadLTTest(
				project.getFile("generated.testsuite").getFullPath().toString());
		assertEquals(expected, steps(loaded));
	}

	/** The steps of the Citrix session of the test, in order. */
	static List<String> steps(LTTest test) {
		List<String> steps = new ArrayList<>();
		// Takes the first CitrixSession of the test; get throws NoSuchElementException if there is
		// none.
		CitrixSession session = (CitrixSession) test.getElements().stream().filter(e -> e instanceof CitrixSession).findFirst().get();
		for (Object e : session.getElements()) {
			if (e instanceof CitrixSessionLogin l)
				steps.add("login " + l.getServerAddress());
			else if (e instanceof CitrixSessionLogoff)
				steps.add("logoff");
			else if (e instanceof CitrixWindow w) {
				// A window step is listed right before its own child events.
				steps.add("window " + w.getWinId() + " " + w.getCaption() + " (" + w.getPosX() + ", " + w.getPosY() + ") " + w.getWidth() + "x" + w.getHeight());
				for (Object c : w.getElements()) {
					// Window events other than create and activate are listed as window event, and
					// element kinds not handled here are left out.
					if (c instanceof CitrixWindowEvent we)
						steps.add(we.getKindOfEvent() == CitrixWindowEvent.CREATE ? "created" : we.getKindOfEvent() == CitrixWindowEvent.ACTIVATE ? "activated" : "window event");
					else if (c instanceof CitrixKeyboard k)
						steps.add((k.isKeyDown() ? "key down " : "key up ") + k.getKeyCode());
					else if (c instanceof CitrixMouse m)
						steps.add((m.getEventType() == CitrixMouse.DOWN ? "mouse down " : "mouse up ") + m.getButtonId() + " (" + m.getPosX1() + ", " + m.getPosY1() + ")");
				}
			}
		}
		return steps;
	}

	/** The texts shown in a control and its children. */
	static void collect(Control c, List<String> texts) {
		// Only Text and StyledText add entries; other controls add nothing of their own.
		if (c instanceof Text t)
			texts.add(t.getText());
		else if (c instanceof StyledText t)
			texts.add(t.getText());
		// Recurses depth-first, so texts come in the order of the children.
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				collect(child, texts);
	}

	/** An ICA file says where to connect: a server or application given with it is ignored, and said so. */
	@Test
	void sessionParametersOfAnIcaFile() throws Exception {
		String icons = FileLocator.getBundleFile(Platform.getBundle("com.ibm.rational.test.lt.core.citrix")).getAbsolutePath() + "/icons/obj16/";
		RecorderWindow window = new RecorderWindow(800, 600, icons, false, CitrixRecorderOptions.SnapshotMode.MANUAL, 10, false, false, false, null);
		CXSessionOptions so = new CXSessionOptions();
		// The arrays carry results out of the lambda, which cannot assign the test's local
		// variables.
		String[] ignored = new String[3];
		String[] program = new String[2];
		window.run(() -> {
			ICitrixClient client = window.createClient("Citrix");
			CXPlayer player = new CXPlayer(client, window, null);
			try {
				so.icaFile = "/tmp/session.ica";
				so.address = "10.0.0.1";
				so.application = "Notepad";
				ignored[0] = player.applySessionParameters(so);
				so.icaFile = null;
				so.initialProgram = "calc.exe";
				// Without an ICA file nothing is ignored, and initialProgram calc.exe becomes the
				// client's initial program.
				ignored[1] = player.applySessionParameters(so);
				program[0] = client.getPropertyInitialProgram();
				so.address = null;
				// With the address cleared as well, the application Notepad becomes the initial
				// program instead of calc.exe, and still nothing is ignored.
				ignored[2] = player.applySessionParameters(so);
				program[1] = client.getPropertyInitialProgram();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			window.getShell().dispose();
		});
		// Confirms that the control for this window was created within 10000 ms.
		assertNotNull(IcaClientStandIn.waitForClient(10000), "the client's control");
		assertEquals("address=10.0.0.1;application=Notepad", ignored[0]);
		assertEquals("", ignored[1]);
		assertEquals("calc.exe", program[0]);
		assertEquals("", ignored[2]);
		assertEquals("Notepad", program[1]);
	}

	/** A window resize is labelled in the recording session editor with its new size. */
	@Test
	void labelsAWindowResize() throws Exception {
		WindowResizeEvent resize = new WindowResizeEvent();
		resize.setWindowId(7);
		resize.setNewWidth(640);
		resize.setNewHeight(480);
		IRecorderPacketUiContributor ui = RecorderUi.INSTANCE.getExtensionRegistry().createRecorderPacketUiContributor(CitrixEventTester.PACKET_ID);
		List<String> texts = new ArrayList<>();
		// getLabel runs on the display's thread through syncExec, which returns only after the
		// label has been added.
		Display.getDefault().syncExec(() -> texts.add(ui.getLabel(resize)));
		assertEquals(List.of("Window 7 resized: 640 x 480"), texts);
	}

	/** A recorder's window opened with its preview shown has its preview button pressed. */
	@Test
	void thePreviewButtonOfAShownPreviewIsPressed() throws Exception {
		String icons = FileLocator.getBundleFile(Platform.getBundle("com.ibm.rational.test.lt.core.citrix")).getAbsolutePath() + "/icons/obj16/";
		// The fourth argument is true here and false in the other windows, which opens this window
		// with its preview shown.
		RecorderWindow window = new RecorderWindow(800, 600, icons, true, CitrixRecorderOptions.SnapshotMode.MANUAL, 10, false, false, false, null);
		List<Boolean> pressed = new ArrayList<>();
		window.run(() -> {
			previewButtons(window.getShell(), pressed);
			window.getShell().dispose();
		});
		// Exactly one preview button is expected, and it is pressed.
		assertEquals(List.of(true), pressed);
	}

	/** Whether each preview button in a control and its children is pressed. */
	static void previewButtons(Control c, List<Boolean> pressed) {
		if (c instanceof ToolBar bar)
			for (ToolItem item : bar.getItems())
				if (TRUtils.TR("RECO_PREVIEW").equals(item.getToolTipText()))
					pressed.add(item.getSelection());
		if (c instanceof Composite comp)
			for (Control child : comp.getChildren())
				previewButtons(child, pressed);
	}
}
