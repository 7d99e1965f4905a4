package com.ibm.rational.test.lt.recorder.ws.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.behavior.webservices.WebServiceCall;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.recorder.compatibility.internal.upgrade.RecModelUpgradersRegistry;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.ws.core.WSPacketFactory;
import com.ibm.rational.test.lt.recorder.ws.proxy.WSHttpProxyRecorder;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;
import com.ibm.rational.test.lt.testgen.core.TestgenCore;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;
import com.ibm.rational.test.lt.testgen.core.internal.store.TemporaryPacketStorage;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.RootStack;
import com.ibm.rational.test.lt.testgen.core.internal.testgen.TestGeneratorStack;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.Utilities;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.components.net.DefaultHTTPTransportClientProperties;
import org.apache.axis.components.net.TransportClientPropertiesFactory;
import org.apache.axis.encoding.XMLType;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.internal.execution.recorder.remote.RecorderAgentController;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The web-service recording through the WS proxy: the WS HTTP proxy recorder agent relays a SOAP
 * call to a local service and records it; the upgrader that 085's plug-in contributes turns the
 * recording into the proxy connection and HTTP packets of a recording session, from which the
 * web-service test generation makes the call with its request, URL and return.
 */
@Tag("eclipse")
class WsProxyRecordingUpgradeTest {
	private static final String CALL = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><add><a>1</a><b>2</b></add></soapenv:Body></soapenv:Envelope>"; //$NON-NLS-1$

	/** A client's call to the service through the proxy on the port. */
	private interface Client {
		void call(int proxyPort) throws Exception;
	}

