/*
 * Exercises ModelLookupUtils, ModelCreationUtils and ModelPresentationUtils on small in-memory
 * tests built by the helpers here: finding connections by reference, position, handle and
 * endpoint, the round trip between payload bytes and their escaped text, and merging consecutive
 * sends. The helpers create default elements through ModelCreationUtils and tie each send or
 * receive to a connection. The order of the elements passed to test() is the position order that
 * every lookup and comparison relies on.
 */
package com.ibm.rational.test.lt.core.socket.model.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTestImpl;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules of the socket model's utilities that generation, the editor and its wizards rest on. */
class SocketModelUtilsTest {

	/** A test held in memory: the model's own test class, without the workspace's test suite. */
	private static LTTest test(CBActionElement... elements) {
		LTTest test = new LTTestImpl() {
		};
		// Elements are added in argument order, which becomes their position in the test.
		for (CBActionElement element : elements) {
			test.getElements().add(element);
		}
		return test;
	}

	/**
	 * The handle is set explicitly so the handle lookup and the next-free-handle count have known
	 * values.
	 */
	private static SckConnect connect(String host, int port, long handle) {
		SckConnect connect = ModelCreationUtils.createDefaultSckConnection();
		connect.setHostName(host);
		connect.setPort(port);
		connect.setHandle(handle);
		return connect;
	}

	private static SckSend send(SckConnect connection) {
		SckSend send = ModelCreationUtils.createDefaultSckSend();
		send.setConnection(connection);
		return send;
	}

	private static SckReceive receive(SckConnect connection) {
		SckReceive receive = ModelCreationUtils.createDefaultSckReceive();
		receive.setConnection(connection);
		return receive;
	}

	/**
	 * This relies on createDefaultSckSend giving a send that already holds a data annotation;
	 * without one getData() would be null.
	 */
	private static void data(SckSend send, String text) {
		send.getData().setBytes(text.getBytes(StandardCharsets.US_ASCII));
	}

	@Test
	void connectionsAreFoundByUseOrderHandleAndEndpoint() {
		// Both connections go to the same endpoint, host:7, and differ only in handle, 1 and 2.
		SckConnect a = connect("host", 7, 1);
		SckConnect b = connect("host", 7, 2);
		SckSend sendA = send(a);
		SckReceive receiveB = receive(b);
		SckClose closeA = ModelCreationUtils.createDefaultSckClose();
		closeA.setConnection(a);
		LTTest test = test(a, sendA, b, receiveB, closeA);

		// Only sendA and closeA refer to a, in test order; receiveB refers to b and is left out.
		assertEquals(List.of(sendA, closeA), ModelLookupUtils.getAllReferencesToConnection(a));
		assertEquals(List.of(closeA), ModelLookupUtils.getCloseForConnection(a, true));
		// a is closed by closeA and b is never closed, so only b is open.
		assertEquals(List.of(b), ModelLookupUtils.getAllOpenConnections(test));
		// Both a and b come before receiveB, and the nearer one, b, is returned.
		assertSame(b, ModelLookupUtils.getFirstConnectionBefore(receiveB));
		// The handle decides here, not the caller: handle 1 gives a even when asked from receiveB,
		// which uses b.
		assertSame(a, ModelLookupUtils.getConnectionFromHandle(receiveB, 1));
		// positive when the first element comes before the second
		assertTrue(ModelLookupUtils.compareElementPosition(a, sendA) > 0);
		assertTrue(ModelLookupUtils.compareElementPosition(closeA, sendA) < 0);
		// With handles 1 and 2 in use, the next available handle is 3.
		assertEquals(3, ModelLookupUtils.getAvailableConnectionHandle(test));
		// a second connection to one endpoint is told apart by its rank
		a.setRank(ModelLookupUtils.getAvailableConnectionRank(a));
		// a is the first connection to host:7, so it gets rank 1.
		assertEquals(1, a.getRank());
		b.setRank(ModelLookupUtils.getAvailableConnectionRank(b));
		// b gets rank 2, and the endpoint text shows host:port followed by the rank in
		// parentheses.
		assertEquals("host:7 (2)", ModelPresentationUtils.getConnectionEndpoint(b));
		// b is the second connection in the test, so its position is 2.
		assertEquals(2, ModelLookupUtils.getConnectionPosition(b));
	}

