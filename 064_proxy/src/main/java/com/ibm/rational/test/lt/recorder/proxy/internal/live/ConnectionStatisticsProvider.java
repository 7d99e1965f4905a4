package com.ibm.rational.test.lt.recorder.proxy.internal.live;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderContext;
import com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * Gathers data from the recorder delegate. 
 * Provides them to the network monitor view. 
 */
public class ConnectionStatisticsProvider implements IConnectionStatisticsProvider {
    /**
     * onNew appends here under the instance lock. getLiveConnections swaps this list with
     * drainingConnections, so onNew never waits on the scan of liveConnections.
     */
    private List<IRecordedLiveConnection> incomingConnections;
    private List<IRecordedLiveConnection> liveConnections;
    private List<IRecordedLiveConnection> drainingConnections;
    private Map<Integer,RecordedLiveConnection> allConnections;
    private IRecorderContext context;
    
    public ConnectionStatisticsProvider(IRecorderContext context) {
        this.context = context;
        this.incomingConnections = new ArrayList<IRecordedLiveConnection>();
        this.liveConnections = new ArrayList<IRecordedLiveConnection>();
        this.drainingConnections = new ArrayList<IRecordedLiveConnection>();
        this.allConnections = new HashMap<Integer, RecordedLiveConnection>();
    }

    /**
     * Merges newly opened connections, drops connections closed longer than 1.5 s ago, and returns
     * the rest without upgraded ones. The 1.5 s is converted through the time reference, so the
     * comparison uses the same units as the close times.
     */
    public List<IRecordedLiveConnection> getLiveConnections() {
    	// Closed connections stay visible during 1.5 second,
    	// after that, they are not shown anymore
    	long afterCloseTime = context.getTimeReference().toRelativeTimestamp(1500L);

    	
        List<IRecordedLiveConnection> list = new ArrayList<IRecordedLiveConnection>();
        // Callers swap and drain one at a time, so onNew is never handed back the list that
        // another caller is still draining.
        synchronized(liveConnections) {
        	// Moves the recently acquired incoming connections to the pending drainingConnections.
        	synchronized(this) {
                // After the swap, onNew fills the list that was emptied on the previous call. The
                // filled list is drained below, outside this lock.
                List<IRecordedLiveConnection> temp = incomingConnections;
                incomingConnections = drainingConnections;
                drainingConnections = temp;
        	}
        	
        	// Place the pending connections in the current connection list.
        	// Returns the list of live connections without the upgraded ones.
            long callTime = context.currentTime();
            liveConnections.addAll(drainingConnections);
        	drainingConnections.clear(); // accessed only from here...
            
            for (Iterator<IRecordedLiveConnection> it=liveConnections.iterator(); it.hasNext(); ) {
                IRecordedLiveConnection connection = it.next();
                // Example: a connection closed at time T is removed on the first call after T plus
                // the converted 1.5 s, and stays listed until then.
                if (connection.isClosed() && callTime > connection.getCloseTime() + afterCloseTime) {
                    it.remove();
                } else if (!connection.isUpgraded()) {
                	list.add(connection);
                }
            }
        }
        return list;
   }
	


	public IRecordedLiveConnection onNew(
			int connectionId, 
			String serverHost,
			int serverPort,
			String clientHost,
			int clientPort,
			long connectionTime) 
	{
        synchronized(this) {
            RecordedLiveConnection connection = 
                new RecordedLiveConnection (connectionId,
                        serverHost, serverPort, 
                        clientHost, clientPort, connectionTime);
            incomingConnections.add(connection);
            allConnections.put(connectionId,connection);
            return connection;
        }
	}

