/*
 * Runs the WebSocket converter and generator that the test generation core creates from their
 * contributed ids, feeding them the packets of one recorded connection. generate sends an open
 * packet, an HTTP 101 upgrade and then timed data packets through the converter, collects what the
 * converter writes, and passes only the WebSocket packets to the generator, whose stack holds the
 * resulting test. The tests check how responses are placed under the request before them, the
 * dummy request for an unanswered receive, the merging of continuation frames by the older
 * generator, and data correlation between frames.
 */
package com.ibm.rational.test.lt.testgen.websocket;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.ibm.rational.test.lt.testgen.websocket.WebSocketFrameDecoderTest.concat;
import static com.ibm.rational.test.lt.testgen.websocket.WebSocketFrameDecoderTest.frame;
import static com.ibm.rational.test.lt.testgen.websocket.WebSocketFrameDecoderTest.text;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPing;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePong;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketReferenceOutputStream;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.internal.store.TemporaryPacketStorage;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.RootStack;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.TestGeneratorStack;
import com.ibm.rational.test.lt.testgen.core.store.IConvertedPacketAttachment;
import com.ibm.rational.test.lt.testgen.core.store.IPacketReferenceStore;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpWebSocketPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpPacket;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * WebSocket test generation inside Eclipse: the recorded packets of an upgraded connection
 * converted into WebSocket frames, made into test elements by the WebSocket test generator on the
 * test generation core's stack; the generated test is saved and loaded back, and correlated.
 */
@Tag("eclipse")
class WebSocketTestGenerationTest {

	/**
	 * Connection id of every packet; the generated element names end with it ("on 7").
	 */
	private static final long CONNECTION = 7;
	/**
	 * Lies in the project created before all tests, so the test can be saved and loaded back from
	 * it.
	 */
	private static final String TEST_PATH = "/WebSocketTests/ws.testsuite"; //$NON-NLS-1$

	/** The ids under which the plug-in contributes the converter and the generator. */
	private static final String CONVERTER_ID = "com.ibm.rational.test.lt.testgen.websocket.webSocketConverter"; //$NON-NLS-1$
	private static final String GENERATOR_ID = "com.ibm.rational.test.lt.testgen.websocket.webSocketTestGenerator"; //$NON-NLS-1$

