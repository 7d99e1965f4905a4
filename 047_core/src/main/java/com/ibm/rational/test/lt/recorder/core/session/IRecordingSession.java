package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.message.Message;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.resources.IFile;

/** Represents a recording session, which is composed of :
 * <ul>
 *   <li>a list of clients (see {@link IClient})</li>
 *   <li>a list of recorders (see {@link IRecorder})</li>
 *   <li>configuration (see {@link RecordingSessionConfiguration})</li>
 *   <li>a {@link RecordingSessionState state}</li>
 *   <li>a time reference (see {@link ITimeReference})</li>
 *   <li>content (see {@link #getContent()})</li>
 *   <li>statistics (see {@link IRecordingSessionStatistics})</li>
 * </ul>
 */
public interface IRecordingSession {

	/** Returns the list of recorders composing this recording session */
	List<IRecorder> getRecorders();

	/** Returns recorder by its id.
	 * @param id id of {@link IRecorder} or {@link IClient}
	 *   @return {@link IRecorder} if found else null   
	 */
	public IRecorder getRecorder(short id) ;

	/** Returns the list of clients composing this recording session */
	List<IClient> getClients();

	/** Returns client by its id.
	 * @param id id of {@link IClient} or {@link IRecorder}
	 *   @return {@link IClient} if found else null   
	 */
	public IClient getClient(short id) ;

	/** Starts the recording session */
	void start();

	/** Stops the recording session */
	void stop();

	/** Stops the recording session by killing all clients */
	void killClients();

	/** Returns the file where this recording session is persisted */
	IFile getPersistenceFile();

	/** Returns the recording session configuration */
	RecordingSessionConfiguration getConfiguration();

	/** Adds an {@link IRecordingSessionListener listener} to this recording session */
	void addListener(IRecordingSessionListener listener);

	/** Removes an {@link IRecordingSessionListener listener} from this recording session */
	void removeListener(IRecordingSessionListener listener);
	
	/** Returns this recording session state */
	RecordingSessionState getState();
	
	/** Sends a control {@link Message message }to all its recorders and all its clients */
	void sendMessage(Message message);

	/**
	 * Current time reference calculated using the date from the time
	 * synchronizer, or the local recorder time if the time synchronizer is not
	 * activated.
	 * 
	 * @return The current session time reference.
	 */
	long currentTime();
	
	/**
	 * Gets a read-only statistics object of this recording session.
	 * 
	 * @return The statistics object.
	 */
	IRecordingSessionStatistics getStatistics();
	
	/**
	 * Gets the time reference object.
	 */
	ITimeReference getTimeReference();
	
	/**
	 * Opens an input stream to the recorded content. An input stream to the
	 * recorded content containing recorder packets. The stream must be closed
	 * by the caller. A recording session must not contain any packet when a
	 * content input stream is opened.
	 * 
	 * @return An input stream to retrieve recorded packets.
	 * @throws IOException
	 */
	IPacketInputStream getContent() throws IOException;

	/**
	 * Opens an input stream to heap references to recorded packets. The stream
	 * must be closed by the caller. A recording session must not contain any
	 * packet when a content input stream is opened.
	 * 
	 * @return An input stream to retrieve heap references to recorded packets.
	 * @throws IOException
	 */
	IPacketReferenceInputStream getContentAsReference() throws IOException;

	
	/** Gets all annotation packets in no specific order.
	 * @return a list of annotation packets.
	 * @throws IOException
	 */
	List<IRecorderAnnotationPacket> getAnnotationPackets() throws IOException;
	
	/** Gets all annotation references in no specific order.
	 * @return a list of annotation packets.
	 * @throws IOException
	 */
	List<IRecorderPacketReference> getAnnotationPacketReferences(IPacketReferenceInputStream is) throws IOException;
	
	/** Gets the number of annotations stored in this session.
	 * @return The number of annotations.
	 */
	int getAnnotationCount();

	/** Indicates if this session needs to be upgraded, that is if this session is
	 * from an older version of RPT.
	 * @return true if this session needs an upgrade.
	 */
	boolean isUpgradeNeeded();

	/**
	 * Upgrades this session, that is convert it from an older version of RPT to
	 * a more recent version.
	 */
	void upgrade();
	
	/**
	 * Do the required dependencies (protocol extension and/or recorder
	 * extensions) are satisfied to be able to manipulate the session as a
	 * regular session?
	 * 
	 * @return True if all dependencies are satisfied.
	 */
	boolean areDependenciesSatisfied();

	/**
	 * Gets the encryption level of this session. If the session is in
	 * {@link RecordingSessionState#LOCKED} state, it means the current encryption
	 * level is assumed to be unlocked but cannot be proved and may crash
	 * later on when using this session.
	 * 
	 * @return Current encryption level of the session on disk.
	 */
	EncryptionLevel getEncryptionLevel();

	/**
	 * This method affects the recording session on the disk. It is mandatory to
	 * do it on non-modifiable recording sessions. Other recording sessions are
	 * allowed but are taken as-is, keeping the same encryption level without
	 * actually writing the new parameter.
	 * <p>
	 * For encryption enabled recording sessions, this method allows to update
	 * the encryption parameter even if the recording session is not unlocked.
	 * Of course, old parameters must be part of the given parameter.
	 * 
	 * @param param New encryption level and parameter of the recording session.
	 *        When encryption level is not {@link EncryptionLevel#ENCODED},
	 *        information contained in the parameter is ignored.
	 */
	void setEncryptionLevel(IEncryptionParameter param);

	/**
	 * If the session output is encrypted, try to unlock it with provided
	 * encryption parameters. If these parameters are not valid, the recording
	 * session will not be usable.
	 * 
	 * @param param Key used to unlock the session.
	 */
	void unlock(IEncryptionParameter param);


	/**
	 * No contract is documented for this flag beyond its boolean result.
	 */
	boolean isFromFutureVersion();
	
}
