package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * A recording session holds recorders and clients.
 * Note that clients of a session created by an existing file are not serializable, as client
 * implementations are specific to the client type. Thus clients read back from a file are
 * NullClients. Their only goal is to let store the client's part of recording sessions configuration.
 * This configuration is required to recreate a session at playback using the same clients.
 *  
 *
 */
public interface IRecordingSession {

	/**
	 * Retrieves the list of recorders that are part of this session.
	 *  
	 * @return the List of IRecorder instances belonging to this session
	 */
	List<IRecorder> getRecorders();

	/**
	 * Retrieves the List of clients configured in this session.
	 * Note that either the useClients or recordClients properties must be set in order
	 * for the clients to actually take part to the recording session.
	 * 
	 * @return the List of IClient instances belonging to this session
	 */
	List<IClient> getClients();

	/**
	 * Retrieves the IRecorder instance with specified id.
	 * 
	 * @param id the requested recorder id
	 * @return a IRecorder instance or null if there is no such recorder
	 */
	IRecorder getRecorder(short id);

	/**
	 * Retrieves the IClient instance with specified id.
	 * 
	 * @param id the requested client id
	 * @return a IClient instance or null if there is no such client
	 */
	IClient getClient(short id);

	/**
	 * Starts this session. This will asynchronously start all the related recorders and clients.
	 * Clients ordering is as follows :<ol>
	 * <li>STEP1 clients are started in parallel;</li> 
	 * <li>then when any of the configured STEP2 clients is started, all non-started STEP1 clients are also started in parallel;</li>
	 * <li>when all STEP1 clients are started, non-started STEP2 clients are started in parallel.
	 * </ol>
	 * Start completion is NOT notified to the sessions listeners (apart in case of errors).
	 */
	void start();

	/**
	 * Stops this recording session.
	 */
	void stop();

	/**
	 * Kills all possibly alive clients in this session.
	 */
	void killClients();

	/**
	 * Retrieves the IFile instance wrapping the bare file at specified path.
	 * Known limitation : could return non-null value in case of SP display sessions. 
	 * Note that the file might not exist.
	 * 
	 * @return a IFile instance or null in case of an external session
	 */
	IFile getPersistenceFile();

	/**
	 * Retrieves the recording session configuration. 
	 */
	RecordingSessionConfiguration getConfiguration();

	/**
	 * Adds a listener.
	 */
	void addListener(IRecordingSessionListener l);

	/**
	 * Removes a listener.
	 */
	void removeListener(IRecordingSessionListener l);

	/**
	 * Retrieves the current state.
	 */
	RecordingSessionState getState();

	/**
	 * Sends a message to the recording session.
	 */
	void sendMessage(Message message);
	
	/**
	 * Retrieves the current time.
	 */
	long currentTime();
	
	/**
	 * Retrieves the session statistics. 
	 */
	IRecordingSessionStatistics getStatistics();
	
	/**
	 * Retrieves the local time reference for this session. 
	 */
	ITimeReference getTimeReference();
	
	/**
	 * Retrieves the session content input stream. 
	 */
	IPacketInputStream getContent() throws IOException;
	
	/**
	 * Retrieves the session content as references. 
	 */
	IPacketReferenceInputStream getContentAsReference() throws IOException;
	
	/**
	 * Retrieves the session annotations.
	 * @return the annotation packets collected during this session
	 * @throws IOException 
	 */
	List<IRecorderAnnotationPacket> getAnnotationPackets() throws IOException;
	
	/**
	 * Retrieves the session annotations count.
	 */
	int getAnnotationCount();
	
	/**
	 * Tests whether this session persistence is upgrade needed.
	 * <br>Also returns true if the version of the session failed to be parsed properly. We consider it to be synchronized
	 * with the current one in order to prevent from messing with the file.
	 * @return true if the current session format is older than the actual one.
	 */
	boolean isUpgradeNeeded();
	
	/**
	 * Tests whether this session persistence has been made by a more recent RPTRC
	 * <br>Also returns false if the version of the session failed to be parsed properly. 
	 * @return true if the current session format is newer than the actual one.
	 */
	boolean isFromFutureVersion();
	
	/** Upgrades this session persistence if needed (noop otherwise). */
	void upgrade();
	
	/**
	 * Tests if all session dependencies are satisfied.
	 * 
	 * @return whether the session is startable
	 */
	boolean areDependenciesSatisfied();
	
	/**
	 * Retrieves the encryption level.
	 */
	EncryptionLevel getEncryptionLevel();
	
	/**
	 * Set an encryption parameter to encrypt the session.
	 */
	void setEncryptionLevel(IEncryptionParameter param);
	
	/**
	 * Set an encryption parameter to decrypt the session.
	 */
	void unlock(IEncryptionParameter param);

}
