/*
 * Exercises the mobile recording path end to end against the running workbench: a recording of two
 * gestures and one GPS reading, packed as the device's recorder packs it, is uploaded and turned
 * into a test whose steps point into a gestures file. The first test uploads over HTTP while a
 * recording session runs and then generates the test from that session. The next two upload
 * straight into the recording logs and drive the wizard instead, and the second of them also edits
 * and replays the result. All three share the project moebRecordings and the system property
 * moeskBackendPort, which backendWithTheApplication sets and each test clears in its finally
 * block. The last test only checks what the recorder UI registry offers.
 */
package com.ibm.rational.test.lt.testgen.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.codegen.moeb.stepgen.StepsGenerator;
import com.ibm.rational.test.lt.core.moeb.gestures.Gesture;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorMenuTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.socket.SocketUiTest;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureData;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureIO;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLibrary;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureLine;
import com.ibm.rational.test.lt.core.moeb.gestures.GesturePoint;
import com.ibm.rational.test.lt.core.moeb.typeext.ExtendedTypeManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.recording.ApplicationRecording;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.RecordingLogsManager;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.moesk.device.MoebDevice;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.models.moeb.packet.IMoebPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.moeb.client.MoebApplicationClientDelegate;
import com.ibm.rational.test.lt.recorder.moeb.recorder.MoebRecorderDelegate;
import com.ibm.rational.test.lt.recorder.moeb.ui.wizards.MoebApplicationWizard;
import com.ibm.rational.test.lt.recorder.moeb.ui.wizards.MoebRecorderWizard;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;
import com.ibm.rational.test.lt.recorder.moeb.ui.wizards.CreateTestFromRecordingLogsWizard;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;
import com.ibm.rational.test.lt.testgen.core.TestGenerator;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActionParameter;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.CloneReference;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.LocationClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.MotionEventClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.TouchPoint;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ViewAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.RootClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewGroupClone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.Servlet;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A recording of gestures on an Android application, as a device (the device's stand-in) uploads
 * it to the workbench's services while the mobile recorder records, becomes a test: one step a
 * gesture, its motion parameter naming the gesture in the test's gestures file, which holds the
 * recorded points.
 */
@Tag("eclipse")
class MoebGestureRecordingTest {

	/**
	 * Uid given to the application in the back end and to every upload; gestures() checks that the
	 * generated application context carries it.
	 */
	private static final String APP = "app-shop"; //$NON-NLS-1$

	/** A gesture on the view 2 of the capture 1: one motion a list of pointers (index, x, y), at the times. */
	private static ViewAction gesture(long start, int[][][] motions) {
		// The CloneReference(2, 1) points at the canvas that recording() builds, with viewUid 2 in
		// hierarchy 1. The end time adds 100 ms per motion, so start 1000 with three motions ends
		// at 1300, while the last motion is stamped 1200.
		ViewAction action = new ViewAction("Hover", new CloneReference(2, 1), start, start + 100 * motions.length); //$NON-NLS-1$
		ArrayList<MotionEventClone> list = new ArrayList<>();
		// Each motion becomes one MotionEventClone. Its second argument is 0 for the first motion,
		// 1 for the last and 2 for any in between: three motions give 0, 2, 1 and two give 0, 1. A
		// single motion gets 0, because the first test wins.
		for (int m = 0; m < motions.length; m++) {
			TouchPoint[] ptr = new TouchPoint[motions[m].length];
			for (int p = 0; p < ptr.length; p++)
				ptr[p] = new TouchPoint(motions[m][p][0], motions[m][p][1], motions[m][p][2]);
			// Motion m is stamped start + 100 * m, so 1000, 1100 and 1200 for the first gesture;
			// the test expects these back as point times 0, 100 and 200.
			list.add(new MotionEventClone(start, m == 0 ? 0 : m == motions.length - 1 ? 1 : 2, ptr, start + 100 * m));
		}
		// The list is stored under "motionEvent", the identifier that gestures() expects on the
		// generated step's first parameter.
		action.parameters = new Hashtable<>();
		action.parameters.put("motionEvent", new ActionParameter("MotionEvent", list)); //$NON-NLS-1$ //$NON-NLS-2$
		return action;
	}

	/** The recording as the device's recorder writes it: actions, the hierarchy capture they refer to, a GPS fix. */
	private static File recording() throws Exception {
		// A root group (view 1) with a single child canvas (view 2), both in hierarchy 1, so the
		// actions' reference to view 2 of capture 1 resolves.
		ViewGroupClone root = new ViewGroupClone();
		root.viewUid = 1;
		root.hierarchyUid = 1;
		ViewClone canvas = new ViewClone();
		canvas.viewUid = 2;
		canvas.hierarchyUid = 1;
		root.children = new ViewClone[] { canvas };
		RootClone capture = new RootClone();
		capture.hierarchy = root;
		// Entries go in as hierarchy, first gesture, location, second gesture, with times 1000,
		// 3000 and 5000. This is the order gestures() expects the steps in: Hover, gpsfix, Hover.
		File zip = File.createTempFile("recording", ".zip"); //$NON-NLS-1$ //$NON-NLS-2$
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			entry(out, "hierarchy/h1.dat", capture); //$NON-NLS-1$
			// One pointer (index 0) through (10,20), (30,40) and (50,60). These are exactly the
			// points the first test reads back from the gestures file.
			entry(out, "action/a1.dat", gesture(1000, new int[][][] { { { 0, 10, 20 } }, { { 0, 30, 40 } }, { { 0, 50, 60 } } })); //$NON-NLS-1$
			LocationClone fix = new LocationClone();
			fix.timestamp = 3000;
			fix.mProvider = "gps"; //$NON-NLS-1$
			// This latitude comes back as the value of the gpsfix step's first parameter.
			fix.mLatitude = 48.85;
			fix.mLongitude = 2.35;
			entry(out, "data/l1.dat", fix); //$NON-NLS-1$
			// Two pointers (0 and 1) over two motions, moving apart horizontally. The result
			// should be a gesture of two lines, each with two points.
			entry(out, "action/a2.dat", gesture(5000, new int[][][] { { { 0, 100, 100 }, { 1, 200, 100 } }, //$NON-NLS-1$
					{ { 0, 90, 100 }, { 1, 210, 100 } } }));
		}
		return zip;
	}

	/**
	 * Each entry gets its own ObjectOutputStream, so each entry starts with its own serialization
	 * header. The stream is flushed so its buffered bytes land in the entry before closeEntry. It
	 * is not closed, because closing it would close the zip stream.
	 */
	private static void entry(ZipOutputStream out, String name, Serializable object) throws Exception {
		out.putNextEntry(new ZipEntry(name));
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(object);
		oos.flush();
		out.closeEntry();
	}

	/**
	 * Polls up to 300 times at 100 ms, about 30 s in all. The condition is checked once more for
	 * the assertion, so it still passes if it turns true during the last sleep.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition, String what) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean(), what);
	}

	/** The mobile services of the workbench's server (devices, recording logs), on 127.0.0.1. */
	private static Server services() throws Exception {
		// No port is set on the connector; the test reads the bound port back with getLocalPort
		// before building the device's URL.
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1"); //$NON-NLS-1$
		server.addConnector(connector);
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		// Only Service elements of this extension point whose alias ends in IDeviceService or
		// IRecordingLogsService are mounted. Each one is served at "/" plus its alias, with its
		// handler servlet taking every subpath.
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.rational.test.lt.server.RPTServerRestService")) { //$NON-NLS-1$
			String alias = e.getAttribute("alias"); //$NON-NLS-1$
			if ("Service".equals(e.getName()) && (alias.endsWith("IDeviceService") || alias.endsWith("IRecordingLogsService"))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new ServletContextHandler(contexts, "/" + alias).addServlet(new ServletHolder((Servlet) e.createExecutableExtension("handler")), "/*"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		server.setHandler(contexts);
		// Started before it is returned; the caller stops it in a finally block.
		server.start();
		return server;
	}

	/** The back end that keeps the workbench's applications, with the recorded application in it. */
	private static MoeskBackend backendWithTheApplication() throws Exception {
		// The port the back end reports is published as moeskBackendPort, and every test clears
		// that property in its finally block.
		MoeskBackend backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		Application shop = ApplicationFactory.eINSTANCE.createApplication();
		shop.setUid(APP);
		shop.setName("Shop"); //$NON-NLS-1$
		shop.setOperatingSystem(ApplicationOS.ANDROID);
		// addApplication answers with the uid it stored, which must be APP.
		assertEquals(APP, ApplicationServiceUtils.addApplication(shop));
		return backend;
	}

	/** The gestures of the generated test, one a step on the view with its gesture read from the test's gestures file. */
	private static List<Gesture> gestures(LTTest test) throws Exception {
		// Collects from the whole containment tree of the test, in traversal order.
		List<ApplicationContext> apps = new ArrayList<>();
		List<TestAction> steps = new ArrayList<>();
		// The lambda wraps eAllContents as an Iterable so a for-each loop can walk it; it yields a
		// fresh iterator each time it is called.
		for (EObject e : (Iterable<EObject>) () -> test.eAllContents()) {
			if (e instanceof ApplicationContext)
				apps.add((ApplicationContext) e);
			else if (e instanceof TestAction)
				steps.add((TestAction) e);
		}
		assertEquals(1, apps.size());
		assertEquals(APP, apps.get(0).getAppUID());
		// Three steps are expected in recording order, the location step between the two gestures.
		assertEquals(List.of("Hover", "gpsfix", "Hover"), steps.stream().map(TestAction::getActionId).toList(), "a step a gesture, and the fix"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Index 1 is the location step. Removing it leaves only the gesture steps for the loop
		// below, after its latitude is checked.
		TestAction fix = steps.remove(1);
		assertEquals(48.85, fix.getParameters().get(0).getVal());
		List<Gesture> gestures = new ArrayList<>();
		for (TestAction step : steps) {
			assertEquals("android.view.View", step.getObjectID()); //$NON-NLS-1$
			assertEquals("Hover", step.getActionId()); //$NON-NLS-1$
			TestParameter motion = step.getParameters().get(0);
			assertEquals("motionEvent", motion.getIdentifier()); //$NON-NLS-1$
			assertEquals("Ext:motion", motion.getParamType()); //$NON-NLS-1$
			// The motion parameter holds an encoded string. The "motion" extended type decodes it
			// into the workspace path of the gestures file and the uid of the gesture within it.
			GestureData data = (GestureData) ExtendedTypeManager.getType("motion").decode((String) motion.getVal()); //$NON-NLS-1$
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(data.getResourcePath()));
			GestureLibrary library;
			try (InputStream in = file.getContents()) {
				// The whole library is read from the file's contents, and the stream is closed by
				// try-with-resources.
				library = GestureIO.read(in);
			}
			Gesture gesture = library.getGesture(data.getGestureUID());
			// A missing uid fails with the uid as the message.
			assertNotNull(gesture, data.getGestureUID());
			gestures.add(gesture);
		}
		return gestures;
	}

	@Test
	void aRecordingOfGesturesUploadedWhileRecordingGeneratesATestHoldingThem() throws Exception {
		MoeskBackend backend = backendWithTheApplication();
		try {
			// The project is shared by all three wizard and recording tests, so it is created only
			// if absent and then opened.
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("moebRecordings"); //$NON-NLS-1$
			if (!project.exists())
				project.create(null);
			project.open(null);
			RecordingSessionConfiguration config = new RecordingSessionConfiguration();
			// The session writes gestures.recsession into the project, with the mobile recorder as
			// its only recorder.
			config.setString(RecordingSessionConfiguration.REC_SESSION_PATH, project.getFile("gestures.recsession").getFullPath().toString()); //$NON-NLS-1$
			config.getRecorderConfigurations().add(new RecorderConfiguration(MoebRecorderDelegate.ID));
			IRecordingSession session = RecorderCore.INSTANCE.createRecordingSession(config);
			session.start();
			// The upload must happen while the session is RUNNING for its packets to land in this
			// session.
			waitFor(() -> session.getState() == RecordingSessionState.RUNNING, "running"); //$NON-NLS-1$

			// the device registers at the workbench's services and uploads its recording
			Server services = services();
			try {
				// The base URL is built from the port the connector actually bound.
				MoebDevice phone = new MoebDevice("http://127.0.0.1:" + ((ServerConnector) services.getConnectors()[0]).getLocalPort() + "/", //$NON-NLS-1$ //$NON-NLS-2$
						"device-1", "Phone"); //$NON-NLS-1$ //$NON-NLS-2$
				// The device registers before uploading, so the services know it when the
				// recording arrives.
				phone.register();
				// The answer is the services' reply text, and it must echo the recording uid
				// rec-1.
				String answer = phone.uploadRecording(recording(), APP, "rec-1"); //$NON-NLS-1$
				assertTrue(answer.contains("\"recording_uid\":\"rec-1\""), answer); //$NON-NLS-1$
			} finally {
				// Run even when the upload fails, so neither the server nor device-1 outlives the
				// test.
				services.stop();
				DeviceManager.removeDevice("device-1"); //$NON-NLS-1$
			}
			session.stop();
			// The session's content is read only after it reaches TERMINATED.
			waitFor(() -> session.getState() == RecordingSessionState.TERMINATED, "terminated"); //$NON-NLS-1$
			// the recording session's packets, as its editor labels them
			List<String> labels = new ArrayList<>();
			// Labels come from the UI contributor registered for mobile packets; only MoebPacket
			// instances are counted below.
			IRecorderPacketUiContributor ui = RecorderUi.INSTANCE.getExtensionRegistry().createRecorderPacketUiContributor(IMoebPacket.ID);
			IPacketInputStream in = RecorderCore.INSTANCE.loadRecordingSession(project.getFile("gestures.recsession")).getContent(); //$NON-NLS-1$
			try {
				// Reads until readPacket returns null; the stream is closed in the finally block.
				for (IRecorderPacket p = in.readPacket(); p != null; p = in.readPacket())
					if (p instanceof MoebPacket)
						labels.add(ui.getLabel(p));
			} finally {
				in.close();
			}
			// the application's, the device's, the gestures' and the fix's
			assertEquals(java.util.Collections.nCopies(5, "Android action"), labels); //$NON-NLS-1$

			TestGenerationConfiguration generation = new TestGenerationConfiguration();
			generation.setString(TestGenerationConfiguration.RECORDING_SESSION_FILE_PROPERTY, project.getFile("gestures.recsession").getFullPath().toString()); //$NON-NLS-1$
			generation.setString(TestGenerationConfiguration.OUTPUT_TEST_PROPERTY, project.getFile("gestures.testsuite").getFullPath().toString()); //$NON-NLS-1$
			// The configurator is derived from the session just recorded, and it offers the
			// generators and converters that fit the session.
			ITestGenerationConfigurator configurator = TestgenCore.INSTANCE.createTestGenerationConfigurator(session);
			// Copied into a HashSet because a Set.of set is immutable and the auxiliary generators
			// are added to it next.
			Set<String> generators = new java.util.HashSet<>(Set.of("com.ibm.rational.test.lt.testgen.moeb.moebTestGenerator")); //$NON-NLS-1$
			assertTrue(configurator.getPossibleTestGenerators().containsAll(generators), "the mobile generator is offered"); //$NON-NLS-1$
			generators.addAll(configurator.getAuxiliaryTestGenerators());
			for (String id : generators)
				generation.getTestGeneratorConfigurations().add(new TestGeneratorConfiguration(id));
			// Converters are requested for the full generator set, the mobile generator plus its
			// auxiliaries.
			generation.getPacketConverterConfigurations().addAll(configurator.getRequiredConverters(generators));
			// Generates the test and returns it in memory; gestures.testsuite is the configured
			// output.
			LTTest test = new TestGenerator(generation, null, null).generateTest(new NullProgressMonitor());

			List<Gesture> gestures = gestures(test);
			// the first gesture: one finger through three points, 100 ms apart
			List<GestureLine> lines = gestures.get(0).getLines();
			// The first gesture was recorded with one pointer, so it has one line. Its point times
			// are relative to the gesture's start: 1000, 1100 and 1200 become 0, 100 and 200.
			assertEquals(1, lines.size());
			List<String> points = new ArrayList<>();
			for (GesturePoint p : lines.get(0).getPoints())
				points.add(p.getX() + "," + p.getY() + "@" + p.getTimeMs()); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(List.of("10,20@0", "30,40@100", "50,60@200"), points); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// the second: two fingers apart
			assertEquals(2, gestures.get(1).getLines().size());
			// The second gesture has one line per pointer, and each line has one point per motion.
			assertEquals(2, gestures.get(1).getLines().get(0).getPoints().size());
		} finally {
			// Runs whatever happens above, so later tests start without this back end or its port
			// property.
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** Selects the step and chooses the action in its details' UI action combo, which lists the actions by name; @return the details */
	private static Composite chooseAction(LoadTestEditor editor, TestAction step, String action) {
		// Selecting the step makes the editor's details area show that step.
		LoadTestEditorMenuTest.select(editor, step);
		Composite details = editor.getForm().getActiveLayoutProvider().getDetails();
		// The action combo is taken to be the first Combo in the details that lists "Click";
		// orElseThrow fails if there is none.
		Combo actions = SocketUiTest.all(details, Combo.class).stream().filter(c -> c.indexOf("Click") >= 0).findFirst().orElseThrow(); //$NON-NLS-1$
		// On failure, the message lists the combo's items.
		assertTrue(actions.indexOf(action) >= 0, List.of(actions.getItems()).toString());
		actions.select(actions.indexOf(action));
		// SWT's select does not fire a Selection event, so one is sent by hand so the editor
		// writes the choice into the step.
		actions.notifyListeners(SWT.Selection, new Event());
		assertEquals(action, step.getActionId());
		return details;
	}

	/**
	 * A recording uploaded while no recording runs stays listed; the wizard that the Test
	 * Navigator's notice opens generates the test of the recordings chosen in it.
	 */
	@Test
	void theWizardOfUploadedRecordingsGeneratesTheirTest() throws Exception {
		MoeskBackend backend = backendWithTheApplication();
		// device-2 is added straight to the DeviceManager rather than registered over HTTP, and it
		// is removed in the finally block.
		Device device = DeviceFactory.eINSTANCE.createDevice();
		device.setUid("device-2"); //$NON-NLS-1$
		device.setName("Phone"); //$NON-NLS-1$
		device.setOperatingSystem(DeviceOS.ANDROID);
		device.setLastTimeStamp(new java.util.Date());
		device.setLocale("en_US"); //$NON-NLS-1$
		DeviceManager.addDevice(device);
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("moebRecordings"); //$NON-NLS-1$
			if (!project.exists())
				project.create(null);
			project.open(null);
			// Uploaded while no recording session runs; a null errorMessage means the upload was
			// accepted.
			assertEquals(null, RecordingLogsManager.uploadLog(recording(), APP, "device-2", "rec-2").errorMessage); //$NON-NLS-1$ //$NON-NLS-2$
			ApplicationRecording uploaded = null;
			// When several recordings share the uid, the last one found is kept.
			for (ApplicationRecording r : RecordingLogsManager.getAllRecordings())
				if (r.recording_uid.equals("rec-2")) //$NON-NLS-1$
					uploaded = r;
			assertNotNull(uploaded, "the recording is listed"); //$NON-NLS-1$
			// Copied into an effectively final local so the UI lambda can use it.
			ApplicationRecording chosen = uploaded;
			IFile testFile = project.getFile("fromWizard.testsuite"); //$NON-NLS-1$
			// A one-element array lets the UI-thread lambda hand the dialog back.
			WizardDialog[] dialog = new WizardDialog[1];
			Display display = PlatformUI.getWorkbench().getDisplay();
			// Wizard work must run on the UI thread. The dialog does not block on open, so the
			// file page can be set and finish can be called within the same syncExec.
			display.syncExec(() -> {
				CreateTestFromRecordingLogsWizard wizard = new CreateTestFromRecordingLogsWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
				wizard.setSelection(new ArrayList<>(List.of(chosen)));
				dialog[0] = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				dialog[0].setBlockOnOpen(false);
				dialog[0].open();
				for (IWizardPage page : wizard.getPages())
					if (page instanceof FileLocationSelectionWizardPage)
						((FileLocationSelectionWizardPage) page).setFile(testFile);
				// Generation goes on after performFinish returns, so the test polls for the file
				// below.
				assertTrue(wizard.performFinish());
			});
			try {
				// Waits until the test file exists on disk, then sleeps another 500 ms before the
				// dialog shells are closed.
				waitFor(() -> testFile.getLocation().toFile().isFile(), "the test is generated"); //$NON-NLS-1$
				Thread.sleep(500);
			} finally {
				// Closes every shell except the workbench window's, in a finally block so a failed
				// wait still closes the dialogs.
				display.syncExec(() -> {
					for (Shell shell : display.getShells())
						if (shell != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell())
							shell.close();
				});
			}
			// The wizard also writes a recording session named after the test, next to it.
			assertTrue(project.getFile("fromWizard.recsession").exists()); //$NON-NLS-1$
			// The test is reloaded from its file, and both gestures must resolve through their
			// gestures file.
			assertEquals(2, gestures(LttestFactory.eINSTANCE.loadLTTest(testFile.getFullPath().toString())).size());

			// in the editor, Add on its application context offers the Android grammar's steps: a button's step added, clicked, saved
			List<String> offered = new ArrayList<>();
			// Inside the editor, the Add entries offered on the application context are collected.
			// A button step is then added and its action set to Click, and a text field step is
			// added with text typed into it.
			SocketUiTest.inEditor(testFile, editor -> {
				ApplicationContext app = (ApplicationContext) SocketUiTest.element(editor, ApplicationContext.class);
				offered.addAll(LoadTestEditorMenuTest.entries(LoadTestEditorMenuTest.contextMenu(editor, app), "Add")); //$NON-NLS-1$
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, app), "Add", "Android Button Step"); //$NON-NLS-1$ //$NON-NLS-2$
				// The newly added step is taken to be the last one of the application context.
				TestAction button = (TestAction) app.getSteps().get(app.getSteps().size() - 1);
				chooseAction(editor, button, "Click"); //$NON-NLS-1$
				// The button is identified by id buy; the replay check below expects an
				// android.widget.Button Click.
				button.setIdentifiedBy(TestFactory.eINSTANCE.createTestProperty("String", "id", "buy")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// a text field's step: Enter chosen in its details, its text typed there
				LoadTestEditorMenuTest.choose(LoadTestEditorMenuTest.contextMenu(editor, app), "Add", "Android Text Field Step"); //$NON-NLS-1$ //$NON-NLS-2$
				TestAction field = (TestAction) app.getSteps().get(app.getSteps().size() - 1);
				field.setIdentifiedBy(TestFactory.eINSTANCE.createTestProperty("String", "id", "name")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				// chooseAction returns the details area; its first StyledText is taken to be the
				// field where the text is entered.
				StyledText text = SocketUiTest.all(chooseAction(editor, field, "Enter"), StyledText.class).get(0); //$NON-NLS-1$
				// Each character is sent as a KeyDown event, and the editor must turn the three
				// keys into the step's first parameter value.
				for (char c : "Ann".toCharArray()) { //$NON-NLS-1$
					Event key = new Event();
					key.character = c;
					text.notifyListeners(SWT.KeyDown, key);
				}
				assertEquals("Ann", field.getParameters().get(0).getVal()); //$NON-NLS-1$
				// Saved so the reload below sees the two new steps.
				editor.doSave(new NullProgressMonitor());
			});
			assertTrue(offered.containsAll(List.of("Android Button Step", "Android Text Field Step", "Android Hardware Button Step", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"Android Text Verification Point")), offered.toString()); //$NON-NLS-1$
			// Steps are generated from the saved file. The last two steps are expected to be the
			// button click and the text entry, in the order they were added.
			DeviceTestStep[] played = new StepsGenerator(LttestFactory.eINSTANCE.loadLTTest(testFile.getFullPath().toString())).getNextSteps().steps;
			DeviceUIActionStep click = (DeviceUIActionStep) played[played.length - 2];
			assertEquals("android.widget.Button Click", click.object.type + " " + click.action.type); //$NON-NLS-1$ //$NON-NLS-2$
			DeviceUIActionStep enter = (DeviceUIActionStep) played[played.length - 1];
			assertEquals("android.widget.EditText Enter text=Ann", enter.object.type + " " + enter.action.type + " " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ enter.action.parameters[0].name + "=" + enter.action.parameters[0].value); //$NON-NLS-1$
		} finally {
			// Cleans up in reverse of setup: the device first, then the back end and its port
			// property.
			DeviceManager.removeDevice("device-2"); //$NON-NLS-1$
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** The wizard puts the test, and its recording session, in a folder that is new: finishing makes it. */
	@Test
	void theWizardMakesTheNewFolderChosenForTheTest() throws Exception {
		MoeskBackend backend = backendWithTheApplication();
		Device device = DeviceFactory.eINSTANCE.createDevice();
		device.setUid("device-3"); //$NON-NLS-1$
		device.setName("Phone"); //$NON-NLS-1$
		device.setOperatingSystem(DeviceOS.ANDROID);
		device.setLastTimeStamp(new java.util.Date());
		device.setLocale("en_US"); //$NON-NLS-1$
		DeviceManager.addDevice(device);
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("moebRecordings"); //$NON-NLS-1$
			if (!project.exists())
				project.create(null);
			project.open(null);
			// Same upload path as the previous test, with its own device and recording uid so the
			// two do not collide.
			assertEquals(null, RecordingLogsManager.uploadLog(recording(), APP, "device-3", "rec-3").errorMessage); //$NON-NLS-1$ //$NON-NLS-2$
			// Every recording with uid rec-3 is passed to the wizard.
			List<ApplicationRecording> chosen = new ArrayList<>();
			for (ApplicationRecording r : RecordingLogsManager.getAllRecordings())
				if (r.recording_uid.equals("rec-3")) //$NON-NLS-1$
					chosen.add(r);
			// getFolder only builds a handle; the folder newTests need not exist when the wizard
			// finishes.
			IFile testFile = project.getFolder("newTests").getFile("inNewFolder.testsuite"); //$NON-NLS-1$ //$NON-NLS-2$
			Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(() -> {
				CreateTestFromRecordingLogsWizard wizard = new CreateTestFromRecordingLogsWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
				wizard.setSelection(chosen);
				WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
				dialog.setBlockOnOpen(false);
				dialog.open();
				for (IWizardPage page : wizard.getPages())
					if (page instanceof FileLocationSelectionWizardPage)
						((FileLocationSelectionWizardPage) page).setFile(testFile);
				assertTrue(wizard.performFinish());
			});
			try {
				waitFor(() -> testFile.getLocation().toFile().isFile(), "the test is generated"); //$NON-NLS-1$
				Thread.sleep(500);
			} finally {
				display.syncExec(() -> {
					for (Shell shell : display.getShells())
						if (shell != PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell())
							shell.close();
				});
			}
			// The recording session goes into the same new folder as the test.
			assertTrue(project.getFile("newTests/inNewFolder.recsession").exists()); //$NON-NLS-1$
		} finally {
			DeviceManager.removeDevice("device-3"); //$NON-NLS-1$
			backend.stop();
			System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
		}
	}

	/** The new recording wizard offers the application's page and the mobile recorder's. */
	@Test
	void theRecordingWizardOffersTheMobileApplicationAndRecorder() throws Exception {
		RecorderUIExtensionRegistry registry = RecorderUi.INSTANCE.getExtensionRegistry();
		// The client wizard created for the mobile application client must be the mobile
		// application wizard.
		assertTrue(registry.createClientWizard(MoebApplicationClientDelegate.ID) instanceof MoebApplicationWizard);
		String recorders = "com.ibm.rational.test.lt.recorder.moeb.moebRecorderWizard"; //$NON-NLS-1$
		// The id is looked up among the recorder wizard ids returned by
		// getRecordersWizardIds(false).
		assertTrue(registry.getRecordersWizardIds(false).contains(recorders));
		// The mobile recorder must be the only recorder that this wizard configures.
		assertEquals(List.of(MoebRecorderDelegate.ID), registry.getConfiguredRecorders(recorders));
		assertTrue(registry.createRecordersWizard(recorders) instanceof MoebRecorderWizard);
	}
}
