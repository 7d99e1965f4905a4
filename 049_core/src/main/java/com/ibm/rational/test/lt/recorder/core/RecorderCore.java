package com.ibm.rational.test.lt.recorder.core;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.PacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.RecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.RecordingComponentPrerequisites;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.NullEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.nobundleactivation.RecmodelContentDescriber;
import com.ibm.rational.test.lt.recorder.core.internal.session.RecordingSessionFactory;
import com.ibm.rational.test.lt.recorder.core.internal.session.RecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.core.internal.util.NativeLibrariesPathUtil;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;

/**
 * <p> This class provides access to some RecorderCore functionalities.
 * It is a singleton accessible by the static {@link #INSTANCE} field. This 
 * class mainly provides functionalities allowing to load and create recording
 * sessions. 
 * 
 * @see IRecordingSession
 */
public class RecorderCore {

  /**
   * Identifier of the packet type used by the {@link IClient} provided by the
   * ConnectionRecorder recorder.  
   */
  public static final String CONNECTION_PACKET_TYPE = "com.ibm.rational.test.lt.recorder.core.connectionPacket";
  
  /**
   * Identifier of the packet type used to describe clients representing
   * applications which need to be started / stopped to provoke exchanges with
   * an external server.
   */
  public static final String APPLICATION_CLIENT_TYPE = "com.ibm.rational.test.lt.recorder.core.application";
  
  /**
   * Identifier of the parameter of the {@link #ANNOTATION_RECORDER_TYPE} allowing
   * to specify the port on which the annotation server should listen if it is 
   * enabled (zero value means the port is automatically selected).
   */
  public static final String ANNOTATION_SERVER_PORT = "annotationServerPort";

  /**
   * Prefix which is added to the Id of Session State enum and used as a key 
   * to register a state handler.
   */
  public static final String ANNOTATION_STATE_HANDLER_PREFIX = "stateHandler:";
  
  /**
   * Identifier of the packet type registered to support annotation packets.
   */
  public static final String RECORDER_ANNOTATION_PACKET_TYPE = "com.ibm.rational.test.lt.recorder.core.recorderAnnotation";
  
  /**
   * Identifier of the {@link IRecorder recorder} type used to perform the
   * annotations server.
   */
  public static final String ANNOTATION_RECORDER_TYPE = "com.ibm.rational.test.lt.recorder.core.annotationRecorder";
  
  /**
   * Name of the Configuration parameter to activate the annotation server.
   */
  public static final String ANNOTATION_SERVER_ENABLED = "annotationServer";


  /**
   * Identifier of a packet declared by the external core which cannot be fully
   * loaded because of the lack of a capability required to decode the packet's
   * content. This happens for example the recmodel was created and updated with
   * a capability which is not available in nowadays execution context. If the
   * capability is only used to interpret the packet's content and doesn't
   * modify the behavior of other recording component program, the core will be
   * loaded as an unsupported packet. In any cases, the original packet type
   * will be stored in a parameter attached to the instance.
   * 
   */
  public static final String UNSUPPORTED_PACKET_TYPE = "com.ibm.rational.test.lt.recorder.core.unsupportedPacket";

  /**
   * Identifier of a packet declared with a version below the minimal version
   * which is supported by this release of the external core. Such a packet
   * cannot be loaded and in consequence, will be skipped. 
   */
  public static final String UNSUPPORTED_VERSION_PACKET_TYPE = "com.ibm.rational.test.lt.recorder.core.unsupportedVersionPacket";

  
  /**
   * Extension of the top-level file representing a recsession.
   */
  public static final String RECSESSION_EXTENSION = "recsession";
  
  /**
   * Extension of the data component of a recsession.
   */
  public static final String RECDATA_EXTENSION = "recdata";
  
  /**
   * Extension of the configuration component of a recsession.
   */
  public static final String RECCONFIG_EXTENSION = "recconfig";

  
  /**
   * This object receives the events about the recording sessions status
   * change. 
   */
  private class RecordingSessionMonitor implements IRecordingSessionListener {

    /**
     * @see IRecordingSessionListener#clientAdded(IRecordingSession, IClient)
     */
    public void clientAdded(IRecordingSession notifier, IClient client) {
    }

