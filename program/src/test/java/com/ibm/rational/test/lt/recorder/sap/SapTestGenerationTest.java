/*
 * Records a scripted user session on SAP GUI screens with the SAP recorder agent, upgrades the
 * recorded messages into recorder packets, and feeds those packets to the SAP test generator to
 * build an LTTest. recordedTest chains the steps in order: screens defines what the user sees,
 * record runs the agent and drives the user, the upgrader registry turns messages into packets,
 * and the generator builds the test on a context's stack. generated skips recording and feeds
 * hand-built, time-stamped packets to the same generator. The tests then walk the generated test's
 * contents to check order, delays, transaction names and the handling of BDC data and failed
 * writes. SapGuiHost's screens and user are reached statically, and every call to record sets the
 * rpt.sap.dllpath system property again.
 */
package com.ibm.rational.test.lt.recorder.sap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.compatibility.internal.upgrade.RecModelUpgradersRegistry;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.runtime.sap.bridge.SapGuiHost;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapRecorderAgent2;
import com.ibm.rational.test.lt.recorder.sap.internal.bdc.BdcPacketData;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapChangeEventPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapEndRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapScreenPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapStartRequestPacket;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.TraceException;
import com.ibm.rational.test.lt.trace.Utilities;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.RootStack;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.TestGeneratorStack;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * SAP recording and test generation inside Eclipse: a recording by the SAP recorder agent of a
 * user on SAP GUI (the stand-in: a transaction started, a field set, a button pressed), upgraded
 * to SAP packets and made into a SAP test by the upgrader and the generator that the recorder
 * plug-in contributes.
 */
@Tag("eclipse")
public class SapTestGenerationTest {

	/**
	 * The same id names both the generator configuration and the generator taken from the
	 * registry, so the two must stay equal.
	 */
	private static final String GENERATOR_ID = "com.ibm.rational.test.lt.recorder.sap.sapTestGenerator"; //$NON-NLS-1$

