/*
 * Checks the socket test generation plug-ins inside Eclipse. Two tests create the socket generator
 * from the registry and hand it a context built here. They feed it recorded socket packets and
 * then read the test back from that context's stack. A third test runs the socket cleanser
 * converter over a packet list and checks which packets survive. The generator must be
 * initialized, then fed packets in time order, then completed before its test is read.
 */
package com.ibm.rational.test.lt.testgen.socket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckAddrInfoPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckProcessPacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckReceivePacket;
import com.ibm.rational.test.lt.recorder.socket.internal.packet.SckSendPacket;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.http.common.ConverterRun;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.RootStack;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.TestGeneratorStack;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Socket test generation inside Eclipse: the packets that the socket recorder writes for a client
 * process that connects to a local server, sends a request, receives the answer and closes, made
 * into a socket test by the generator that the socket test generation plug-in contributes.
 */
@Tag("eclipse")
public class SocketTestGenerationTest {

	/**
	 * Used both as the id of the generator configuration and to create the generator from the
	 * registry.
	 */
	private static final String GENERATOR_ID = "com.ibm.rational.test.lt.testgen.socket.sckTestGenerator"; //$NON-NLS-1$

	/**
	 * Passed as the first argument of every packet built here.
	 */
	private static final short RECORDER = 1;