	/**
	 * An unknown id is ignored. The lookup is locked; the updates on the connection are not.
	 */
	public void onClose(
			int connectionId, 
			long closeTime) 
	{
		RecordedLiveConnection connection = null;
		synchronized(this) {
			// A synchronized block is required at least to
			// ensure that the call started on onNew is finished
			connection = allConnections.get(connectionId);
		}
		if (connection != null) {
			// this can happen for a GET connection for a secure upgrade,
			// which is closed at the same time the upgrade occurs.
			if (connection.getLastReceiveTime() == closeTime) {
				// Example: last receive at 2000 and close at 2000 gives a close time of 2001, so
				// the close is always later than the last receive.
				closeTime += 1;
			}
			connection.setClosed(true);
			connection.setCloseTime(closeTime);

			// Closing a secure connection also closes the plain connection it was upgraded from,
			// with the same close time.
			IRecordedLiveConnection under = connection.getUnderlyingConnection();
			if (under != null) {
				((RecordedLiveConnection)under).setClosed(true);
				((RecordedLiveConnection)under).setCloseTime(closeTime);
			}
		}
	}

	/**
	 * Returns null and registers nothing when the underlying id is unknown. The traffic counters
	 * are copied, so totals and maxima continue from the plain connection.
	 */
	public IRecordedLiveConnection onUpgrade(
			int connectionId, 
			int underlyingConnectionId, 
			String sslProtocol,
			long upgradeTime, 
			String httpVersion)
	{
		RecordedLiveConnection newConnection = null;
		RecordedLiveConnection connection = null;
		synchronized(this) {
			// A synchronized block is required at least to
			// ensure that the call started on onNew is finished
			connection = allConnections.get(underlyingConnectionId);
		}
		if (connection != null) {
			connection.setUpgraded(true);
			// onNew takes the instance lock again. A connectionId that is already present replaces
			// the earlier entry in allConnections.
			newConnection = (RecordedLiveConnection) onNew( 
					connectionId,
					connection.getServerHost(), 
					connection.getServerPort(),
					connection.getClientHost(), 
					connection.getClientPort(), 
					upgradeTime);
			if (newConnection != null) {
				newConnection.setSecure(true);
				newConnection.setSslProtocol(sslProtocol);
				newConnection.setHttpVersion(httpVersion);
				newConnection.setUnderLyingConnection(connection);
				newConnection.setLastReceiveSize(connection.getLastReceiveSize());
				newConnection.setLastReceiveTime(connection.getLastReceiveTime());
				newConnection.setTotalReceiveSize(connection.getTotalReceiveSize());
				newConnection.setMaxReceiveSize(connection.getMaxReceiveSize());
				newConnection.setLastSendSize(connection.getLastSendSize());
				newConnection.setLastSendTime(connection.getLastSendTime());
				newConnection.setTotalSendSize(connection.getTotalSendSize());
				newConnection.setMaxSendSize(connection.getMaxSendSize());
			}
		}
		return newConnection;
	}

	public void onReceive(int connectionId, long amount, long receiveTime) {
		RecordedLiveConnection connection = null;
		synchronized(this) {
			// A synchronized block is required at least to
			// ensure that the call started on onNew is finished
			connection = allConnections.get(connectionId);
		}
		if (connection != null) {
			// The int casts keep only the low 32 bits. A running total above 2147483647 wraps to a
			// negative value.
			connection.setLastReceiveSize((int) amount);
			connection.setLastReceiveTime(receiveTime);
			connection.setTotalReceiveSize((int) (connection.getTotalReceiveSize() + amount));
			connection.setMaxReceiveSize((int) Math.max(connection.getMaxReceiveSize(), amount));
		}
	}

	public void onSend(int connectionId, long amount, long sendTime) {
		RecordedLiveConnection connection = null;
		synchronized(this) {
			// A synchronized block is required at least to
			// ensure that the call started on onNew is finished
			connection = allConnections.get(connectionId);
		}
		if (connection != null) {
			connection.setLastSendSize((int) amount);
			connection.setLastSendTime(sendTime);
			connection.setTotalSendSize((int) (connection.getTotalSendSize() + amount));
			connection.setMaxSendSize((int) Math.max(connection.getMaxSendSize(), amount));
		}
	}


}