	@Test
	void dataShownAsTextGivesBackItsBytes() {
		// All 256 byte values, so the round trip is tried on every byte, control and high bytes
		// included.
		byte[] all = new byte[256];
		for (int i = 0; i < all.length; i++) {
			all[i] = (byte) i;
		}
		// The text made from the bytes turns back into the same bytes with the boolean flag off
		// and with it on.
		assertArrayEquals(all, ModelPresentationUtils.createBytesFromString(ModelPresentationUtils.createStringFromBytes(all, false)));
		assertArrayEquals(all, ModelPresentationUtils.createBytesFromString(ModelPresentationUtils.createStringFromBytes(all, true)));
		// With the flag on, CR and LF become the escapes \x0d and \x0a while the letter stays as
		// it is.
		assertEquals("a\\x0d\\x0a", ModelPresentationUtils.createStringFromBytes("a\r\n".getBytes(StandardCharsets.US_ASCII), true));
		// what a user types above 7 bits shows as the escapes of its UTF-8 bytes
		assertEquals("caf\\xc3\\xa9", ModelPresentationUtils.revealNonAscii7Bits("caf\u00e9"));
		// Typed non-ASCII text is stored as UTF-8: é becomes the two bytes 0xc3 0xa9.
		assertArrayEquals("caf\u00e9".getBytes(StandardCharsets.UTF_8), ModelPresentationUtils.createBytesFromString("caf\u00e9"));
		// a backslash that starts no escape stays a backslash
		assertArrayEquals("\\q".getBytes(StandardCharsets.US_ASCII), ModelPresentationUtils.createBytesFromString("\\q"));
		// offsets: byte 2 follows the 4 characters of the escape of byte 1
		byte[] bytes = { 'a', 0, 'b' };
		// With direction 1, byte offsets map to text offsets: 0 to 0, 1 to 1, 2 to 5 since byte 1
		// shows as the four characters \x00, and -1 stays -1.
		assertArrayEquals(new int[] { 0, 1, 5, -1 }, ModelPresentationUtils.adjustOffsetsBetweenStringAndBytes(bytes, new int[] { 0, 1, 2, -1 }, 1, false));
		// With direction -1, text offsets map back to bytes: 1 to 1, 3 (inside the escape) to 1,
		// and 5 to 2.
		assertArrayEquals(new int[] { 1, 1, 2 }, ModelPresentationUtils.adjustOffsetsBetweenStringAndBytes(bytes, new int[] { 1, 3, 5 }, -1, false));
	}

	@Test
	void sendsMergeOnlyWhileNothingElseHappensOnTheirConnection() {
		SckConnect a = connect("host", 7, 1);
		SckSend first = send(a);
		SckSend second = send(a);
		SckReceive answer = receive(a);
		SckSend third = send(a);
		LTTest test = test(a, first, second, answer, third);
		data(first, "USER x\r\n");
		data(second, "PASS y\r\n");
		data(third, "QUIT\r\n");

		// first and second sit next to each other in the test while answer separates third, so two
		// chunks are expected even though the list is passed out of order.
		assertEquals(2, ModelLookupUtils.chunkPackets(List.of(third, first, second)).size());
		// Only consecutive sends merge: second joins first and leaves the test, while third stays
		// apart because answer comes between.
		List<SckSend> merged = ModelCreationUtils.mergeSends(ModelLookupUtils.getSendsOfConnection(a));

		assertEquals(List.of(first, third), merged);
		// The merged data is first's bytes followed by second's, in test order.
		assertEquals("USER x\r\nPASS y\r\n", new String(first.getData().getBytes(), StandardCharsets.US_ASCII));
		assertEquals(List.of(a, first, answer, third), test.getElements());
		// answer is the only receive on a, so it is also the last.
		assertTrue(ModelLookupUtils.isLastReceiveInConnection(answer));
	}
}
