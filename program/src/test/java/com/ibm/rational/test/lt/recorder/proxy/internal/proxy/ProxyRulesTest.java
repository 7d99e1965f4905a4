/*
 * Tests the rules of the recording proxy, one part at a time and without a recording session. They
 * cover the certificates the proxy generates for a host and the HTTP/2 frames it splits from a
 * byte stream and writes back. They also cover the live-connection list shared with polling views,
 * the rewriting of client requests and the requests the proxy answers itself, and the SOCKS 5
 * CONNECT it sends to another proxy. Client certificates and bypass entries read from
 * configuration strings are checked last. Small helpers build frames, connection routes and clocks
 * for these tests.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.h2.ConnectionSettings;
import com.ibm.rational.test.lt.recorder.proxy.h2.FrameAggregator;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;
import com.ibm.rational.test.lt.recorder.proxy.internal.live.ConnectionStatisticsProvider;
import com.ibm.rational.test.lt.recorder.proxy.internal.modifiers.GetTimestampRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.Data;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.HeaderElement;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.Headers;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.RecorderFrame;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.Settings;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.SocksHandshake;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.nio.http.ToShortURLModifier;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl.SSLInformation;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.ssl.X509OpenJDKCertificateGenerator;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams.HttpRequestModifierOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.streams.XOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.util.ByPassedEntry;
import com.ibm.rational.test.rtw.webgui.recorder.KnownWebUiBouncers;
import com.twitter.hpack.Encoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/**
 * The rules the recording proxy rests on: the certificates it makes for the hosts its clients ask
 * for, the HTTP/2 frames it reads, the HTTP messages it rewrites or answers itself.
 */
class ProxyRulesTest {