	/** The test generator context as the core gives it: a stack on a new test, a millisecond clock. */
	private static ITestGeneratorContext context(String testPath) {
		// The stack is rooted at the given test path; getStack().getTest() later returns the test
		// the generator built on it.
		ITestStack stack = new TestGeneratorStack(new RootStack(new Path(testPath), Set.of("sap")), "sap"); //$NON-NLS-1$
		ITimeReference time = new TimeReference(0, 1000);
		TestGeneratorConfiguration configuration = new TestGeneratorConfiguration(GENERATOR_ID);
		// Everything but the stack, configuration and time reference returns null or does nothing,
		// so generator paths that need an output container, session or recorder configuration,
		// annotations or shared components see null here.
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

			// Generator log messages are dropped, so warnings show up only through the assertions.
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

	/** What the SAP recorder agent records, as its data processor reads it. */
	private static List<Msg> record(boolean traverse, Runnable user) throws Exception {
		// Synchronized because send runs on the agent's recording thread while the test thread
		// polls the list's size.
		List<Msg> messages = Collections.synchronizedList(new ArrayList<>());
		SapRecorderAgent2 agent = new SapRecorderAgent2() {
			@Override
			protected void send(Msg msg) {
				// Each message is serialized and read back, so the list holds what a reader of the
				// wire form would get rather than the agent's own objects.
				byte[] data = Utilities.serializeMsg(msg);
				try {
					messages.add(Utilities.deserializeMsg(data, 0, data.length));
				} catch (TraceException e) {
					// send cannot throw the checked TraceException, so a message that fails to
					// read back is rethrown unchecked on the recording thread.
					throw new IllegalStateException(e);
				}
			}
		};
		// the native bridge that the agent loads: a copy of the stand-in's (on the tests' library
		// path), since a library loads in one class loader only
		java.nio.file.Path bridge = java.nio.file.Files.createTempDirectory("bridge"); //$NON-NLS-1$
		// mapLibraryName gives the platform's file name for the library, such as libbridge2java.so
		// on Linux or bridge2java.dll on Windows.
		String library = System.mapLibraryName("bridge2java"); //$NON-NLS-1$
		// The library is copied from the first entry of java.library.path, so it must be found
		// there.
		java.nio.file.Files.copy(java.nio.file.Paths.get(System.getProperty("java.library.path").split(java.io.File.pathSeparator)[0], library), bridge.resolve(library)); //$NON-NLS-1$
		// deleteOnExit runs in reverse order of registration, so the file registered next is
		// deleted before its directory, leaving the directory empty when its turn comes.
		bridge.toFile().deleteOnExit();
		bridge.resolve(library).toFile().deleteOnExit();
		System.setProperty("rpt.sap.dllpath", bridge.toString()); //$NON-NLS-1$
		// The traverse flag goes into the agent's configuration string as true or false.
		agent.init("systemName,DEV;screenshot,0;traverse," + traverse); //$NON-NLS-1$
		Thread recording = agent.run();
		// Polls every 20 ms for up to ten seconds until at least two messages arrived and the user
		// has listeners; past the deadline the user's actions run anyway and may go unrecorded.
		long end = System.currentTimeMillis() + 10000;
		while (!(messages.size() >= 2 && SapGuiHost.user().hasListeners()) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		user.run();
		// Once the user's actions are done this command goes to the agent; join waits at most five
		// seconds, and the messages gathered so far are returned whether or not the thread has
		// ended.
		agent.handleCommand(1, ""); //$NON-NLS-1$
		recording.join(5000);
		return messages;
	}

	/**
	 * SAP GUI's screens (the stand-in's): a transaction started, a field set, a button pressed to
	 * the overview, which shows this order number.
	 */
	public static void screens(String orderNumber) {
		// Reset comes first so that screens from an earlier call don't stay beside the ones
		// defined here.
		SapGuiHost.reset();
		SapGuiHost.screen("SAP Easy Access", "SESSION_MANAGER", "SAPLSMTR_NAVIGATION") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.field("wnd[0]/tbar[0]/okcd", "GuiOkCodeField", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// goesTo ties pressing button btn[8] to the screen titled "Create Standard Order:
		// Overview", defined next.
		SapGuiHost.screen("Create Sales Order: Initial Screen", "VA01", "SAPMV45A") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.field("wnd[0]/usr/ctxtVBAK-AUART", "GuiCTextField", "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.field("wnd[0]/tbar[1]/btn[8]", "GuiButton", "") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.goesTo("wnd[0]/tbar[1]/btn[8]", "Create Standard Order: Overview"); //$NON-NLS-1$ //$NON-NLS-2$
		// The order number becomes the VBELN field's text; recordedTest passes an empty one.
		SapGuiHost.screen("Create Standard Order: Overview", "VA01", "SAPMV45A") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				.field("wnd[0]/usr/txtVBAK-VBELN", "GuiTextField", orderNumber); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The SAP test (of this path) that the generator makes of a user's recording on those screens. */
	public static LTTest recordedTest(String testPath) throws Exception {
		return recordedTest(testPath, false);
	}

	/** The same, with the screens' object models recorded when asked. */
	public static LTTest recordedTest(String testPath, boolean traverse) throws Exception {
		screens(""); //$NON-NLS-1$
		// Types VA01 into the OK-code field, sends virtual key 0, sets the order type to OR and
		// presses btn[8], crossing all three screens.
		List<Msg> messages = record(traverse, () -> SapGuiHost.user().setText("wnd[0]/tbar[0]/okcd", "VA01").sendVKey(0) //$NON-NLS-1$ //$NON-NLS-2$
				.setText("wnd[0]/usr/ctxtVBAK-AUART", "OR").press("wnd[0]/tbar[1]/btn[8]")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		// the recording upgraded to packets by the upgrader that the recorder plug-in contributes
		List<IRecorderPacket> packets = new ArrayList<>();
		// Packets are kept in memory in write order; attachments are not offered (null).
		IPacketOutputStream writer = new IPacketOutputStream() {
			public void writePacket(IRecorderPacket packet) {
				packets.add(packet);
			}

			public IPacketAttachment createPacketAttachment() {
				return null;
			}

			public void close() {
			}
		};
		RecordingSessionConfiguration session = new RecordingSessionConfiguration();
		RecModelUpgradersRegistry upgraders = new RecModelUpgradersRegistry(null);
		// For each message the registry picks an upgrader, which writes the resulting packets into
		// the collecting stream.
		for (Msg msg : messages)
			upgraders.getUpgrader(msg, writer, session).convertMessage(msg, writer, session);

		ITestGeneratorContext context = context(testPath);
		// The registry is cast to its internal class to create a generator by id.
		ITestGenerator generator = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createTestGenerator(GENERATOR_ID);
		generator.initialize(context);
		// Each packet must be accepted; a rejected one fails with its class name as the message.
		for (IRecorderPacket packet : packets)
			assertTrue(generator.process(packet), packet.getClass().getSimpleName());
		// complete ends generation; only then is the stack's test returned.
		generator.complete(new NullProgressMonitor());
		return context.getStack().getTest();
	}

	@Test
	void aRecordingOfATransactionAFieldAndAButtonGeneratesTheTestInOrder() throws Exception {
		LTTest test = recordedTest("/SapTests/sap.testsuite"); //$NON-NLS-1$

		// Event ids are full paths starting with this window prefix; cutting it off turns an event
		// on the window itself into "event " with nothing after.
		String wnd = "/app/con[0]/ses[0]/wnd[0]"; //$NON-NLS-1$
		List<String> recorded = new ArrayList<>();
		// eAllContents walks depth first with parents before children, so each screen is followed
		// by its events and each event by its commands, the order the expected list keeps.
		for (EObject e : (Iterable<EObject>) () -> test.eAllContents()) {
			if (e instanceof SapConnection)
				recorded.add("connection " + ((SapConnection) e).getSapName()); //$NON-NLS-1$
			else if (e instanceof SapScreen)
				recorded.add("screen " + ((SapScreen) e).getSapName()); //$NON-NLS-1$
			else if (e instanceof SapEvent)
				recorded.add("event " + ((SapEvent) e).getSapId().substring(wnd.length())); //$NON-NLS-1$
			else if (e instanceof SapCommand) {
				// Each command element's value is added after a space, so a "text" SP command with
				// the element VA01 gives "SP text VA01".
				String values = ""; //$NON-NLS-1$
				for (CBActionElement v : ((SapCommand) e).getElements())
					values += " " + ((SapCommandElement) v).getSapValue(); //$NON-NLS-1$
				recorded.add(((SapCommand) e).getSapType() + " " + ((SapCommand) e).getSapName() + values); //$NON-NLS-1$
			}
		}
		// The connection is named DEV after the systemName passed to the agent; sendVKey 0 is
		// recorded on the window itself.
		assertEquals(List.of("connection DEV", "screen SAP Easy Access", //$NON-NLS-1$ //$NON-NLS-2$
				"event /tbar[0]/okcd", "SP text VA01", "event ", "M sendVKey 0", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"screen Create Sales Order: Initial Screen", "event /usr/ctxtVBAK-AUART", "SP text OR", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				"event /tbar[1]/btn[8]", "M press", "screen Create Standard Order: Overview"), recorded); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/** The SAP test that the generator makes of these packets. */
	private static LTTest generated(IRecorderPacket... packets) throws Exception {
		ITestGeneratorContext context = context("/SapTests/rules.testsuite"); //$NON-NLS-1$
		ITestGenerator generator = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createTestGenerator(GENERATOR_ID);
		generator.initialize(context);
		for (IRecorderPacket packet : packets)
			assertTrue(generator.process(packet), packet.getClass().getSimpleName());
		generator.complete(new NullProgressMonitor());
		return context.getStack().getTest();
	}

	/**
	 * Sets the timestamp and returns the same packet so it can be built inline.
	 */
	private static SapPacket at(long timestamp, SapPacket packet) {
		packet.setTimeStamp(timestamp);
		return packet;
	}

	/**
	 * Collects every element of the given type in traversal order, nested ones included.
	 */
	private static <T> List<T> all(LTTest test, Class<T> type) {
		List<T> ret = new ArrayList<>();
		for (EObject e : (Iterable<EObject>) () -> test.eAllContents())
			if (type.isInstance(e))
				ret.add(type.cast(e));
		return ret;
	}

	@Test
	void theFirstEventAfterServerTimeWithoutAConnectionGetsNoNegativeThinkTime() throws Exception {
		// Times: screen 1000, end of request 2000, change event 5000, start of request 6000, with
		// no connection packet before them.
		LTTest test = generated(at(1000, new SapScreenPacket("SAP Easy Access")), //$NON-NLS-1$
				at(2000, new SapEndRequestPacket("SESSION_MANAGER", "SAPLSMTR_NAVIGATION", 1, 1, 300, 500)), //$NON-NLS-1$ //$NON-NLS-2$
				at(5000, new SapChangeEventPacket("okcd", "GuiOkCodeField", "wnd[0]/tbar[0]/okcd", Collections.emptyList())), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				at(6000, new SapStartRequestPacket("SESSION_MANAGER", "SAPLSMTR_NAVIGATION"))); //$NON-NLS-1$ //$NON-NLS-2$

		List<SapEvent> events = all(test, SapEvent.class);
		assertEquals(1, events.size());
		// The one event's delay must be 0, not negative.
		assertEquals(0, events.get(0).getSapDelay());
	}

	@Test
	void theHundredthTransactionIsLabelledToo() throws Exception {
		List<IRecorderPacket> packets = new ArrayList<>();
		packets.add(at(1000, new SapScreenPacket("SAP Easy Access"))); //$NON-NLS-1$
		for (int i = 1; i <= 100; i++) {
			// For i from 1 to 100 an end of request comes at 1000 + 2i and a screen just after,
			// e.g. 1002 and 1003 for i = 1, up to 1200 and 1201 for i = 100.
			packets.add(at(1000 + 2 * i, new SapEndRequestPacket("SESSION_MANAGER", "SAPLSMTR_NAVIGATION", 1, 1, 0, 0))); //$NON-NLS-1$ //$NON-NLS-2$
			packets.add(at(1001 + 2 * i, new SapScreenPacket("SAP Easy Access"))); //$NON-NLS-1$
		}
		List<CBTransaction> transactions = all(generated(packets.toArray(new IRecorderPacket[0])), CBTransaction.class);

		// The 101 screen packets (the first plus one per loop) yield 101 transactions; the names
		// at indexes 99 and 100 carry those numbers, so a label with three digits is checked.
		assertEquals(101, transactions.size());
		assertEquals("99 / SAP Easy Access", transactions.get(99).getName()); //$NON-NLS-1$
		assertEquals("100 / SAP Easy Access", transactions.get(100).getName()); //$NON-NLS-1$
	}

	@Test
	void bdcDataWithOnlyItsHeaderLineGeneratesNoExecution() throws Exception {
		// A single tab-separated line ending in CRLF, with nothing after it.
		LTTest test = generated(new BdcPacketData("SAPMF02K\t0100\tFK01\r\n")); //$NON-NLS-1$

		assertTrue(all(test, JcoConnection.class).isEmpty());
		assertTrue(all(test, JcoExecution.class).isEmpty());
	}

	@Test
	void aFailedPacketWriteStopsTheUpgrade() throws Exception {
		screens(""); //$NON-NLS-1$
		// A shorter session, just the transaction code and virtual key 0, is enough to give the
		// upgrader something to write.
		List<Msg> messages = record(false, () -> SapGuiHost.user().setText("wnd[0]/tbar[0]/okcd", "VA01").sendVKey(0)); //$NON-NLS-1$ //$NON-NLS-2$
		// Every packet write fails with an IOException.
		IPacketOutputStream failing = new IPacketOutputStream() {
			public void writePacket(IRecorderPacket packet) throws IOException {
				throw new IOException("disk full"); //$NON-NLS-1$
			}

			public IPacketAttachment createPacketAttachment() {
				return null;
			}

			public void close() {
			}
		};
		RecordingSessionConfiguration session = new RecordingSessionConfiguration();
		RecModelUpgradersRegistry upgraders = new RecModelUpgradersRegistry(null);
		// The IOException from writePacket must come out of convertMessage; the whole loop is
		// asserted, so a failure on any message passes.
		assertThrows(IOException.class, () -> {
			for (Msg msg : messages)
				upgraders.getUpgrader(msg, failing, session).convertMessage(msg, failing, session);
		});
	}
}
