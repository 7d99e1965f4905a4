package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * An object representing a session of the recording of packets for multiple clients and recorders.
 * <p>
 * This interface allows to monitor and control a recording session. This monitoring is based
 * on the notion of recorders and clients. A client is an application such as a web
 * application server or a web browser that has control over the application emitting the contents.
 * Recorders, in other hand, are devices the clients use to record the packets emitted
 * by the application. HTTP proxy servers and IP sniffers are examples of recorders. 
 * </p>
 * A recorder can be associated with multiple client, where this client is also responsible
 * for the application being recorded.
 * <p>
 * Firefox with Firebug and PHP server connected to a proxy are examples associations that can be created using
 * this interface; Firefox and the PHP server can start emitting packets that will later be
 * associated with recorders the user wants to keep track of.
 * </p> 
 * <p>
 * On a recording session are subscribed listeners that receive state changes or recorded 
 * packet events.
 * </p> 
 * @see IRecorder
 * @see IRecorderListener
 * @see IClient
 * @see IClientListener
 */
public interface IRecordingSession {
	
	/**
	 * Returns the list of work that are or currently
	 * associated with this recording session. These work are either started, starting or stopping.
	 * @return the list of currently associated work
	 * @see IRecorder
	 * @see RecorderState#isActive()
	 */
	public List<IRecorder> getRecorders();
	
	/**
	 * Returns the list of active clients in this recording session.
	 * @see IClient
	 */	
	public List<IClient> getClients();
	
	/**
	 * Returns the work with the specified id.
	 * @param recorderId the id of the work to retrieve
	 * @return <code>null</code> if the no work with the specified id is associated with this capture session or the work itself
	 * @exception IllegalArgumentException if the specified work ID is not associated with a registered recording extension.
	 */
	public IRecorder getRecorder(short recorderId);
	
	/**
	 * Returns the client with the specified id.
	 * @param clientId the client id to retrieve
	 * @return <code>null</code> when the no client exist with <code>clientId</code> or the client itself
	 * @see IClient
	 */
	public IClient getClient(short clientId);
	
	/**
	 * Starts this session and waits until this session in fully started.
	 * <p>
	 * This method will block until the session reaches a stable state.
	 * </p>
	 * <p>
	 * Starting this session does the following operations:
	 * <ul>
	 *   <li>
	 *     <i>Deployment</i>: Clients and recorders are configure to enable the recording of packets and sessions.
	 *   </li>
	 *   <li>
	 *   	<i>Staging</i>: All recorders required for this session are started. Client can be started later this session.
	 *   </li>
	 *   <li>
	 *   	<i>Starting</i>: All clients are started. The session must be started successfully before the generation of any packets.
	 *   </li>
	 * </ul>
	 * If this session is already in an <code>ACTIVE</code> state, the method still needs to return before any real operation can be achieved.
	 * </p>
	 * @see #killClients()
	 */
	public void start();
	
	/**
	 * Stops this session and waits until this session stops.
	 * <p>
	 * This method will block until the session reaches a stable state.
	 * </p>
	 * <p>
	 * This operation is only allowed if this session is in an ACTIVE state: it is not allowed
	 * to call this method if this session is already stopped.
	 * </p> 
	 * @see #killClients()
	 */
	public void stop();

	/**
	 * Stops immediately all started clients.
	 * <p>
	 * This method will kill all the clients associated with this recording session.
	 * Clients are expected to stop as soon as possible but no assumption can be made
	 * regarding the time required by the clients to fully stop.
	 * </p>
	 * @see #start()
	 * @see #stop()
	 */
	public void killClients();
	
	/**
	 * Returns the file that will receive all the session data, including packets.
	 * @return the session persistence file
	 */
	public IFile getPersistenceFile();
	
	/**
	 * Returns the configuration of this recording session.
	 * @return this session configuration
	 */
	public RecordingSessionConfiguration getConfiguration();
	
	/**
	 * Adds a listener to this session.
	 * @see #removeListener(IRecordingSessionListener)
	 */
	public void addListener(IRecordingSessionListener listener);
	
	/**
	 * Removes a previously added listener from this session.
	 * @see #addListener(IRecordingSessionListener)
	 */
	public void removeListener(IRecordingSessionListener listener);
	
	/**
	 * Returns the state of this session.
	 * <p>
	 * The returned state can be be used to retrieve
	 * valid operations on the recording session.
	 * </p> 
	 */
	public RecordingSessionState getState();
	
	/**
	 * Emit a Message to this recording session and all its components.
	 * <p>
	 * This method lets clients send free-form messages to multiple components. These message
	 * can be anything and will be received by way of the <code>IXListener.messageReceived(Object,Message)</code>
	 * method; components will filter the message to process the useful messages.
	 * </p>
	 * @see IRecorderComponentListener#messageReceived(Object, Message)
	 */
	public void sendMessage(Message message);
	
	/**
	 * Returns the current recording session time in milliseconds
	 * @return the current time
	 * @see ITimeReference#getCurrentTimeMillis()
	 */
	public long currentTime();
	
	/**
	 * Returns various statistics about this recording session.
	 * <p>This statistic are collected from created
	 * packets and associated work. These information are
	 * available only when the session has at least started.</p>
	 */
	public IRecordingSessionStatistics getStatistics();
	
	/**
	 * Returns the time reference of this session if known. The reference is only available
	 * for started session.
	 * 
	 * @return the session time reference of <code>null</code> if unknown
	 * @see ITimeReference
	 */
	public ITimeReference getTimeReference();	
	
	/**
	 * Returns a new packet input stream from the content
	 * of this recording session.
	 * <p>If this recording session is still recording, the packet
	 * input stream may not contain all possible packets. 
	 * This method does not lock the associated file, only the returned
	 * packet input stream should.</p>
	 */
	public IPacketInputStream getContent() throws IOException;

	/**
	 * Returns a new packet input stream that only provides packet references
	 * of the content of this recording session.
	 * <p>If this recording session is still recording, the packet
	 * input stream may not contain all possible packets. 
	 * This method does not lock the associated file, only the returned
	 * packet reference input stream should.</p>
	 * @see IRecorderPacketReference
	 */
	public IPacketReferenceInputStream getContentAsReference() throws IOException;
	
	/**
	 * Returns the annotations packet that exist for this session.
	 */
	public List<IRecorderAnnotationPacket> getAnnotationPackets() throws IOException;
	
	/**
	 * Returns the total number of annotation packets in this session.
	 */
	public int getAnnotationCount();

}
