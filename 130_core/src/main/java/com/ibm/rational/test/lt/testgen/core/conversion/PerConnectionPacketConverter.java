package com.ibm.rational.test.lt.testgen.core.conversion;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * A stream processor capable of providing information on a
 * per-connection basis.
 */
public abstract class PerConnectionPacketConverter extends PerRecorderPacketConverter {

	/**
	 * A per-recorder converter that dispatches the packets of each
	 * connection to a dedicated connection converter.
	 */
	protected abstract class LocalRecorderInformation implements SingleRecorderConverter {

		protected final short recorderId;
		private Map<Connection, LocalConnectionConverter> activeConnections;

		public LocalRecorderInformation(short recorderId) {
			activeConnections = new HashMap<Connection, LocalConnectionConverter>();
			this.recorderId = recorderId;
		}

		public short getRecorderId() {
			return recorderId;
		}

		@Override
		public final long getMinPendingPacketTime() {
			// Starting from Long.MAX_VALUE, this yields the earliest bound among open connection
			// converters, or Long.MAX_VALUE when none is open.
			return getMinPendingPacketTime(Long.MAX_VALUE);
		}

		@Override
		public final void writePacket(IRecorderPacketReference ref,
				long minPendingPacketTime) throws IOException {
			IRecorderPacket packet = ref.getRecorderPacket();
			// Packets that are not connection packets, and connection packets with no resolvable
			// connection, fall through to be flowed unchanged.
			if (packet instanceof IConnectionPacket) {
				IConnectionPacket cp = (IConnectionPacket)packet;

				Connection connection = Connection.toConnection(cp);
				if (connection != null) {
					if (cp instanceof IOpenConnectionPacket) {
						handleNewConnection(ref, connection, (IOpenConnectionPacket)cp, minPendingPacketTime);
					} else if (cp instanceof ICloseConnectionPacket) {
						handleCloseConnection(ref, connection, minPendingPacketTime);
					} else {
						handleConnectionPacket(ref, connection, minPendingPacketTime);
					}
					// The handlers already flow or dispatch the packet, so falling through would
					// write it a second time.
					return;
				}

				// No connection could be determined: simply flow the packet
			}

			flowPacket(ref, minPendingPacketTime);
		}

		@Override
		public void complete() throws IOException {
			// Only connections still open are completed. Closed ones were removed from the map at
			// close, and HashMap gives no order between connections.
			for (LocalConnectionConverter lcc : activeConnections.values()) {
				lcc.complete();
			}
		}

		protected final void flowPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException
		{
			// Lowers the bound to the earliest time any connection converter still holds, so
			// downstream never gets a bound later than a held packet. For example, if the caller
			// passes 500 and a connection reports 300, then 300 is forwarded.
			PerConnectionPacketConverter.this.flowPacket(ref, getMinPendingPacketTime(minPendingPacketTime));
		}

		private long getMinPendingPacketTime(long minPendingPacketTime)
		{
			long ret = minPendingPacketTime;
			for (LocalConnectionConverter lcc : activeConnections.values()) {
				long m = lcc.getMinPendingPacketTime();
				if (m < ret)
					ret = m;
			}
			return ret;
		}

		private void handleNewConnection(IRecorderPacketReference ref, Connection connection,
				IOpenConnectionPacket openPacket, long minPendingPacketTime) throws IOException {
			// A duplicate open keeps the existing converter; only an error is logged and the
			// packet is passed on.
			if (activeConnections.get(connection) != null) {
				// Redundant OPEN: log error condition and flow the packet
				getContext().logMessage(LogMessageSeverity.ERROR, NLS.bind(
						Messages.PERCON_CNV_UNXPCTD_OPEN, connection));
				flowPacket(ref, minPendingPacketTime);

				return;
			}

			LocalConnectionConverter lcc = createLocalConnectionConverter(connection, openPacket);
			// A null converter adds no map entry, so later packets and the close of that
			// connection also flow through unchanged.
			if (lcc != null) {
				activeConnections.put(connection, lcc);
				lcc.writeOpenPacket(ref, minPendingPacketTime);
			} else {
				// Connection is not processed: simply flow the packet
				flowPacket(ref, minPendingPacketTime);
			}
		}

		private void handleCloseConnection(IRecorderPacketReference ref, Connection connection,
				long minPendingPacketTime) throws IOException {
			// The converter is removed before the close is written. From here on it no longer
			// counts toward the pending-time bound and will not receive complete().
			LocalConnectionConverter lcc = activeConnections.remove(connection);
			if (lcc == null) {
				// Closed unknown connection: simply flow the packet
				flowPacket(ref, minPendingPacketTime);
			} else {
				lcc.writeClosePacket(ref, minPendingPacketTime);
			}
		}

		private void handleConnectionPacket(IRecorderPacketReference ref, Connection connection,
				long minPendingPacketTime) throws IOException {
			LocalConnectionConverter lcc = activeConnections.get(connection);
			if (lcc == null) {
				// Unknown connection: simply flow the packet
				flowPacket(ref, minPendingPacketTime);
			} else {
				lcc.writeConnectionPacket(ref, minPendingPacketTime);
			}
		}

		/**
		 * Return a new connection converter for a given connection.
		 *
		 * @param connection The connection for which a converter is requested.
		 * @param openPacket The packet used to open the connection.
		 * @return The new converter, or null if the connection is not
		 * of interest and should be flown directly.
		 */
		protected abstract LocalConnectionConverter createLocalConnectionConverter(
				Connection connection, IOpenConnectionPacket openPacket) throws IOException;
	}

	/**
	 * The value from getMinPendingPacketTime takes part in the minimum computed by the recorder
	 * converter and so bounds the time passed downstream.
	 */
	public interface LocalConnectionConverter {
		public void writeOpenPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException;
		public void writeConnectionPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException;
		public void writeClosePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException;
		public void complete() throws IOException;
		public long getMinPendingPacketTime();
	}

	/**
	 * Create a per-recorder converter for the given recorder ID.
	 */
	@Override
	protected abstract LocalRecorderInformation createSingleRecorderConverter(
			short recorderId, long minPendingPacketTime) throws IOException;
}