	/** The test generator context as the core gives it: a stack on a new test, a nanosecond clock. */
	public static ITestGeneratorContext context(List<String> messages) {
		// The stack sits on a new test at /SocketTests/echo.testsuite; getTest on it yields the
		// generated test.
		ITestStack stack = new TestGeneratorStack(new RootStack(new Path("/SocketTests/echo.testsuite"), Set.of("socket")), "socket"); //$NON-NLS-1$ //$NON-NLS-2$
		// One second is 1000000000 ticks, so packet times below are given in nanoseconds.
		ITimeReference time = new TimeReference(0, 1000000000L);
		TestGeneratorConfiguration configuration = new TestGeneratorConfiguration(GENERATOR_ID);
		// Output container, session and recorder configurations and annotations are all null.
		// Shared components are dropped on register and never found on lookup. Log messages are
		// appended to the caller's list so assertions can show them.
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

	private static byte[] ascii(String text) {
		return text.getBytes(StandardCharsets.US_ASCII);
	}

	@Test
	void aClientsExchangeWithALocalServerBecomesASocketTest() throws Exception {
		// One millisecond in nanoseconds, so the packets fall at 1, 10, 20, 30 and 40 ms.
		long ms = 1000000L;
		int pid = 4242;
		long socket = 17;
		// A process, then connect, send, receive and close on socket 17 of process 4242, in time
		// order.
		List<IRecorderPacket> packets = List.of(
				new SckProcessPacket(RECORDER, 1 * ms, 1, 1, 0, "/usr/bin/echo-client 127.0.0.1 7007", pid, "/tmp"), //$NON-NLS-1$ //$NON-NLS-2$
				new SckConnectPacket(RECORDER, 10 * ms, 2, 2, 0, socket, pid, null, 2 * ms, "AF_INET", "127.0.0.1", "localhost", 7007, 50000, 0, 0, 0), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new SckSendPacket(RECORDER, 20 * ms, 3, 3, 6, socket, pid, null, ascii("hello\n")), //$NON-NLS-1$
				new SckReceivePacket(RECORDER, 30 * ms, 4, 4, 12, socket, pid, null, ascii("echo: hello\n"), null), //$NON-NLS-1$
				new SckClosePacket(RECORDER, 40 * ms, 5, 5, 0, socket, pid, null));

		List<String> messages = new ArrayList<>();
		ITestGeneratorContext context = context(messages);
		// The registry is cast to its internal type to create the generator by id, as the core
		// does.
		ITestGenerator generator = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createTestGenerator(GENERATOR_ID);
		generator.initialize(context);
		for (IRecorderPacket packet : packets)
			assertTrue(generator.process(packet), packet.getClass().getSimpleName());
		// Completing the generator lets it finish the test before the stack is read.
		generator.complete(new NullProgressMonitor());
		LTTest test = context.getStack().getTest();

		// the socket elements of the test, in their order
		List<CBActionElement> elements = new ArrayList<>();
		// Only socket elements are kept, in the test's order.
		for (CBActionElement element : test.getElements())
			if (element instanceof SckTestElement)
				elements.add(element);
		List<String> kinds = new ArrayList<>();
		for (CBActionElement element : elements)
			kinds.add(element.getClass().getSimpleName());
		// On failure, the generator's log messages are shown.
		assertEquals(List.of("SckConnectImpl", "SckSendImpl", "SckReceiveImpl", "SckCloseImpl"), kinds, messages.toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		SckConnect connect = assertInstanceOf(SckConnect.class, elements.get(0));
		// The connect takes the recorded host name rather than the address 127.0.0.1.
		assertEquals("localhost", connect.getHostName()); //$NON-NLS-1$
		assertEquals(7007, connect.getPort());
		assertEquals(pid, connect.getClientProcess().getProcessID());
		SckSend send = assertInstanceOf(SckSend.class, elements.get(1));
		// The send and the close must refer to the very connect element, not to a copy of it.
		assertSame(connect, send.getConnection());
		assertEquals("hello\n", new String(send.getData().getBytes(), StandardCharsets.US_ASCII)); //$NON-NLS-1$
		SckReceive receive = assertInstanceOf(SckReceive.class, elements.get(2));
		assertEquals("echo: hello\n", new String(receive.getData().getBytes(), StandardCharsets.US_ASCII)); //$NON-NLS-1$
		assertSame(connect, assertInstanceOf(SckClose.class, elements.get(3)).getConnection());
		// its elements' protocol brings the socket feature in
		assertTrue(ModelLookupUtils.getFeatures(test).contains(ModelLookupUtils.SOCKET_FEATURE), ModelLookupUtils.getFeatures(test).toString());
	}

	@Test
	void anAddressRecordedWithoutHostNameIsTaken() throws Exception {
		ITestGeneratorContext context = context(new ArrayList<>());
		ITestGenerator generator = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createTestGenerator(GENERATOR_ID);
		generator.initialize(context);
		// An address info packet with a null host name must still be accepted.
		assertTrue(generator.process(new SckAddrInfoPacket(RECORDER, 1000000L, 1, 1, 0, "10.0.0.1", null))); //$NON-NLS-1$
	}

	@Test
	void theSocketCleanserDropsARepeatedConnectAndWhatComesAfterTheClose() throws Exception {
		long ms = 1000000L;
		int pid = 4242;
		long socket = 17;
		// The socket is connected a second time at 15 ms, and more data is sent at 50 ms after the
		// close at 40 ms.
		List<IRecorderPacket> packets = List.of(
				new SckProcessPacket(RECORDER, 1 * ms, 1, 1, 0, "/usr/bin/echo-client 127.0.0.1 7007", pid, "/tmp"), //$NON-NLS-1$ //$NON-NLS-2$
				new SckConnectPacket(RECORDER, 10 * ms, 2, 2, 0, socket, pid, null, 2 * ms, "AF_INET", "127.0.0.1", "localhost", 7007, 50000, 0, 0, 0), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new SckConnectPacket(RECORDER, 15 * ms, 3, 3, 0, socket, pid, null, 2 * ms, "AF_INET", "127.0.0.1", "localhost", 7007, 50000, 0, 0, 0), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				new SckSendPacket(RECORDER, 20 * ms, 4, 4, 6, socket, pid, null, ascii("hello\n")), //$NON-NLS-1$
				new SckClosePacket(RECORDER, 40 * ms, 5, 5, 0, socket, pid, null),
				new SckSendPacket(RECORDER, 50 * ms, 6, 6, 4, socket, pid, null, ascii("late"))); //$NON-NLS-1$
		// The cleanser is created from the registry by id and run over the list by ConverterRun.
		ConverterRun run = new ConverterRun(((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry())
				.createPacketConverter("com.ibm.rational.test.lt.recorder.socket.socketCleanser")); //$NON-NLS-1$
		List<String> kinds = new ArrayList<>();
		for (IRecorderPacket packet : run.convert(packets))
			kinds.add(packet.getClass().getSimpleName());
		// The second connect and the late send are gone, and the rest keep their order.
		assertEquals(List.of("SckProcessPacket", "SckConnectPacket", "SckSendPacket", "SckClosePacket"), kinds); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