	@Test
	void generatedCertificateNamesTheWildcardHostAndChainsToTheProxyAuthority() throws Exception {
		// Web-service security tests run in this JVM put WSS4J's BouncyCastle provider before the JDK's, whose
		// PBES2 key derivation the JDK's PKCS12 stores can't read with: the stores are read with the JDK's.
		Provider bc = Security.getProvider("BC");
		// Provider positions for insertProviderAt count from 1, so an array index plus 1 puts BC
		// back where it was; for a provider at index 2, at is 3. When BC is absent, at is not
		// used.
		int at = java.util.Arrays.asList(Security.getProviders()).indexOf(bc) + 1;
		if (bc != null)
			Security.removeProvider("BC");
		try {
			// The store holds a key and its chain for the wildcard host, readable with the
			// password pw; the generator signs with the authority from hFile.bin.
			KeyStore store = new X509OpenJDKCertificateGenerator("hFile.bin").createX509Certificate("*.shop.example", "pw");
			String alias = store.aliases().nextElement();
			Certificate[] chain = store.getCertificateChain(alias);
			// as a client reads it
			X509Certificate leaf = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(chain[0].getEncoded()));
			// verify throws unless the leaf was signed with the key of the second certificate in
			// the chain, and checkValidity throws unless the current time lies in its validity
			// period.
			leaf.verify(chain[1].getPublicKey());
			leaf.checkValidity();
			assertEquals("CN=*.shop.example", leaf.getSubjectX500Principal().getName());
			assertEquals(((X509Certificate) chain[1]).getSubjectX500Principal(), leaf.getIssuerX500Principal());
			// In X.509 subject alternative names, type 2 is a DNS name, so the wildcard host is
			// also given as a DNS name.
			assertEquals("[[2, *.shop.example]]", leaf.getSubjectAlternativeNames().toString());
			assertEquals(List.of("1.3.6.1.5.5.7.3.1"), leaf.getExtendedKeyUsage()); // server authentication
			assertEquals(chain[0].getPublicKey(), leaf.getPublicKey());
			// getKey throws if the key entry can't be recovered with pw, which checks that the key
			// was stored under the password given.
			store.getKey(alias, "pw".toCharArray());
		} finally {
			if (bc != null)
				Security.insertProviderAt(bc, at);
		}
	}

	/**
	 * Builds one HTTP/2 frame: a 24-bit payload length, the type byte, the flags byte and a 32-bit
	 * stream id, all big-endian, then the payload.
	 */
	static byte[] frame(int type, int flags, int stream, byte[] payload) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(payload.length >> 16);
		out.write(payload.length >> 8);
		out.write(payload.length);
		out.write(type);
		out.write(flags);
		out.writeBytes(new byte[] { (byte) (stream >> 24), (byte) (stream >> 16), (byte) (stream >> 8), (byte) stream });
		out.writeBytes(payload);
		return out.toByteArray();
	}

	@Test
	void http2FramesAreReadAcrossWritesAndWrittenBackAsTheyCame() throws Exception {
		ByteArrayOutputStream wire = new ByteArrayOutputStream();
		wire.writeBytes("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		// Each setting is a 2-byte id and a 4-byte value: id 3 with value 100, and id 5 with value
		// 0x4000, which is 16384.
		wire.writeBytes(frame(4, 0, 0, new byte[] { 0, 3, 0, 0, 0, 100, 0, 5, 0, 0, 64, 0 })); // max streams 100, max frame 16384
		ByteArrayOutputStream block = new ByteArrayOutputStream();
		// The HPACK encoder turns the three headers into one header block, which the aggregator
		// must decode back into names and values.
		Encoder encoder = new Encoder(65536);
		for (String[] h : new String[][] { { ":method", "GET" }, { ":path", "/h2" }, { "x-test", "one" } })
			encoder.encodeHeader(block, h[0].getBytes(StandardCharsets.US_ASCII), h[1].getBytes(StandardCharsets.US_ASCII), false);
		wire.writeBytes(frame(1, 0x5, 1, block.toByteArray())); // END_STREAM, END_HEADERS
		// Flags 0x9 are PADDED (0x8) and END_STREAM (0x1); the first byte 2 is the pad length,
		// followed by the data "hello" and two pad bytes.
		wire.writeBytes(frame(0, 0x9, 3, new byte[] { 2, 'h', 'e', 'l', 'l', 'o', 0, 0 })); // PADDED, END_STREAM, pad 2
		byte[] bytes = wire.toByteArray();

		ConnectionSettings settings = new ConnectionSettings();
		List<IRecorderFrame> frames = new ArrayList<>();
		FrameAggregator aggregator = new FrameAggregator(settings, frames::add);
		// Feeding single bytes makes the aggregator keep partial frames between writes and emit
		// each frame only once it is complete.
		for (byte b : bytes)
			aggregator.write(b); // one byte at a time: a frame may end anywhere in a read

		// The preface comes out first as its own frame of type 32, then SETTINGS (4), HEADERS (1)
		// and DATA (0).
		assertEquals(List.of(32, 4, 1, 0), frames.stream().map(IRecorderFrame::getType).toList());
		assertEquals(2, ((Settings) frames.get(1).getFramePayload()).getSettings().size());
		// Reading the SETTINGS frame also applies it to the shared ConnectionSettings.
		assertEquals(100, settings.getMaxConcurrentStreams());
		List<String> headers = new ArrayList<>();
		for (HeaderElement h : ((Headers) frames.get(2).getFramePayload()).getHeaderElements())
			headers.add(new String(h.getName(), StandardCharsets.US_ASCII) + "=" + new String(h.getValue(), StandardCharsets.US_ASCII));
		assertEquals(List.of(":method=GET", ":path=/h2", "x-test=one"), headers);
		Data data = (Data) frames.get(3).getFramePayload();
		assertEquals(3, frames.get(3).getStream());
		// The pad length is read from the payload and the END_STREAM flag is kept, so the frame
		// can be written back byte for byte.
		assertEquals(2, data.padLen);
		assertEquals(true, data.isEndStream());

		ByteArrayOutputStream back = new ByteArrayOutputStream();
		for (IRecorderFrame f : frames.subList(1, frames.size())) // the frames after the 24 bytes of the preface
			((RecorderFrame) f).toBuffer(back);
		// Writing the frames back gives the same bytes as the input after the 24-byte preface, pad
		// bytes included.
		assertArrayEquals(Arrays.copyOfRange(bytes, 24, bytes.length), back.toByteArray());

		FrameAggregator bad = new FrameAggregator(new ConnectionSettings(), f -> { });
		// The pad length 9 exceeds the single byte that follows it, so the aggregator throws
		// instead of reading past the frame.
		assertThrows(IOException.class, () -> bad.write(frame(0, 0x8, 1, new byte[] { 9, 'x' }))); // padding longer than the frame
	}

	/** A route of the proxy to a server, as the HTTP proxy's connections give it. */
	static IConnectionContext route(Proxy.Type type) {
		// The route type alone decides whether requests are rewritten; there is no live
		// connection, and every request is to be recorded.
		return new IConnectionContext() {
			public IRecordedLiveConnection getConnection() { return null; }
			public Proxy.Type getRouteType() { return type; }
			public boolean shouldRecord() { return true; }
		};
	}

	static IRecorderMonitorContext clockAt(long time) {
		// Only currentTime gets an answer, the fixed time; every other method returns null.
		return (IRecorderMonitorContext) java.lang.reflect.Proxy.newProxyInstance(ProxyRulesTest.class.getClassLoader(),
				new Class<?>[] { IRecorderMonitorContext.class }, (p, m, a) -> m.getName().equals("currentTime") ? time : null);
	}

	/** Two views polling the live connections while the proxy opens connections lose none of them. */
	@Test
	void liveConnectionsPolledByTwoViewsKeepEveryOpenedConnection() throws Exception {
		// The time reference hands back its first argument unchanged, so recorded times equal the
		// values passed in.
		ITimeReference time = (ITimeReference) java.lang.reflect.Proxy.newProxyInstance(ProxyRulesTest.class.getClassLoader(),
				new Class<?>[] { ITimeReference.class }, (p, m, a) -> a[0]);
		// getTimeReference answers the identity reference above; every other method answers 0L.
		IRecorderContext context = (IRecorderContext) java.lang.reflect.Proxy.newProxyInstance(ProxyRulesTest.class.getClassLoader(),
				new Class<?>[] { IRecorderContext.class }, (p, m, a) -> m.getName().equals("getTimeReference") ? time : 0L);
		// a few rounds, as the views and the proxy meet in the lists at random
		for (int round = 0; round < 5; round++) {
			ConnectionStatisticsProvider provider = new ConnectionStatisticsProvider(context);
			AtomicBoolean done = new AtomicBoolean();
			Runnable view = () -> {
				while (!done.get())
					provider.getLiveConnections();
			};
			// Each view runs on its own new thread, so the two polls and the proxy's calls to
			// onNew really run at the same time.
			CompletableFuture<Void> first = CompletableFuture.runAsync(view, r -> new Thread(r).start());
			CompletableFuture<Void> second = CompletableFuture.runAsync(view, r -> new Thread(r).start());
			// Every connection gets a distinct id i, so all 200000 must remain listed.
			for (int i = 0; i < 200000; i++)
				provider.onNew(i, "shop.example", 80, "127.0.0.1", 50000, i);
			done.set(true);
			first.get(30, TimeUnit.SECONDS);
			second.get(30, TimeUnit.SECONDS);
			// A connection lost while a view was reading the lists would leave fewer than 200000
			// entries.
			assertEquals(200000, provider.getLiveConnections().size());
		}
	}

	@Test
	void requestsToADirectRouteGoInOriginFormAndTimestampRequestsAreAnsweredByTheProxy() throws Exception {
		ByteArrayOutputStream server = new ByteArrayOutputStream();
		ByteArrayOutputStream client = new ByteArrayOutputStream();
		GetTimestampRequestBouncer bouncer = new GetTimestampRequestBouncer();
		// The bouncer answers with the time of the monitor context, here 1234.
		bouncer.initialize(clockAt(1234));
		// The stream sends rewritten requests to the server stream and the proxy's own answers to
		// the client stream.
		HttpRequestModifierOutputStream out = new HttpRequestModifierOutputStream(route(Proxy.Type.DIRECT), new XOutputStream(server),
				client, bouncer, new ToShortURLModifier());
		String requests = "GET http://shop.example:8080/a/b?c=1#top HTTP/1.1\r\nHost: shop.example:8080\r\nProxy-Connection: keep-alive\r\n"
				+ "Transfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n0\r\n\r\n"
				+ "OPTIONS /getRptTimestamp HTTP/1.1\r\nContent-Length: 0\r\n\r\n"
				+ "POST http://shop.example:8080/form HTTP/1.1\r\nContent-Length: 3\r\n\r\na=b";
		byte[] bytes = requests.getBytes(StandardCharsets.ISO_8859_1);
		// The requests arrive in 7-byte pieces, so request lines, headers and the chunked body are
		// split at arbitrary points; the first argument is each piece's offset in the whole
		// stream.
		for (int i = 0; i < bytes.length; i += 7) // in pieces, as they arrive from the client
			out.write(i, bytes, i, Math.min(7, bytes.length - i));

		// On a direct route the absolute URL becomes origin form, keeping query and fragment, and
		// Proxy-Connection becomes Connection. The chunked body and the POST body pass unchanged,
		// and the OPTIONS request does not reach the server.
		assertEquals("GET /a/b?c=1#top HTTP/1.1\r\nHost: shop.example:8080\r\nConnection: keep-alive\r\nTransfer-Encoding: chunked\r\n\r\n"
				+ "5\r\nhello\r\n0\r\n\r\nPOST /form HTTP/1.1\r\nContent-Length: 3\r\n\r\na=b", server.toString(StandardCharsets.ISO_8859_1));
		// The timestamp request is answered to the client with 204 and the clock's time in a
		// Timestamp header.
		assertEquals("HTTP/1.1 204 No Content\r\nConnection: Keep-Alive\r\nTimestamp: 1234\r\n\r\n", client.toString(StandardCharsets.ISO_8859_1));

		ByteArrayOutputStream viaProxy = new ByteArrayOutputStream(); // through another proxy the request stays absolute
		new HttpRequestModifierOutputStream(route(Proxy.Type.HTTP), new XOutputStream(viaProxy), client, null, new ToShortURLModifier())
				.write(0, "GET http://shop.example/x HTTP/1.1\r\nProxy-Connection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		// On an HTTP route the request goes to another proxy, so both the absolute URL and the
		// Proxy-Connection header stay as sent.
		assertEquals("GET http://shop.example/x HTTP/1.1\r\nProxy-Connection: close\r\n\r\n", viaProxy.toString(StandardCharsets.ISO_8859_1));
	}

	@Test
	void aWebUiRecorderPollIsAnsweredByTheProxyWithItsTabAndABodyOfTheDeclaredLength() throws Exception {
		ByteArrayOutputStream client = new ByteArrayOutputStream();
		// The task parameter is URL-encoded JSON that names one active tab with the id tab-9.
		String task = URLEncoder.encode("{\"activeTabsInfo\":[{\"url_kind\":\"http://shop.example/\",\"browser_type\":\"chrome\",\"unique_id\":\"tab-9\"}]}", StandardCharsets.UTF_8);
		new HttpRequestModifierOutputStream(route(Proxy.Type.DIRECT), new XOutputStream(new ByteArrayOutputStream()), client, new KnownWebUiBouncers(),
				new ToShortURLModifier()).write(0, ("GET /com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService/getTaskForClient?client_task=" + task
						+ "&type=json HTTP/1.1\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		// The answer is split at the first blank line into the header part and the body.
		String[] answer = client.toString(StandardCharsets.UTF_8).split("\r\n\r\n", 2);
		assertTrue(answer[1].contains("\"tab-9\""), answer[1]);
		// Content-Length must count the body's UTF-8 bytes, not its characters.
		assertTrue(answer[0].endsWith("Content-Length: " + answer[1].getBytes(StandardCharsets.UTF_8).length), answer[0]);
	}

	@Test
	void aSocks5ConnectNamesAHostThatDoesNotResolveHereByItsNameAlone() throws Exception {
		try (ServerSocket socks = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// A one-shot SOCKS 5 server accepts no authentication, reads the CONNECT and returns
			// the host name and port it was asked for.
			CompletableFuture<String> asked = CompletableFuture.supplyAsync(() -> {
				try (Socket s = socks.accept()) {
					DataInputStream in = new DataInputStream(s.getInputStream());
					in.readFully(new byte[3]); // version 5, one method: none
					s.getOutputStream().write(new byte[] { 5, 0 });
					byte[] head = new byte[5]; // version, CONNECT, reserved, domain name, the name's length
					in.readFully(head);
					// The fifth header byte is the length of the name that follows.
					byte[] name = new byte[head[4]];
					in.readFully(name);
					int port = in.readUnsignedShort();
					// A success reply with an all-zero IPv4 address ends the handshake.
					s.getOutputStream().write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 }); // granted
					return new String(name, StandardCharsets.ISO_8859_1) + ":" + port;
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
			try (SocketChannel channel = SocketChannel.open(socks.getLocalSocketAddress())) {
				channel.configureBlocking(false);
				// The .invalid top-level domain is reserved and never resolves, so the handshake
				// has to send the name itself rather than an address.
				new SocksHandshake(channel, "shop.invalid", 8080).handshake(5);
			}
			// The server saw the name shop.invalid and the port 8080 exactly as given to the
			// handshake.
			assertEquals("shop.invalid:8080", asked.get(10, TimeUnit.SECONDS));
		}
	}

	@Test
	void aCertificateWithAnEmptyPasswordIsTakenForEveryServer() {
		// The entry ends with an empty password field after the last '#'; the path comes before
		// it.
		SSLInformation information = new SSLInformation(List.of("*#*#/certs/server.p12#"), false);
		assertEquals("/certs/server.p12", information.getCertificatePath("shop.example", 443));
		// The empty password is returned as null; the path is returned for this host and port all
		// the same.
		assertNull(information.getCertificatePass("shop.example", 443));
	}

	@Test
	void aBypassedNetworkWithAZeroLengthMaskHoldsEveryIpv4Address() {
		// A zero-length mask compares no bits, so every IPv4 address matches.
		assertTrue(new ByPassedEntry("0.0.0.0/0").matches("10.1.2.3", 80, false));
		// A /16 mask compares the first two octets, and 10.2 differs from 10.1, so there is no
		// match.
		assertFalse(new ByPassedEntry("10.2.0.0/16").matches("10.1.2.3", 80, false));
	}
}
