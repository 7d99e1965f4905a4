package com.ibm.rational.test.lt.recorder.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The connections that are open in the recording, by connection number, each with its server
 * socket and the packet writer that records it; so that a stop of the recording closes them and
 * records their close.
 */
public class GlobalSocketList {

	private static final Map<String, CleanupObj> openConnections = new LinkedHashMap<String, CleanupObj>();

	static synchronized void add(String connection, CleanupObj cleanup) {
		openConnections.put(connection, cleanup);
	}

	/** Forgets the connection, when it is the given writer's (its close has been recorded). */
	static synchronized void remove(String connection, PacketWriter writer) {
		CleanupObj cleanup = openConnections.get(connection);
		if (cleanup != null && cleanup.getThisWriter() == writer) {
			openConnections.remove(connection);
		}
	}

	/** Closes the server sockets of the writer's open connections. */
	static void killAllOpenSockets(PacketWriter writer) {
		for (CleanupObj cleanup : connections(writer)) {
			try {
				if (cleanup.getThisSocket() != null) {
					cleanup.getThisSocket().close();
				}
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/** Records the close of each of the writer's connections still open, and forgets them. */
	static void writeCloseMessages(PacketWriter writer) {
		synchronized (writer) {
			for (CleanupObj cleanup : connections(writer)) {
				writer.writeCloseConnectionInfo(cleanup.getThisConnection());
				remove(cleanup.getThisConnection(), writer);
			}
		}
	}

	private static synchronized List<CleanupObj> connections(PacketWriter writer) {
		List<CleanupObj> list = new ArrayList<CleanupObj>();
		for (CleanupObj cleanup : openConnections.values()) {
			if (cleanup.getThisWriter() == writer) {
				list.add(cleanup);
			}
		}
		return list;
	}
}
