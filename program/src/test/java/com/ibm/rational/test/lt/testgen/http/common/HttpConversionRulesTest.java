/*
 * Builds the packets of proxy connections by hand and runs them through the common HTTP converters
 * via ConverterRun. Connection writes an open packet, then data packets with attachments and
 * rising timestamps, then a close packet. convert() feeds these packets to
 * ConnectionHttpConverter, PacketSplitter or AuthenticationPacketAggregator, and describe and
 * exchange turn the output into strings for the assertions. The frame and headers helpers write
 * raw HTTP/2 bytes, which pass unchanged through the ISO-8859-1 attachments. The decoding tests
 * read a converted response back through MessageContentDecoder.
 */
package com.ibm.rational.test.lt.testgen.http.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyClosePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSecuredPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyReceivePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpBasicAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.authpacket.IHttpInitialAuthPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpSettingsPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.converter.AuthenticationPacketAggregator;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.converter.ConnectionHttpConverter;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.converter.PacketSplitter;
import com.ibm.rational.test.lt.testgen.http.common.core.utils.MessageContentDecoder;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The rules of the common HTTP conversion on the packets of a proxy connection: what makes an
 * exchange, what is not HTTP, and the converters that follow it. In the program, as the stores of
 * the test generation core read the packet types of the recorder core.
 */
@Tag("eclipse")
class HttpConversionRulesTest {

	/** Builds the packets of one proxy connection, as the proxy recorder writes them. */
	static class Connection {
		/**
		 * Attachments for this connection's data packets are created from this run's storage.
		 */
		final ConverterRun run;
		final long id;
		final List<IRecorderPacket> packets = new ArrayList<>();
		/**
		 * Clock of the connection. The open packet takes 100, each data packet takes two ticks
		 * (entering, leaving) and the close packet takes one, so the first send is 101/102 and the
		 * next packet is 103/104.
		 */
		long time = 100;

		Connection(ConverterRun run, long id) {
			this.run = run;
			this.id = id;
			// A simple open to app.example:8080. It sits at index 0, which the HTTP/2 test
			// replaces with a secured open.
			ProxyOpenSimplePacket open = new ProxyOpenSimplePacket(id, 0, (short) 1, "app.example", 8080);
			open.setStartTime(time++);
			packets.add(open);
		}

		Connection data(ProxyDataPacket p, String text) throws IOException {
			// The size given is text.length(), which matches the stored byte count only because
			// attachment() writes one byte per char.
			p.setContent(run.attachment(text), text.length());
			p.setTimeEntering(time++);
			p.setTimeLeaving(time++);
			packets.add(p);
			return this;
		}

		Connection send(String text) throws IOException {
			return data(new ProxySendPacket(id, (short) 1), text);
		}

		Connection receive(String text) throws IOException {
			return data(new ProxyReceivePacket(id, (short) 1), text);
		}

		/**
		 * Returns the builder's own list, not a copy.
		 */
		List<IRecorderPacket> close() {
			ProxyClosePacket close = new ProxyClosePacket(id, (short) 1);
			close.setTime(time++);
			packets.add(close);
			return packets;
		}
	}

	static List<IHttpPacket> http(List<IRecorderPacket> packets) {
		// Keeps only the HTTP packets, in output order.
		return packets.stream().filter(p -> p instanceof IHttpPacket).map(p -> (IHttpPacket) p).collect(Collectors.toList());
	}

	/** The packet as the proxy recorded it, or the HTTP packet's exchange. */
	static String describe(IRecorderPacket p) throws IOException {
		if (p instanceof IHttpPacket h)
			return exchange(h);
		if (p instanceof ProxyDataPacket d)
			return (d instanceof ProxySendPacket ? "send " : "receive ") + ConverterRun.text(d.getPacketAttachment());
		// Any packet that is neither HTTP nor data reads as "close" unless it is a
		// ProxyOpenSimplePacket, so a secured open would also read as "close".
		return p instanceof ProxyOpenSimplePacket ? "open" : "close";
	}

