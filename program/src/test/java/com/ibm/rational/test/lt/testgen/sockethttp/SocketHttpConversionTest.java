/*
 * Feeds hand-built socket packets through converters and checks the packets that come out. Sck and
 * its subclasses stand in for the socket recorder's connect, send, receive and close packets,
 * keyed by a socket number that is also their connection id. exchange builds one four-packet HTTP
 * round trip on a socket. The first test runs the socket-to-HTTP converter and the second runs the
 * cleaner that drops traffic to the recording proxy.
 */
package com.ibm.rational.test.lt.testgen.sockethttp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IReceiveConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ISendConnectionPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyStartRecorderPacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckClosePacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckConnectPacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckConnectedActionPacket;
import com.ibm.rational.test.lt.recorder.socket.packet.ISckPacket;
import com.ibm.rational.test.lt.testgen.http.common.ConverterRun;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.internal.converter.CloneSocketTrafficCleaner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The HTTP exchanges of a socket recording as HTTP packets, and the socket traffic that duplicates
 * what the recording proxy recorded.
 */
@Tag("eclipse")
class SocketHttpConversionTest {

	/**
	 * A packet of a socket of a process, as the socket recorder writes them. Its packet classes, and
	 * the plug-in that declares their type (from which stored packets are read back), are not in
	 * the build: these take the recorder core's connection packet type.
	 */
	abstract static class Sck implements ISckConnectedActionPacket {
		/**
		 * Fields shared by the socket packet fakes: the socket number identifies the connection,
		 * and time is both the start and the end timestamp.
		 */
		private static final long serialVersionUID = 1L;
		final long socket;
		final long time;

		Sck(long socket, long time) {
			this.socket = socket;
			this.time = time;
		}

		/**
		 * Every fake reports the same process id 42, domain 0, recorder id 2 and connection packet
		 * type; only the socket number and timestamp tell packets apart.
		 */
		public long getSocket() { return socket; }
		public Integer getPid() { return 42; }
		public String getInfo() { return ""; }
		/**
		 * The connection id equals the socket number, so all four packets of one exchange share
		 * one connection.
		 */
		public long getConnectionId() { return socket; }
		public int getDomainId() { return 0; }
		public String getPacketType() { return "com.ibm.rational.test.lt.recorder.core.connectionPacket"; }
		public int getPacketVersion() { return 1; }
		public long getSize() { return 0; }
		public long getStartTimestamp() { return time; }
		public long getEndTimestamp() { return time; }
		public short getRecorderId() { return 2; }
	}

	/**
	 * An outgoing or incoming connection to host:port; host also serves as the name and IP, and
	 * the local port, loopback flag and error codes are fixed.
	 */
	static class Connect extends Sck implements ISckConnectPacket {
		private static final long serialVersionUID = 1L;
		final String host;
		final int port;
		final boolean incoming;

		Connect(long socket, long time, String host, int port, boolean incoming) {
			super(socket, time);
			this.host = host;
			this.port = port;
			this.incoming = incoming;
		}

		public String getRemoteHost() { return host; }
		public int getRemotePort() { return port; }
		public boolean isIncoming() { return incoming; }
		public String getName() { return host; }
		public String getFamily() { return AF_INET; }
		public String getIp() { return host; }
		public int getPort() { return port; }
		public long getDuration() { return 0; }
		public int getLocalPort() { return 40000; }
		public boolean isLoopback() { return true; }
		public int getError() { return 0; }
		public int getSocksError() { return 0; }
	}

	/**
	 * A packet that carries bytes; its content stream is read straight from the attachment.
	 */
	abstract static class Data extends Sck {
		private static final long serialVersionUID = 1L;
		final IPacketAttachment content;

		Data(long socket, long time, IPacketAttachment content) {
			super(socket, time);
			this.content = content;
		}

		public IPacketAttachment getPacketAttachment() { return content; }
		public InputStream createInputStream() { return content.createInputStream(); }
	}

	/**
	 * Bytes the process sent on the socket.
	 */
	static class Send extends Data implements ISendConnectionPacket {
		private static final long serialVersionUID = 1L;

		Send(long socket, long time, IPacketAttachment content) {
			super(socket, time, content);
		}
	}

	/**
	 * Bytes the process received on the socket.
	 */
	static class Receive extends Data implements IReceiveConnectionPacket {
		private static final long serialVersionUID = 1L;

		Receive(long socket, long time, IPacketAttachment content) {
			super(socket, time, content);
		}
	}