    /**
     * @see IRecordingSessionListener#recorderAdded(IRecordingSession, IRecorder)
     */
    public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
    }

    /**
     * @see IRecordingSessionListener#messageReceived(Object, Message)
     */
    public void messageReceived(Object notifier, Message message) {
      
    }

    /**
     * @see IRecordingSessionListener#stateChanged(Object, RecordingSessionState, RecordingSessionState)
     */
    public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
      // Only the move to TERMINATED matters. The session leaves whichever collection
      // createRecordingSession put it in, chosen the same way: by whether it has a persistence
      // file.
      if(newState == RecordingSessionState.TERMINATED) {
        IRecordingSession session = (IRecordingSession) notifier;
        IFile file = session.getPersistenceFile();
        // Locks the enclosing RecorderCore, the same monitor its synchronized methods use, so a
        // removal cannot interleave with a creation or with the getActiveSessions copy.
        synchronized (RecorderCore.this) {
          if(file == null) {
            anonymousActiveSessions.remove(notifier);
          } else if(activeSessions.get(file) == notifier) {
            activeSessions.remove(file);
          }
        }
      }
    }
    
  }

  
  /**
   * The singleton instance available through this field. 
   */
  public static RecorderCore INSTANCE = new RecorderCore();
  
  
  /** This list contains the listeners registered to be notified when a session
   * is created. */
  private List<IRecorderCoreListener> listeners;
  
  /**
   * RecordingSessions are uniquely associated to a given project 
   * workspace file (the file describing the sessions). This map associates a 
   * recordingSession to each workspace file being currently used by a 
   * RecordingSession. 
   */
  private Map<IFile, IRecordingSession> activeSessions;
  
  /**
   * RecordingSession which are not associated to a channel cannot be
   * associated to a Workspace file. The API for managing sessions
   * guarantees that a session cannot be anonymous and associated to
   * a workspace element at the same time.
   */
  private List<IRecordingSession> anonymousActiveSessions;
  
  
  /**
   * An object which manages the registry where are declared the Recorders,
   * Clients and more generally all the extensions which contribute to the 
   * creation, deployment and management of a RecordingSession.
   */
  private volatile RecorderExtensionRegistry recorderExtensionregistry;
  
  /**
   * An object managing the reporting of the extension registry.
   */
  private RecordingComponentPrerequisites recordingComponentPrerequisites;

  /**
   * Created on first call to getPacketExtensionRegistry, not in the constructor.
   */
  private volatile IPacketExtensionRegistry packetExtensionRegistry;
  
  /**
   * Private, so INSTANCE is the only instance. The registries are not built here; each one is
   * created the first time it is asked for.
   */
  private RecorderCore() {
    listeners = new CopyOnWriteArrayList<IRecorderCoreListener>();
    
    activeSessions = new HashMap<IFile, IRecordingSession>();
    anonymousActiveSessions = new ArrayList<IRecordingSession>();
  }
  
  
  /**
   * Creates a recording session according to the definitions provided by the
   * given configuration.
   * 
   * @param config the configuration used to build the session.
   * @return a new {@link IRecordingSession} object whose state is NOT_STARTED
   * @throws CoreException when a problem occurs (initialization exception,
   * cancellation...)
   */
  public synchronized IRecordingSession createRecordingSession(RecordingSessionConfiguration config) throws CoreException {
    IRecordingSession ret = RecordingSessionFactory.createRecordingSession(config);
    IFile file = ret.getPersistenceFile();
    // A session without a persistence file cannot be keyed by file, so it goes in the anonymous
    // list. Each session is in exactly one of the two collections.
    if(file == null) {
      anonymousActiveSessions.add(ret);
    } else {
      // put replaces any session already registered for the same file, so later lookups by that
      // file return this newest session.
      activeSessions.put(file, ret);
    }
    // The monitor is attached after registration so that termination removes the session again.
    // Without it the session would stay listed forever.
    ret.addListener(new RecordingSessionMonitor());
    // Listeners run while this object's lock is held, after the session is registered, so a
    // listener calling getActiveSessions already sees it.
    notifyNewSession(ret);
    return ret;
  }
  
  /**
   * Loads a recording session from the given file. If there is already an
   * active session associated to this file, the same session is returned.
   * 
   * @param persistedSessionFile the file from which the session is loaded
   * @return an IRecordingSession which type depends on the wanted 
   * functionalities.
   * @throws CoreException a problem occurred during the recording session
   * loading.
   */
  public synchronized IRecordingSession loadRecordingSession(IFile persistedSessionFile) throws CoreException {
    // Only sessions made by createRecordingSession are in the map. A session loaded below is not
    // registered and gets no monitor, so every call for an unregistered file loads a new session.
    IRecordingSession ret = activeSessions.get(persistedSessionFile);
    if(ret != null) return ret;
    ret = RecordingSessionFactory.loadRecordingSession(persistedSessionFile, null);
    return ret;
  }
  
  /**
   * Returns true if the given file is associated to an active recording
   * session. Otherwise false is returned.
   * 
   * @param persistedSessionFile the file to check.
   * @return true if a recording session is active for this file.
   */
  public synchronized boolean isActiveSession(IFile persistedSessionFile) {
    // No entry for the file means inactive.
    IRecordingSession session = activeSessions.get(persistedSessionFile);
    if(session == null) return false;
    RecordingSessionState state = session.getState();
    // The state is checked as well as the map lookup, so a session that already reports TERMINATED
    // but has not yet been removed counts as inactive.
    if(state != RecordingSessionState.TERMINATED) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Returns the list of the active sessions. 
   * 
   * @return A new list containing all the active recording sessions.
   * @see #isActiveSession(IFile)
   */
  public synchronized List<IRecordingSession> getActiveSessions() {
    // Capacity covers both collections, and anonymous sessions come first. The result is a new
    // list: changing it does not affect this object.
    ArrayList<IRecordingSession> ret = new ArrayList<IRecordingSession>(activeSessions.size() + anonymousActiveSessions.size());
    ret.addAll(anonymousActiveSessions);
    ret.addAll(activeSessions.values());
    return ret;
  }

  
  /**
   * Creates an object which allows to create a recsession embedding data
   * packets and metadata. This can be used when the session is produced by
   * other means (for example when converting an existing recording in an other
   * format). No encryption is applied on the persisted data files.

   * @param file the file containing the new session.
   * @param initialTimestamp the absolute timestamp of the origin of timestamps.
   * @param clockFrequency the frequency of the clock producing the timestamps.
   * @return an object allowing to create the embedded data file.  
   * @throws CoreException a problem occurred when creating the file or its 
   * parent directories.
   */
  public IRecordingSessionProducer createRecordingSessionProducer(IFile file, long initialTimestamp, long clockFrequency) throws CoreException {
    // NullEncryptionKey gives the plain-text behaviour this overload documents. For other levels
    // use the overload taking an IEncryptionParameter.
    return new RecordingSessionProducer(file, initialTimestamp, clockFrequency, new NullEncryptionKey());
  }
  
  /**
   * Creates an object which allows to create a recsession embedding data
   * packets and metadata. This can be used when the session is produced by
   * other means (for example when converting an existing recording in an other
   * format).

   * @param file the file containing the new session.
   * @param initialTimestamp the absolute timestamp of the origin of timestamps.
   * @param clockFrequency the frequency of the clock producing the timestamps.
   * @param encryption defines the mechanism used to encrypt the persisted data files.
   * @return an object allowing to create the embedded data file.  
   * @throws CoreException a problem occurred when creating the file or its 
   * parent directories.
   */
  public IRecordingSessionProducer createRecordingSessionProducer(IFile file, long initialTimestamp, long clockFrequency, 
					                                              IEncryptionParameter encryption) throws CoreException {
    // The public encryption description is turned into the internal key type the producer needs.
    IEncryptionKey encryptionKey = Utils.toEncryptionKey(encryption);
    return new RecordingSessionProducer(file, initialTimestamp, clockFrequency, encryptionKey);
  }

  private void notifyNewSession(IRecordingSession session) {
    // Each listener is isolated. A Throwable from one is logged, the remaining listeners are still
    // notified, and session creation still succeeds.
    for (IRecorderCoreListener l : listeners) {
      try {
        l.sessionCreated(session);
      } catch(Throwable t) {
        RecorderLog.logError(t);
      }
    }
  }
  
  /**
   * Adds a listener on the recorder core which will be notified when a new
   * session is created. 
   * 
   * @param listener the listener to add.
   */
  public void addListener(IRecorderCoreListener listener) {
    listeners.add(listener);
  }
  
  /**
   * Removes a previously added listener.
   * 
   * @param listener the listener to remove.
   * @see #addListener(IRecorderCoreListener)
   */
  public void removeListener(IRecorderCoreListener listener) {
    listeners.remove(listener);
  }
  
  
  
  /**
   * Returns true if the given input stream is a recmodel stream. The recmodel
   * format stores both recsession's data and configuration components.
   * @param is an InputStream positioned at the beginning of a file / buffer
   * which is suspected to contains a recmodel, i.e. a serialized recsession.
   * It is up to the caller to decide to close the stream or not, and this
   * method should not close the stream. 
   * @return true if the stream starts with a recmodel header.
   * @throws IOException an exception occurred when reading the beginning of 
   * the stream.
   */
  public boolean isRecmodel(InputStream is) throws IOException {
    // Reads only the start of the stream. Per the contract above, closing the stream is left to
    // the caller.
    return RecmodelContentDescriber.isRecmodel(is);
  }

  
  /**
   * Returns the object providing access to the extension registry. If the registry
   * is accessed for the first time, its initialization is performed. This
   * operation can take some time according to the number of extensions present 
   * in the platform. Moreover resources like Eclipse extension registry listener
   * are therefore initialized.
   * @return the {@link RecorderExtensionRegistry} object providing the access to 
   * Recorder Extension declarations.  
   */
  public RecorderExtensionRegistry getExtensionRegistry() {
    // Double-checked lazy creation. The outer check skips locking once the registry exists. The
    // inner check, under the lock, keeps two racing threads from both building it.
    if(recorderExtensionregistry == null) {
      synchronized (this) {
        if(recorderExtensionregistry == null) {
          recorderExtensionregistry = new RecorderExtensionRegistry();
        }
      }
    }
    return recorderExtensionregistry;
  }


  
  /**
   * Same lazy, double-checked creation as getExtensionRegistry, for the registry of packet types.
   */
  public IPacketExtensionRegistry getPacketExtensionRegistry() {
    if(packetExtensionRegistry == null) {
      synchronized (this) {
        if(packetExtensionRegistry == null) {
          packetExtensionRegistry = new PacketExtensionRegistry();
        }
      }
    }
    return packetExtensionRegistry;
  }

  /**
   * Returns an object allowing to report the status of the elements required
   * to build and deploy a recording session: recorders, clients...
   *   
   * @return an object reporting the complementary prerequisites required to
   * perform recording session deployment.
   */
  private RecordingComponentPrerequisites getRecordingComponentPrerequisites() {
    // Built on first use from the recorder extension registry. Building it also forces that
    // registry to be created.
    if(recordingComponentPrerequisites == null) {
      recordingComponentPrerequisites = new RecordingComponentPrerequisites(getExtensionRegistry());
    }
    return recordingComponentPrerequisites;
  }
  
  /**
   * Returns a status which is OK when prerequisites for a given element are
   * fulfilled. When a problem is detected, the returned status explains.
   *   
   * @param recorderId the identifier of the recorder to check.
   * @return the prerequisites status of the given element.
   */
  public IStatus getRecorderTypeStatus(String recorderId) {
    // Delegates to the lazily created prerequisites object, so the first call may pay for registry
    // initialization.
    return getRecordingComponentPrerequisites().getRecorderTypeStatus(recorderId);
  }

  /**
   * Returns a status which is OK when prerequisites for a given element are
   * fulfilled. When a problem is detected, the returned status explains.
   *   
   * @param clientId the identifier of the client type to check.
   * @return the prerequisites status of the given element.
   */
  public IStatus getClientTypeStatus(String clientId) {
    return getRecordingComponentPrerequisites().getClientTypeStatus(clientId);
  }

  /**
   * Static, so callers can get the native library path without going through INSTANCE.
   */
  public static String getRecorderCoreLibraryPath() {
    return NativeLibrariesPathUtil.getRecorderCoreLibraryPath();
  }

}