	static List<String> describe(List<IRecorderPacket> packets) throws IOException {
		List<String> ret = new ArrayList<>();
		for (IRecorderPacket p : packets)
			ret.add(describe(p));
		return ret;
	}

	static String exchange(IHttpPacket p) throws IOException {
		// Format is "first line [request body] -> status [response body]", e.g. "GET /a?x=1
		// HTTP/1.1 [] -> 200 [ok]".
		return p.getRequest().getFirstLine() + " [" + ConverterRun.text(p.getRequest().getContent()) + "] -> "
				+ p.getResponse().getStatusCode() + " [" + ConverterRun.text(p.getResponse().getContent()) + "]";
	}

	@Test
	void theExchangesOfAConnectionBecomeHttpPacketsEvenWhenTheirBytesSpanPackets() throws Exception {
		ConverterRun run = new ConverterRun(new ConnectionHttpConverter());
		// The first request line is split over two send packets ("GET /a?x=1 HTT" and "P/1.1..."),
		// so the converter must join bytes across packets to find one exchange.
		List<IRecorderPacket> in = new Connection(run, 7).send("GET /a?x=1 HTT").send("P/1.1\r\nHost: app.example\r\n\r\n")
				.receive("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok")
				.send("POST /b HTTP/1.1\r\nContent-Length: 3\r\n\r\nx=1")
				.receive("HTTP/1.1 302 Found\r\nLocation: /c\r\n\r\n").close();
		List<IRecorderPacket> out = run.convert(in);

		List<IHttpPacket> http = http(out);
		assertEquals(2, http.size());
		assertEquals("GET /a?x=1 HTTP/1.1 [] -> 200 [ok]", exchange(http.get(0)));
		assertEquals(List.of("app.example"), http.get(0).getRequest().getHeaders("host"));
		// The 302 has no Content-Length and nothing else arrives before the close, so its body is
		// empty.
		assertEquals("POST /b HTTP/1.1 [x=1] -> 302 []", exchange(http.get(1)));
		assertEquals("/c", http.get(1).getResponse().getHeaders("Location").get(0));
		assertEquals(7, http.get(1).getConnectionId());
		// the open and close packets go on; the data packets are in the HTTP packets
		List<String> described = describe(out);
		assertEquals(List.of("open", "close"), described.stream().filter(d -> d.equals("open") || d.equals("close")).collect(Collectors.toList()));
		// Four packets: open, close and the two HTTP packets, so none of the four data packets is
		// left standalone.
		assertEquals(4, described.size());
	}

	@Test
	void aContinueResponseIsPassedOnAndTheFinalResponseKept() throws Exception {
		ConverterRun run = new ConverterRun(new ConnectionHttpConverter());
		List<IRecorderPacket> in = new Connection(run, 1).send("PUT /f HTTP/1.1\r\nExpect: 100-continue\r\n\r\n")
				.receive("HTTP/1.1 100 Continue\r\n\r\n").send("data").receive("HTTP/1.1 201 Created\r\n\r\n").close();
		List<IRecorderPacket> out = run.convert(in);

		List<IHttpPacket> http = http(out);
		assertEquals(1, http.size());
		assertEquals("PUT /f HTTP/1.1 [data] -> 201 []", exchange(http.get(0)));
		// The interim 100 response stays a plain receive packet, while the HTTP packet keeps the
		// 201 and the "data" body sent after it.
		assertTrue(describe(out).contains("receive HTTP/1.1 100 Continue\r\n\r\n"), "the 100 Continue packet goes on as it is");
	}