	/** What the WS proxy recorder agent records of the client's call through a proxy on the port, as its data processor reads it. */
	private static List<Msg> record(int proxyPort, Client client) throws Exception {
		List<Msg> messages = Collections.synchronizedList(new ArrayList<>());
		WSHttpProxyRecorder agent = new WSHttpProxyRecorder() {
			{
				controller = new RecorderAgentController(new Socket(), this); // no recorder client: nothing to notify
			}

			/** The message that the agent sends its data processor for a call (it sends it to its super class's channel). */
			@Override
			public synchronized void record(WSRawHttpCallData callData) {
				try {
					byte[] data = Utilities.serializeMsg(WSPacketFactory.createRawHttpCallData(messages.size(), callData));
					messages.add(Utilities.deserializeMsg(data, 0, data.length));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
		assertTrue(agent.init("WS_HTTP_PROXY_PORT>" + proxyPort)); //$NON-NLS-1$
		Thread recording = agent.run();
		try {
			for (int tries = 0;; tries++) {
				try {
					client.call(proxyPort);
					break;
				} catch (Exception e) {
					if (!(e instanceof ConnectException || e.getCause() instanceof ConnectException) || tries > 40)
						throw e;
					Thread.sleep(50); // the proxy's socket isn't open yet
				}
			}
			for (int i = 0; i < 100 && messages.isEmpty(); i++)
				Thread.sleep(50);
		} finally {
			agent.handleCommand(1, ""); //$NON-NLS-1$
			recording.join(5000);
		}
		return messages;
	}

	/** The context of a generation on a new test of the recording session, with a millisecond clock. */
	private static ITestGeneratorContext context(RecordingSessionConfiguration session) {
		ITestStack stack = new TestGeneratorStack(new RootStack(new Path("/WsTests/recorded.testsuite"), Set.of("ws")), "ws"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ITimeReference time = new TimeReference(0, 1000);
		TestGeneratorConfiguration configuration = new TestGeneratorConfiguration("com.ibm.rational.test.lt.recorder.ws.testgen"); //$NON-NLS-1$
		return new ITestGeneratorContext() {
			public ITestStack getStack() { return stack; }
			public IContainer getOutputContainer() { return null; }
			public TestGeneratorConfiguration getConfiguration() { return configuration; }
			public RecordingSessionConfiguration getRecordingSessionConfiguration() { return session; }
			public RecorderConfiguration getRecorderConfiguration(short recorderType) { return session.getRecorderConfigurations().get(0); }
			public void logMessage(LogMessageSeverity severity, String message) { }
			public ITimeReference getTimeReference() { return time; }
			public RecorderAnnotation resolveAnnotation(IRecorderAnnotationPacket annotationPacket) { return null; }
			public void registerSharedComponent(String key, Object value) { }
			public <T> T getSharedComponent(String key, Class<T> type) { return null; }
		};
	}

	/** A local SOAP service on a free port that answers each call with the answer. */
	private static HttpServer service(String answer) throws Exception {
		HttpServer service = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); //$NON-NLS-1$
		service.createContext("/", exchange -> { //$NON-NLS-1$
			exchange.getRequestBody().readAllBytes();
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		service.start();
		return service;
	}

	/** The web-service calls of the test that the web-service test generation makes of the recording, once upgraded. */
	private static List<WebServiceCall> generate(List<Msg> messages) throws Exception {
		// the recording upgraded to packets by the upgrader that 085's plug-in contributes
		TemporaryPacketStorage storage = new TemporaryPacketStorage(null);
		List<IRecorderPacket> packets = new ArrayList<>();
		IPacketOutputStream writer = new IPacketOutputStream() {
			public void writePacket(IRecorderPacket packet) { packets.add(packet); }
			public IPacketAttachment createPacketAttachment() { return storage.createPacketAttachment(); }
			public void close() { }
		};
		RecordingSessionConfiguration session = new RecordingSessionConfiguration();
		RecModelUpgradersRegistry upgraders = new RecModelUpgradersRegistry(null);
		assertEquals(1, messages.size());
		for (Msg msg : messages)
			assertTrue(upgraders.getUpgrader(msg, writer, session).convertMessage(msg, writer, session));
		ProxyOpenSimplePacket open = (ProxyOpenSimplePacket) packets.stream().filter(p -> p instanceof ProxyOpenSimplePacket).findFirst().get();
		IHttpPacket http = (IHttpPacket) packets.stream().filter(p -> p instanceof IHttpPacket).findFirst().get();
		assertEquals(open.getConnectionId(), http.getConnectionId());

		// the test that the web-service test generation makes of the recording
		ITestGeneratorContext context = context(session);
		ITestGenerator generator = ((TestgenExtensionRegistry) TestgenCore.INSTANCE.getExtensionRegistry()).createTestGenerator("com.ibm.rational.test.lt.recorder.ws.testgen"); //$NON-NLS-1$
		generator.initialize(context);
		for (IRecorderPacket packet : packets)
			assertTrue(generator.process(packet), packet.getClass().getSimpleName());
		generator.complete(new NullProgressMonitor());
		List<WebServiceCall> calls = new ArrayList<>();
		context.getStack().getTest().eAllContents().forEachRemaining(e -> {
			if (e instanceof WebServiceCall)
				calls.add((WebServiceCall) e);
		});
		return calls;
	}

	private static int freePort() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			return free.getLocalPort();
		}
	}

	@Test
	void aSoapCallRecordedThroughTheWsProxyBecomesTheCallOfAWebServiceTest() throws Exception {
		HttpServer service = service(CALL.replace("<add><a>1</a><b>2</b></add>", "<addResponse><r>3</r></addResponse>")); //$NON-NLS-1$ //$NON-NLS-2$
		List<Msg> messages;
		String url = "http://127.0.0.1:" + service.getAddress().getPort() + "/calc"; //$NON-NLS-1$ //$NON-NLS-2$
		try {
			messages = record(freePort(), proxyPort -> {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", proxyPort))); //$NON-NLS-1$
				c.setConnectTimeout(2000);
				c.setReadTimeout(5000);
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "text/xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
				c.setRequestProperty("SOAPAction", "\"urn:add\""); //$NON-NLS-1$ //$NON-NLS-2$
				try (OutputStream out = c.getOutputStream()) {
					out.write(CALL.getBytes(StandardCharsets.UTF_8));
				}
				assertEquals(200, c.getResponseCode());
				c.getInputStream().readAllBytes();
			});
		} finally {
			service.stop(0);
		}

		List<WebServiceCall> calls = generate(messages);
		assertEquals(1, calls.size());
		WebServiceCall call = calls.get(0);
		assertEquals(url, ((HttpCallConfigurationAlias) call.getCall().getSelectedProtocol().getProtocolConfigurationAlias()).getURL());
		assertEquals(CALL, SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(call.getCall()).getXmlElement()));
		assertTrue(SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(call.getWebservicesreturn().getReturned()).getXmlElement())
				.contains("<addResponse><r>3</r></addResponse>")); //$NON-NLS-1$
	}

	/** Axis's client reads the proxy's system properties once; forgetting them makes it read them again. */
	private static void axisReadsTheProxySettings() throws Exception {
		for (String name : List.of("proxyHost", "proxyPort", "nonProxyHosts")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			Field field = DefaultHTTPTransportClientProperties.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(TransportClientPropertiesFactory.create("http"), null); //$NON-NLS-1$
		}
	}

	/**
	 * The client of the Axis client recorder (TestWSAxisClient's receiver records its calls, see
	 * WSAxisClientRecordingTest), run with the proxy's system properties: its call goes through the WS
	 * proxy, and the recording's generation makes a test of it.
	 */
	@Test
	void anAxisClientsCallRecordedThroughTheWsProxyBecomesTheCallOfAWebServiceTest() throws Exception {
		HttpServer service = service("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"" //$NON-NLS-1$
				+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body>" //$NON-NLS-1$
				+ "<ns1:echoResponse xmlns:ns1=\"urn:echo\"><echoReturn xsi:type=\"xsd:string\">hello</echoReturn></ns1:echoResponse>" //$NON-NLS-1$
				+ "</soapenv:Body></soapenv:Envelope>"); //$NON-NLS-1$
		String url = "http://127.0.0.1:" + service.getAddress().getPort() + "/echo"; //$NON-NLS-1$ //$NON-NLS-2$
		int proxyPort = freePort();
		List<Msg> messages;
		try {
			System.setProperty("http.proxyHost", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
			System.setProperty("http.proxyPort", Integer.toString(proxyPort)); //$NON-NLS-1$
			System.setProperty("http.nonProxyHosts", ""); //$NON-NLS-1$ //$NON-NLS-2$
			axisReadsTheProxySettings();
			messages = record(proxyPort, port -> {
				Call call = (Call) new Service().createCall();
				call.setTargetEndpointAddress(url);
				call.setOperationName(new QName("urn:echo", "echo")); //$NON-NLS-1$ //$NON-NLS-2$
				call.addParameter("in", XMLType.XSD_STRING, ParameterMode.IN); //$NON-NLS-1$
				call.setReturnType(XMLType.XSD_STRING);
				call.setTimeout(5000);
				assertEquals("hello", call.invoke(new Object[] { "hello" })); //$NON-NLS-1$ //$NON-NLS-2$
			});
		} finally {
			System.clearProperty("http.proxyHost"); //$NON-NLS-1$
			System.clearProperty("http.proxyPort"); //$NON-NLS-1$
			System.clearProperty("http.nonProxyHosts"); //$NON-NLS-1$
			axisReadsTheProxySettings();
			service.stop(0);
		}

		List<WebServiceCall> calls = generate(messages);
		assertEquals(1, calls.size());
		assertEquals(url, ((HttpCallConfigurationAlias) calls.get(0).getCall().getSelectedProtocol().getProtocolConfigurationAlias()).getURL());
		assertTrue(SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(calls.get(0).getCall()).getXmlElement()).contains(">hello<")); //$NON-NLS-1$
		assertTrue(SerializationUtil.serialize(MessageUtil.getXmlContentIfExist(calls.get(0).getWebservicesreturn().getReturned()).getXmlElement())
				.contains("echoResponse")); //$NON-NLS-1$
	}
}