	/** The test generation core's registry of the converters and generators contributed to its extension points. */
	private static TestgenExtensionRegistry registry() {
		return (TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry();
	}

	@BeforeAll
	static void project() throws Exception {
		// Reuses the project if an earlier run left it, and opens it either way.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("WebSocketTests");
		if (!project.exists())
			project.create(null);
		project.open(null);
	}

	/**
	 * Each call of createInputStream starts a new stream over the same bytes, so the content can
	 * be read more than once.
	 */
	private static IPacketAttachment attachment(byte[] data) {
		return new IPacketAttachment() {
			public InputStream createInputStream() {
				return new ByteArrayInputStream(data);
			}

			public OutputStream getOutputStream() {
				return null;
			}
		};
	}

	/** The test generator context as the core gives it: a stack on a new test, a millisecond clock. */
	private static ITestGeneratorContext context(TestGeneratorConfiguration configuration) {
		// The root stack and the generator stack are built on the same TEST_PATH, so a saved test
		// is the one loaded back by path.
		ITestStack stack = new TestGeneratorStack(new RootStack(new Path(TEST_PATH), Set.of("ws")), "ws");
		ITimeReference time = new TimeReference(0, 1000);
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
			}

			public ITimeReference getTimeReference() {
				return time;
			}

			public RecorderAnnotation resolveAnnotation(IRecorderAnnotationPacket annotationPacket) {
				return null;
			}

			public void registerSharedComponent(String key, Object value) {
			}

			@SuppressWarnings("unchecked")
			public <T> T getSharedComponent(String key, Class<T> type) {
				// Only the "breakableTestgen" key gets an answer (TRUE); any other shared
				// component is null.
				return "breakableTestgen".equals(key) ? (T) Boolean.TRUE : null;
			}
		};
	}

	/**
	 * The packets of one connection as the HTTP conversion gives them (its opening, the exchange
	 * that upgrades it to WebSocket, then the data of its frames, sent or received), converted by
	 * the WebSocket converter; the WebSocket packets are then generated into a test. The converter
	 * and the generator are made by the test generation core from the plug-in's contributions.
	 */
	private static LTTest generate(TestGeneratorConfiguration configuration, String extension, Object... packets) throws Exception {
		// One storage backs the packet references written here and those the converter creates.
		TemporaryPacketStorage storage = new TemporaryPacketStorage(null);
		List<IRecorderPacket> converted = new ArrayList<>();
		// The converter is initialized before any packet is written; its output lands in
		// converted.
		IPacketConverter converter = registry().createPacketConverter(CONVERTER_ID);
		converter.initialize(converterContext(storage, converted));
		// A 101 status with an Upgrade: websocket header is what the upgrade exchange carries; the
		// extension header is added only when a value is given.
		HttpPacket upgrade = new HttpPacket((short) 0, 0, CONNECTION);
		upgrade.getResponse().setStatusCode((short) 101);
		upgrade.getResponse().addHeader("Upgrade", "websocket");
		if (extension != null)
			upgrade.getResponse().addHeader("Sec-WebSocket-Extensions", extension);
		converter.writePacket(storage.createPacketReference(new ProxyOpenSimplePacket(CONNECTION, 0, (short) 0, "127.0.0.1", 80)), 0);
		converter.writePacket(storage.createPacketReference(upgrade), 0);
		long time = 1000;
		// packets come in pairs (direction, bytes): TRUE makes a send packet, FALSE a receive
		// packet. An odd count fails on packets[i + 1], and a pair of other types fails on the
		// casts.
		for (int i = 0; i < packets.length; i += 2) {
			byte[] data = (byte[]) packets[i + 1];
			ProxyDataPacket packet = (Boolean) packets[i] ? new ProxySendPacket(CONNECTION, (short) 0) : new ProxyReceivePacket(CONNECTION, (short) 0);
			packet.setContent(attachment(data), data.length);
			packet.setTimeEntering(time);
			// Each packet takes 10 ms and the next enters 100 ms after the last one entered:
			// 1000-1010, then 1100-1110, and so on.
			packet.setTimeLeaving(time + 10);
			converter.writePacket(storage.createPacketReference(packet), time);
			time += 100;
		}
		// Called after the last packet and before generation, while converted is read only after
		// this call.
		converter.complete();

		ITestGeneratorContext context = context(configuration);
		ITestGenerator generator = registry().createTestGenerator(GENERATOR_ID);
		generator.initialize(context);
		// The open and upgrade packets, or any other non-WebSocket output, are skipped; each
		// WebSocket packet must be accepted.
		for (IRecorderPacket packet : converted) {
			if (packet instanceof IHttpWebSocketPacket)
				assertTrue(generator.process(packet));
		}
		return context.getStack().getTest();
	}

	/** The converter's context as the core gives it: its temporary packet storage; what it writes is collected. */
	private static IPacketConverterContext converterContext(TemporaryPacketStorage storage, List<IRecorderPacket> converted) {
		return new IPacketConverterContext() {
			public PacketConverterConfiguration getConfiguration() {
				// Each call returns a new configuration and, below, a new time reference.
				return new PacketConverterConfiguration("ws");
			}

			public ITimeReference getTimeReference() {
				return new TimeReference(0, 1000);
			}

			public IPacketReferenceOutputStream getOutputStream() {
				// Keeps only the converted packet; the pending time given with it is ignored.
				return (ref, minPendingPacketTime) -> converted.add(ref.getRecorderPacket());
			}

			public IPacketReferenceStore createPacketStore() throws IOException {
				return storage.createPacketStore();
			}

			public IRecorderPacketReference createPacketReference(IRecorderPacket packet) {
				return storage.createPacketReference(packet);
			}

			public IConvertedPacketAttachment createPacketAttachment() {
				return storage.createPacketAttachment();
			}

			public void logMessage(LogMessageSeverity severity, String message) {
			}

			public RecorderConfiguration getRecorderConfiguration(short recorderId) {
				return null;
			}
		};
	}

	/** The WebSocket elements at the test's top level (the test's support element aside). */
	private static List<CBActionElement> frames(LTTest test) {
		List<CBActionElement> frames = new ArrayList<>();
		for (CBActionElement e : test.getElements()) {
			if (e instanceof WebSocketElement)
				frames.add(e);
		}
		return frames;
	}

	/**
	 * A sent text frame, a received packet holding a text and a binary frame, a sent ping and a
	 * received pong. The received frames go under the text request and the pong under the ping, so
	 * only two elements stand at the top level. The test is checked after being saved and loaded
	 * back.
	 */
	@Test
	void recordedFramesGenerateRequestsHoldingTheirResponses() throws Exception {
		LTTest test = generate(new TestGeneratorConfiguration("ws"), null,
				true, frame(0x81, text("{\"get\":\"quote\"}"), true),
				false, concat(frame(0x81, text("{\"price\":42}"), false), frame(0x82, new byte[] { 1, 2, 3 }, false)),
				true, frame(0x89, new byte[0], true),
				false, frame(0x8a, new byte[0], false));
		test.save();
		List<CBActionElement> elements = frames(LttestFactory.eINSTANCE.loadLTTest(TEST_PATH));

		assertEquals(2, elements.size());
		WebSocketRequestMessage request = assertInstanceOf(WebSocketRequestMessage.class, elements.get(0));
		assertEquals("{\"get\":\"quote\"}", request.getTextData());
		assertTrue(request.isTextFormat() && request.isFinalMessage() && !request.isDummy());
		assertEquals("Text request 1 on 7", request.getName());
		assertEquals(CONNECTION, request.getChannelId());
		assertEquals(2, request.getElements().size());
		WebSocketResponseMessage price = assertInstanceOf(WebSocketResponseMessage.class, request.getElements().get(0));
		assertEquals("{\"price\":42}", price.getTextData());
		// Set by the timings from generate: the request leaves at 1010 and the response packet
		// enters at 1100.
		assertEquals(91, price.getThinkTimeDuration());
		WebSocketResponseMessage binary = assertInstanceOf(WebSocketResponseMessage.class, request.getElements().get(1));
		assertFalse(binary.isTextFormat());
		assertArrayEquals(new byte[] { 1, 2, 3 }, Base64.getDecoder().decode(binary.getBinaryData()));
		// Binary data is shown as #hh; per byte, with the direction, connection, final flag and
		// rsv bits.
		assertEquals("Receive(7) binary final rsv=000 size=3 data=#01;#02;#03;", binary.getDescription());
		WebSocketRequestPing ping = assertInstanceOf(WebSocketRequestPing.class, elements.get(1));
		assertInstanceOf(WebSocketResponsePong.class, ping.getElements().get(0));
	}

	/**
	 * A receive that no sent frame came before gets a request of its own, marked dummy and holding
	 * no text, so the response still has a parent.
	 */
	@Test
	void receivedFrameWithNoRequestGetsADummyRequest() throws Exception {
		List<CBActionElement> elements = frames(generate(new TestGeneratorConfiguration("ws"), null,
				false, frame(0x81, text("welcome"), false)));

		WebSocketRequestMessage dummy = assertInstanceOf(WebSocketRequestMessage.class, elements.get(0));
		assertTrue(dummy.isDummy());
		assertEquals("Unrecorded request on 7", dummy.getName());
		assertNull(dummy.getTextData());
		assertEquals("welcome", ((WebSocketElement) dummy.getElements().get(0)).getTextData());
	}

	@Test
	void olderGeneratorMergesContinuationFramesIntoTheirMessage() throws Exception {
		TestGeneratorConfiguration configuration = new TestGeneratorConfiguration("ws");
		// Turning this option off selects the older generator.
		configuration.setBoolean("newerWebSocketTestGenerator", false);
		// Header 0x01 starts a text message without FIN and 0x80 ends it as a continuation with
		// FIN; 0x02 does the same for binary. Each pair arrives in one packet.
		List<CBActionElement> elements = frames(generate(configuration, null,
				true, concat(frame(0x01, text("hel"), true), frame(0x80, text("lo"), true)),
				false, concat(frame(0x02, new byte[] { 1 }, false), frame(0x80, new byte[] { 2 }, false))));

		// "hel" + "lo" become one final "hello" request, and the bytes 1 and 2 one binary
		// response.
		assertEquals(1, elements.size());
		WebSocketRequestMessage request = (WebSocketRequestMessage) elements.get(0);
		assertEquals("hello", request.getTextData());
		assertTrue(request.isFinalMessage());
		WebSocketResponseMessage response = (WebSocketResponseMessage) request.getElements().get(0);
		assertEquals(1, request.getElements().size());
		assertArrayEquals(new byte[] { 1, 2 }, Base64.getDecoder().decode(response.getBinaryData()));
	}

	@Test
	void valueOfAResponseIsCorrelatedIntoALaterRequest() throws Exception {
		// The login response holds the values "abc123" and "bob"; the later request repeats only
		// "abc123".
		LTTest test = generate(new TestGeneratorConfiguration("ws"), null,
				true, frame(0x81, text("{\"op\":\"login\"}"), true),
				false, frame(0x81, text("{\"session\":\"abc123\",\"user\":\"bob\"}"), false),
				true, frame(0x81, text("{\"session\":\"abc123\",\"op\":\"get\"}"), true));
		// Correlates the test in memory, without saving it.
		DataCorrelator.getInstance().correlateAll(test);

		List<CBActionElement> elements = frames(test);
		WebSocketResponseMessage response = (WebSocketResponseMessage) ((WebSocketRequestMessage) elements.get(0)).getElements().get(0);
		WebSocketRequestMessage request = (WebSocketRequestMessage) elements.get(1);
		// keys ("session", "op") are no values; "get" is in no earlier response
		assertEquals(1, request.getSubstituters().size());
		Substituter sub = request.getSubstituters().get(0);
		assertEquals("abc123", sub.getSubstitutedString());
		// The substituter takes its value from a harvester placed on the login response.
		CorrelationHarvester reference = assertInstanceOf(CorrelationHarvester.class, sub.getDataSource());
		assertSame(response, reference.getParent());
		// the reference of "bob", which nothing uses, is dropped
		assertEquals(List.of(reference), response.getDataSources());
	}
}