	@Test
	void trafficThatIsNotHttpAndAnExchangeCutBeforeItsResponseGoOnUnchanged() throws Exception {
		ConverterRun run = new ConverterRun(new ConnectionHttpConverter());
		// The greeting on connection 1 has no HTTP request line.
		List<IRecorderPacket> notHttp = new Connection(run, 1).send("HELLO server\r\n\r\n").receive("WELCOME\r\n").close();
		// The response on connection 2 is cut off inside its header block, so the exchange never
		// completes.
		List<IRecorderPacket> cut = new Connection(run, 2).send("GET / HTTP/1.1\r\n\r\n").receive("HTTP/1.1 200 OK\r\nContent-").close();
		List<IRecorderPacket> in = new ArrayList<>(notHttp);
		in.addAll(cut);
		List<IRecorderPacket> out = run.convert(in);

		assertTrue(http(out).isEmpty(), out.toString());
		List<String> described = describe(out);
		// Same count and every input description present, so each input packet comes out unchanged
		// and no HTTP packet is added.
		assertEquals(in.size(), described.size());
		assertTrue(described.containsAll(describe(in)), described.toString());
	}

	/** An HTTP/2 frame: 24-bit length, type, flags, stream. */
	static void frame(ByteArrayOutputStream out, int type, int flags, int stream, byte[] payload) {
		// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so these three writes give
		// the length big-endian; e.g. 6 becomes 0, 0, 6.
		out.write(payload.length >> 16);
		out.write(payload.length >> 8);
		out.write(payload.length);
		out.write(type);
		out.write(flags);
		// Stream id as four bytes, big-endian.
		out.writeBytes(new byte[] { (byte) (stream >> 24), (byte) (stream >> 16), (byte) (stream >> 8), (byte) stream });
		out.writeBytes(payload);
	}

