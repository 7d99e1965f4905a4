package com.ibm.rational.test.lt.recorder.proxy.internal.live;

import com.ibm.rational.test.lt.recorder.proxy.live.IRecordedLiveConnection;

import java.util.List;

/**
 * Network statistics Provider interface. It is used by the Proxy classes for
 * notifying the areas of the proxy delegate lifecycle. It is also used by the
 * Network Monitor view and the network statistics contributions such as the
 * console logger for retrieving a snapshot of the live connections which took
 * place with the course of the recording.
 * <p>
 * The ConnectionStatisticsProvider implementation is responsible to maintain
 * the live connection structures, including the ones that are closed. It's not
 * the ProxyAcceptThread job to handle this.
 */
public interface IConnectionStatisticsProvider {
    /**
     * Returns the current collection of live connections.
     * The list should be sorted on connection id (normally creation time).
     * Upgraded connections are not in the list; closed ones are removed
     * after a short delay.
     * 
     * @return the list of live connections.
     */
    List<IRecordedLiveConnection> getLiveConnections();

    /**
     * Notification of a new socket opening.
     * @param connectionId      The connection identifier.
     * @param serverName        The server name.
     * @param serverPort        The server port number.
     * @param clientName        The client name.
     * @param clientPort        The client port number.
     * @param connectionTime    The opening time.
     */
    IRecordedLiveConnection onNew(int connectionId,
            String serverName,
            int serverPort,
            String clientName,
            int clientPort,
            long connectionTime);

    /**
     * Notification of a connection upgrade to a SSL connection.
     * @param connectionId              The new connection identifier.
     * @param underlyingSocketId        The socket identifier of the originating socket.
     * @param sslProtocol               The ssl protocol version used.
     * @param upgradeTime               The time at which the client sent the first ssl control packet.
     */
    IRecordedLiveConnection onUpgrade(int connectionId, int underlyingSocketId, 
            String sslProtocol, long upgradeTime, String httpVersion);

    /**
     * Notification of a connection close.
     * @param connectionId  The connection identifier.
     * @param closeTime     The closing time.
     */
    void onClose(int connectionId, long closeTime);

    /**
     * Notification of a write over the connection.
     * @param connectionId  The connection identifier.
     * @param amount        The number of bytes sent.
     * @param sendTime      The sending time.
     */
    void onSend(int connectionId, long amount, long sendTime);

    /**
     * Notification of a read over the connection.
     * @param connectionId  The connection identifier.
     * @param amount        The number of bytes received.
     * @param receiveTime   The receiving time.
     */
    void onReceive(int connectionId, long amount, long receiveTime);
}
