package com.ibm.rational.test.lt.sdksamples.recorder.socket.remote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connections open in the recording, by connection number, each with its server socket and
 * the PacketWriter that records it, so that the stop command closes them and records their close.
 */
public class GlobalSocketList {

	private static final Map<String, CleanupObj> open = new ConcurrentHashMap<String, CleanupObj>();

	static void add(String connection, CleanupObj cleanup) {
		open.put(connection, cleanup);
	}

	/** Forgets the connection when it is the writer's (its close has been recorded). */
	static void remove(String connection, PacketWriter writer) {
		open.computeIfPresent(connection, (key, cleanup) -> cleanup.getThisWriter() == writer ? null : cleanup);
	}

	/** Closes the server sockets of the writer's open connections. */
	static void killAllOpenSockets(PacketWriter writer) {
		for (CleanupObj cleanup : of(writer)) {
			try {
				if (cleanup.getThisSocket() != null)
					cleanup.getThisSocket().close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/** Records the close of each of the writer's connections still open, and forgets them. */
	static void writeCloseMessages(PacketWriter writer) {
		for (CleanupObj cleanup : of(writer)) {
			writer.writeCloseConnectionInfo(cleanup.getThisConnection());
			remove(cleanup.getThisConnection(), writer);
		}
	}

	private static List<CleanupObj> of(PacketWriter writer) {
		List<CleanupObj> list = new ArrayList<CleanupObj>(open.values());
		list.removeIf(cleanup -> cleanup.getThisWriter() != writer);
		return list;
	}
}