	/** A header block of HPACK literal fields, not indexed, with new names. */
	static byte[] headers(String... namesAndValues) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < namesAndValues.length; i++) {
			// A 0 byte starts each name: an HPACK literal field without indexing and with a new
			// name.
			if (i % 2 == 0)
				out.write(0);
			// A single length byte with the Huffman bit clear, so each name or value must be
			// shorter than 127 bytes; e.g. (":status", "200") gives 0, 7, ":status", 3, "200".
			out.write(namesAndValues[i].length());
			out.writeBytes(namesAndValues[i].getBytes(StandardCharsets.ISO_8859_1));
		}
		return out.toByteArray();
	}

	@Test
	void anHttp2ConnectionBecomesOneHttpPacketPerStreamAndItsSettings() throws Exception {
		ConverterRun run = new ConverterRun(new ConnectionHttpConverter());
		// A secured open to app.example:443 that names "h2" among its arguments; it takes the
		// place of the simple open at index 0.
		ProxyOpenSecuredPacket open = new ProxyOpenSecuredPacket(9, 0, 0, (short) 1, "app.example", 443, "localhost", 5000, "", "TLSv1.3", "h2", true);
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		// The HTTP/2 client connection preface, which precedes the first frame.
		sent.writeBytes("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		// A SETTINGS payload entry is a 16-bit identifier then a 32-bit value, here 3 and 100,
		// which the test reads back as Map.of(3, 100).
		frame(sent, 0x4, 0, 0, new byte[] { 0, 3, 0, 0, 0, 100 }); // SETTINGS: 100 concurrent streams
		// HEADERS (type 0x1) with flags 0x5, END_STREAM and END_HEADERS, on stream 1, so the GET
		// carries no body.
		frame(sent, 0x1, 0x5, 1, headers(":method", "GET", ":path", "/h2?q=1", ":scheme", "https", ":authority", "app.example"));
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		// Only END_HEADERS (0x4) is set, because a DATA frame (type 0x0, END_STREAM 0x1) follows
		// on the same stream with the body "hi2".
		frame(received, 0x1, 0x4, 1, headers(":status", "200", "content-type", "text/plain"));
		frame(received, 0x0, 0x1, 1, "hi2".getBytes(StandardCharsets.ISO_8859_1));
		Connection c = new Connection(run, 9);
		c.packets.set(0, open);
		// The frame bytes become a String through ISO-8859-1, so attachment() writes exactly these
		// bytes back.
		List<IRecorderPacket> out = run.convert(c.send(sent.toString(StandardCharsets.ISO_8859_1)).receive(received.toString(StandardCharsets.ISO_8859_1)).close());

		List<IHttpPacket> http = http(out);
		assertEquals(1, http.size());
		// The HTTP packet's request line shows the version as "http/2" and is built from the
		// :method and :path pseudo-headers.
		assertEquals("GET /h2?q=1 http/2 [] -> 200 [hi2]", exchange(http.get(0)));
		assertEquals(List.of("app.example"), http.get(0).getRequest().getHeaders(":authority"));
		assertEquals("text/plain", http.get(0).getResponse().getContentType());
		IHttpSettingsPacket settings = (IHttpSettingsPacket) out.stream().filter(p -> p instanceof IHttpSettingsPacket).findFirst().get();
		assertEquals(Map.of(3, 100), settings.getSettings());
	}

	@Test
	void aBasicAuthenticationBecomesAnAuthenticationPacketBeforeItsRequest() throws Exception {
		ConverterRun http = new ConverterRun(new ConnectionHttpConverter());
		// The Basic credentials are the Base64 form of "bob:s3cret".
		String credentials = Base64.getEncoder().encodeToString("bob:s3cret".getBytes(StandardCharsets.UTF_8));
		List<IRecorderPacket> httpPackets = http.convert(new Connection(http, 3).send("GET /private HTTP/1.1\r\n\r\n")
				.receive("HTTP/1.1 401 Unauthorized\r\nWWW-Authenticate: Basic realm=\"staff\"\r\nContent-Length: 0\r\n\r\n")
				.send("GET /private HTTP/1.1\r\nAuthorization: Basic " + credentials + "\r\n\r\n")
				.receive("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n").close());

		// ordered by time, as the core's packet sorter passes them on between converters
		httpPackets.sort(Comparator.comparingLong(IRecorderPacket::getStartTimestamp));
		// A second run, fed the first run's output in time order, chains the two converters as one
		// pipeline would.
		ConverterRun auth = new ConverterRun(new AuthenticationPacketAggregator());
		List<IRecorderPacket> out = auth.convert(httpPackets);

		// get() throws NoSuchElementException if no initial authentication packet was written,
		// which fails the test.
		IHttpInitialAuthPacket initial = (IHttpInitialAuthPacket) out.stream().filter(p -> p instanceof IHttpInitialAuthPacket).findFirst().get();
		assertEquals(IHttpInitialAuthPacket.AuthentificationType.Basic, initial.getAuthenticationType());
		assertEquals("/private", initial.getRequestURI());
		List<IRecorderPacket> basic = out.stream().filter(p -> p instanceof IHttpBasicAuthPacket).collect(Collectors.toList());
		assertEquals(1, basic.size());
		IHttpBasicAuthPacket b = (IHttpBasicAuthPacket) basic.get(0);
		assertEquals("bob s3cret", b.getUser() + " " + b.getPassword());
		assertEquals("staff", b.getRealm());
		// each authentication packet precedes the HTTP packet that it describes
		IHttpPacket authorized = http(out).get(1);
		// The second HTTP packet is the authorized request, and its Basic packet must sit directly
		// before it in the output.
		assertEquals(out.indexOf(authorized) - 1, out.indexOf(b));
	}

	@Test
	void theSplitterCutsLargeProxyDataPacketsIntoChunksOfTheConfiguredSize() throws Exception {
		PacketConverterConfiguration config = new PacketConverterConfiguration("split");
		config.setInteger("chunkSize", 4);
		// With chunkSize 4 and maxChunks 3, the 16 bytes "0123456789ABCDEF" become 0123, 4567 and
		// a last chunk holding the remaining 8 bytes; "xyz" (3 bytes) stays whole.
		config.setInteger("maxChunks", 3);
		ConverterRun run = new ConverterRun(new PacketSplitter(), config, null, new TimeReference(0, 1000));
		List<IRecorderPacket> in = new Connection(run, 1).send("0123456789ABCDEF").receive("xyz").close();
		List<IRecorderPacket> out = run.convert(in);

		List<String> data = new ArrayList<>();
		for (IRecorderPacket p : out)
			if (p instanceof ProxyDataPacket d)
				data.add((d instanceof ProxySendPacket ? ">" : "<") + ConverterRun.text(d.getPacketAttachment()) + "/" + d.getSize());
		assertEquals(List.of(">0123/4", ">4567/4", ">89ABCDEF/8", "<xyz/3"), data);
	}

	static String chunked(byte[] body, int chunk) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < body.length; i += chunk) {
			// The last chunk takes what remains; e.g. 25 bytes at size 10 give chunks sized a, a
			// and 5 in hex.
			int n = Math.min(chunk, body.length - i);
			// Only the first chunk carries the ";ext=1" extension, so the decoder must skip chunk
			// extensions.
			sb.append(Integer.toHexString(n)).append(i == 0 ? ";ext=1" : "").append("\r\n")
					.append(new String(body, i, n, StandardCharsets.ISO_8859_1)).append("\r\n");
		}
		// The zero-size chunk and empty trailer end the body.
		return sb.append("0\r\n\r\n").toString();
	}

	@Test
	void aChunkedGzippedBodyIsDecodedToItsContentAndACutOneFails() throws Exception {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		// Closing the GZIP stream writes its trailer, so the zipped bytes are complete only after
		// this block.
		try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
			gz.write("<html>hello world</html>".getBytes(StandardCharsets.ISO_8859_1));
		}
		String response = "HTTP/1.1 200 OK\r\nContent-Type: text/html; charset=UTF-8\r\nContent-Encoding: gzip\r\nTransfer-Encoding: chunked\r\n\r\n";
		ConverterRun run = new ConverterRun(new ConnectionHttpConverter());
		List<IHttpPacket> http = http(run.convert(new Connection(run, 1).send("GET /z HTTP/1.1\r\n\r\n")
				.receive(response + chunked(zipped.toByteArray(), 10)).send("GET /cut HTTP/1.1\r\n\r\n")
				.receive("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhel").close()));

		MessageContentDecoder decoder = new MessageContentDecoder(http.get(0).getResponse(), null);
		assertTrue(decoder.isText());
		assertEquals("text/html", MessageContentDecoder.parseContentType(decoder.getContentType()));
		assertEquals("<html>hello world</html>", new String(decoder.getNewRawInputBA(), StandardCharsets.ISO_8859_1));
		// Decoding the cut chunked body ends in EOFException.
		assertThrows(EOFException.class, () -> new MessageContentDecoder(http.get(1).getResponse(), null).getNewRawInputBA());
	}

	@Test
	void aDeflatedBodyIsDecodedWhetherZlibWrappedOrRaw() throws Exception {
		ByteArrayOutputStream zlib = new ByteArrayOutputStream(), raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(zlib)) {
			d.write("<html>zlib</html>".getBytes(StandardCharsets.ISO_8859_1));
		}
		// nowrap=true makes the Deflater write raw deflate data, with no zlib header or checksum.
		try (DeflaterOutputStream d = new DeflaterOutputStream(raw, new Deflater(Deflater.DEFAULT_COMPRESSION, true))) {
			d.write("<html>raw</html>".getBytes(StandardCharsets.ISO_8859_1));
		}
		String response = "HTTP/1.1 200 OK\r\nContent-Encoding: deflate\r\n\r\n";
		ConverterRun run = new ConverterRun(new ConnectionHttpConverter());
		List<IHttpPacket> http = http(run.convert(new Connection(run, 1).send("GET /z HTTP/1.1\r\n\r\n")
				.receive(response + new String(zlib.toByteArray(), StandardCharsets.ISO_8859_1)).send("GET /r HTTP/1.1\r\n\r\n")
				.receive(response + new String(raw.toByteArray(), StandardCharsets.ISO_8859_1)).close()));

		assertEquals("<html>zlib</html>", new String(new MessageContentDecoder(http.get(0).getResponse(), null).getNewRawInputBA(), StandardCharsets.ISO_8859_1));
		assertEquals("<html>raw</html>", new String(new MessageContentDecoder(http.get(1).getResponse(), null).getNewRawInputBA(), StandardCharsets.ISO_8859_1));
	}
}