	/**
	 * Closes the socket; it carries no data.
	 */
	static class Close extends Sck implements ISckClosePacket {
		private static final long serialVersionUID = 1L;

		Close(long socket, long time) {
			super(socket, time);
		}
	}

	/** A connection that sends a request and gets its answer. */
	static List<IRecorderPacket> exchange(ConverterRun run, long socket, long time, String host, int port, boolean incoming) throws Exception {
		// Builds connect, send, receive and close at time, time+1, time+2 and time+3; the GET
		// carries a Host header, and the answer's Content-Length of 2 matches its body "hi".
		return List.of(new Connect(socket, time, host, port, incoming), new Send(socket, time + 1, run.attachment("GET /s HTTP/1.1\r\nHost: " + host + "\r\n\r\n")),
				new Receive(socket, time + 2, run.attachment("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nhi")), new Close(socket, time + 3));
	}

	@Test
	void theHttpExchangesOfASocketRecordingBecomeHttpPacketsButNotThoseOfIncomingConnections() throws Exception {
		// Wraps the socket-to-HTTP converter; run.attachment and run.convert go through this same
		// run.
		ConverterRun run = new ConverterRun(new Socket2HttpConverter());
		// The converter must declare HTTP packets as an output for socket packet input.
		assertTrue(run.converter.getOutputPacketTypes(new HashSet<>(Set.of(ISckPacket.TYPE))).contains(IHttpPacket.ID));
		// Socket 1 is an outgoing connection and socket 2 an incoming one, both on port 80.
		List<IRecorderPacket> in = new ArrayList<>(exchange(run, 1, 10, "app.example", 80, false));
		in.addAll(exchange(run, 2, 20, "client.example", 80, true));
		List<IRecorderPacket> out = run.convert(in);

		List<String> http = new ArrayList<>();
		int passedOn = 0;
		// Describes each HTTP packet as "connection first-line -> status body" and counts the
		// socket packets of socket 2; any non-HTTP output must be an Sck, or the cast throws.
		for (IRecorderPacket p : out)
			if (p instanceof IHttpPacket h)
				http.add(h.getConnectionId() + " " + h.getRequest().getFirstLine() + " -> " + h.getResponse().getStatusCode() + " "
						+ ConverterRun.text(h.getResponse().getContent()));
			else if (((Sck) p).socket == 2)
				passedOn++;
		// Only socket 1's outgoing exchange becomes an HTTP packet.
		assertEquals(List.of("1 GET /s HTTP/1.1 -> 200 hi"), http);
		// All four packets of the incoming socket 2 pass through unchanged.
		assertEquals(4, passedOn);
		// 7 = 1 HTTP packet + 4 socket-2 packets + 2 more, which by the loop above are socket
		// packets of socket 1.
		assertEquals(7, out.size());
	}

	@Test
	void theSocketTrafficToTheRecordingProxyIsDroppedFromItsConnectToItsClose() throws Exception {
		// Runs the cleaner that drops socket traffic to the recording proxy.
		ConverterRun run = new ConverterRun(new CloneSocketTrafficCleaner());
		List<IRecorderPacket> in = new ArrayList<>();
		in.addAll(exchange(run, 1, 10, "127.0.0.1", 5555, false)); // before the proxy started: kept
		in.add(new ProxyStartRecorderPacket((short) 1, 5555, List.of("127.0.0.1", "localhost")));
		// Connects to the proxy's host and port after it started, so all four packets of this
		// socket are dropped.
		in.addAll(exchange(run, 2, 20, "127.0.0.1", 5555, false));
		// Same port but a host not in the proxy's list, so it is kept.
		in.addAll(exchange(run, 3, 30, "app.example", 5555, false));
		in.addAll(exchange(run, 2, 40, "localhost", 80, false)); // the same socket, reused elsewhere: kept
		List<IRecorderPacket> out = run.convert(in);

		List<Long> sockets = new ArrayList<>();
		for (IRecorderPacket p : out)
			if (p instanceof Sck s)
				sockets.add(s.socket);
		// Order is kept. The dropped exchange is socket 2 at time 20, and socket 2's later packets
		// at time 40 remain, so dropping covers one connect-to-close span and not the whole socket
		// number.
		assertEquals(List.of(1L, 1L, 1L, 1L, 3L, 3L, 3L, 3L, 2L, 2L, 2L, 2L), sockets);
		// The proxy start packet itself passes through.
		assertTrue(out.stream().anyMatch(p -> p instanceof ProxyStartRecorderPacket));
	}
}
