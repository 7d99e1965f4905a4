package com.ibm.rational.test.lt.recorder.core;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IPacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.PacketExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.RecorderExtensionRegistry;
import com.ibm.rational.test.lt.recorder.core.internal.extensibility.RecordingComponentPrerequisites;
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
 * API for the core of the recorder. This class offers a collection of services to 
 * create and monitor recording sessions.
 */
public class RecorderCore {
    
    /**
     * Extension point for declaring a connection packet extended property.
     */
    public static final String CONNECTION_PACKET_TYPE = "com.ibm.rational.test.lt.recorder.core.connectionPacket"; //$NON-NLS-1$

    /**
     * Property name to identify a given connection (see {@link #CONNECTION_PACKET_TYPE}) as an annotation server.
     */
    public static final String ANNOTATION_SERVER_PORT = "annotationServerPort";
    
    /**
     * Name of the recorder annotation state handler packet property.
     */
    public static final String ANNOTATION_STATE_HANDLER_PREFIX = "stateHandler:";
    
    /**
     * Extension point for declaring a recorder annotation to be embedded in the
     * recording sessions.
     * 
     * @see com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingSessionExtensionExtended
     * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession
     */
    public static final String RECORDER_ANNOTATION_PACKET_TYPE = "com.ibm.rational.test.lt.recorder.core.recorderAnnotation";
    
    /**
     * Property name to identify a given annotation packet (see {@link #RECORDER_ANNOTATION_PACKET_TYPE}) as a recorder annotation.
     */
    public static final String ANNOTATION_RECORDER_TYPE = "com.ibm.rational.test.lt.recorder.core.annotationRecorder";

    /**
     * Property to activate an annotation server.
     * 
     * @see com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingSessionExtensionExtended
     */
    public static final String ANNOTATION_SERVER_ENABLED = "annotationServer";

    /**
     * Recording session persistence file extension.
     */
    public static final String RECSESSION_EXTENSION = "recsession";

    /**
     * Recorded data persistence file extension.
     */
    public static final String RECDATA_EXTENSION = "recdata";

    /**
     * Recording/generation session configuration persistence file extension.
     */
    public static final String RECCONFIG_EXTENSION = "recconfig";
    
    /**
     * Unique instance for this class (singleton).
     */
    public static RecorderCore INSTANCE = new RecorderCore();
    
    /** List of active listeners */
    private List<IRecorderCoreListener> listeners = new CopyOnWriteArrayList<IRecorderCoreListener>();
    
    /** List of managed sessions that are active (ie. not yet terminated). */
    private Map<IFile, IRecordingSession> activeSessions = new HashMap<IFile, IRecordingSession>();

    /** List of unmanaged sessions that are active (ie. not yet terminated). */
    private List<IRecordingSession> anonymousActiveSessions = new ArrayList<IRecordingSession>();

    /** Extension registry */
    private volatile RecorderExtensionRegistry recorderExtensionregistry;
    
    /** Recording Components prerequisites function */
    private RecordingComponentPrerequisites recordingComponentPrerequisites;
    
    /** Packet extensions registry */
    private volatile IPacketExtensionRegistry packetExtensionRegistry;
    
    /**
     * Hidden constructor (singleton).
     */
    private RecorderCore() {
    }
    
    /**
     * Creates a new recording session based on the specified configuration.
     * 
     * @param config The recording session configuration.
     * @return The newly created recording session (not yet started).
     * @throws CoreException
     */
    public synchronized IRecordingSession createRecordingSession(RecordingSessionConfiguration config) throws CoreException {
        // The factory builds the session; where it is tracked below depends on whether it has a
        // persistence file.
        IRecordingSession ret = RecordingSessionFactory.createRecordingSession(config);
        IFile file = ret.getPersistenceFile();
        // Sessions without a persistence file can only be tracked in the anonymous list. They are
        // reachable only through getActiveSessions, never by file.
        if (file == null) {
            anonymousActiveSessions.add(ret);
        } else {
            // Keyed by file so loadRecordingSession and isActiveSession can find it. A second
            // session with the same file replaces the first one in the map.
            activeSessions.put(file, ret);
        }
        // The monitor drops the session from these collections once it reaches TERMINATED; without
        // it they would keep every session ever created.
        ret.addListener(new RecordingSessionMonitor());
        // Listeners run after registration and while this instance is locked, so a listener
        // calling getActiveSessions already sees the new session.
        notifyNewSession(ret);
        return ret;
    }
    
    
    
    /**
     * Loads a recording session. Note that if a recording session is already in memory, this existing
     * recording session is returned.
     * 
     * @param persistedSessionFile The file containing the recording session to load.
     * @return The recording session.
     * @throws CoreException if the recording session loading failed.
     */
    public synchronized IRecordingSession loadRecordingSession(IFile persistedSessionFile) throws CoreException {
        // Only sessions created through createRecordingSession and not yet terminated are found
        // here.
        IRecordingSession ret = activeSessions.get(persistedSessionFile);
        if (ret != null) {
            return ret;
        }
        // The loaded session is returned as is. It is not put in activeSessions and gets no
        // monitor.
        ret = RecordingSessionFactory.loadRecordingSession(persistedSessionFile);
        return ret;
    }
    
    /**
     * Tests if a recording session is already open in memory and is currently active (ie. not in the
     * {@link RecordingSessionState#TERMINATED} state).
     * 
     * @param persistedSessionFile The file containing the recording session.
     * @return <code>true</code> if the session is currently active.
     */
    public synchronized boolean isActiveSession(IFile persistedSessionFile) {
        // Anonymous sessions are never in this map, so this always returns false for them.
        IRecordingSession session = activeSessions.get(persistedSessionFile);
        if (session == null) {
            return false;
        }
        // The state is also checked because a session stays in the map until its monitor has seen
        // the TERMINATED change.
        RecordingSessionState state = session.getState();
        return (state != RecordingSessionState.TERMINATED);
    }

    /**
     * Gets list of active recording sessions.
     */
    public synchronized List<IRecordingSession> getActiveSessions() {
        // A copy sized to hold both collections, so callers can change it without touching the
        // tracked sessions. Anonymous sessions come first; file-keyed ones follow in HashMap
        // order.
        ArrayList<IRecordingSession> ret = new ArrayList<IRecordingSession>(activeSessions.size() + anonymousActiveSessions.size());
        ret.addAll(anonymousActiveSessions);
        ret.addAll(activeSessions.values());
        return ret;
    }
    
    /**
     * Instantiates a recording session producer writing in a given destination file. 
     * Note that this API does not register the producer anywhere.
     * 
     * @param file The destination file. 
     * @param initialTimestamp A timestamp that will be considered as the origin for all timestamps of packets produced using the producer. 
     * @param clockFrequency The frequency (Hz) to interpret timestamps as durations.
     * @throws CoreException
     */
    public IRecordingSessionProducer createRecordingSessionProducer(IFile file, long initialTimestamp, long clockFrequency) throws CoreException {
        // The producer is not tracked here and no listener is notified.
        return new RecordingSessionProducer(file, initialTimestamp, clockFrequency);
    }
    
    /**
     * A listener that throws is logged and skipped; the rest are still notified and session
     * creation still succeeds.
     */
    private void notifyNewSession(IRecordingSession session) {
        for (IRecorderCoreListener l: listeners) {
            try {
                l.sessionCreated(session);
            } catch (Throwable t) {
                RecorderLog.logError(t);
            }
        }
    }
    
    /**
     * Adds a listener.
     * 
     * @param listener The listener.
     */
    public void addListener(IRecorderCoreListener listener) {
        // Nothing stops duplicates; a listener added twice is notified twice.
        listeners.add(listener);
    }

    /**
     * Removes a listener.
     * 
     * @param listener The listener to remove.
     */
    public void removeListener(IRecorderCoreListener listener) {
        // Removes one occurrence only.
        listeners.remove(listener);
    }

    /**
     * Removes terminated sessions from the active session lists.
     */
    private class RecordingSessionMonitor implements IRecordingSessionListener {

        public RecordingSessionMonitor() {
        }

        @Override
        public void clientAdded(IRecordingSession notifier, IClient client) {
        }

        @Override
        public void recorderAdded(IRecordingSession notifier, IRecorder recorder) {
        }

        @Override
        public void stateChanged(Object notifier, RecordingSessionState oldState, RecordingSessionState newState) {
            // Only the transition to TERMINATED matters; other states leave the session tracked.
            if (newState == RecordingSessionState.TERMINATED) {
                // The cast holds because this monitor is only attached to sessions in
                // createRecordingSession.
                IFile file = ((IRecordingSession)notifier).getPersistenceFile();
                // Locks the outer instance, the same lock as its synchronized methods, so removal
                // does not interleave with them.
                synchronized (RecorderCore.this) {
                    if (file == null) {
                        anonymousActiveSessions.remove(notifier);
                    } else if (activeSessions.get(file) == notifier) {
                        // Removes the session mapped to this file only if it is this session.
                        activeSessions.remove(file);
                    }
                }
            }
        }

        @Override
        public void messageReceived(Object notifier, Message message) {
        }
        
    }

    /**
     * An utility method to identify whether a given input stream is a recording session
     * (recmodel file).
     * 
     * @param is
     * @return <code>true</code> if given input stream is recording session (recmodel file).
     * @throws IOException Failed to read input stream.
     */
    public boolean isRecmodel(InputStream is) throws IOException {
        return RecmodelContentDescriber.isRecmodel(is);
    }
    
    /**
     * Gets the extension registry.
     * 
     * @return Extension registry.
     */
    public RecorderExtensionRegistry getExtensionRegistry() {
        // Lazy creation; after the first call the lock is not taken.
        if (recorderExtensionregistry == null) {
            synchronized (this) {
                if (recorderExtensionregistry == null) {
                    recorderExtensionregistry = new RecorderExtensionRegistry();
                }
            }
        }
        return recorderExtensionregistry;
    }
    
    /**
     * Gets packet extension registry.
     * 
     * @return the packet extension registry.
     */
    public IPacketExtensionRegistry getPacketExtensionRegistry() {
        if (packetExtensionRegistry == null) {
            synchronized (this) {
                if (packetExtensionRegistry == null) {
                    packetExtensionRegistry = new PacketExtensionRegistry();
                }
            }
        }
        return packetExtensionRegistry;
    }
    
    /**
     * Gets the singleton for recording component prerequisites status.
     * 
     * @return recording component prerequisites status singleton.
     */
    private synchronized RecordingComponentPrerequisites getRecordingComponentPrerequisites() {
        // Created on first status query from the extension registry, which it may create as well.
        if (recordingComponentPrerequisites == null) {
            recordingComponentPrerequisites = new RecordingComponentPrerequisites(getExtensionRegistry());
        }
        return recordingComponentPrerequisites;
    }
    
    /**
     * Check if a recorder type implementation requirements (software, compilers, libraries, etc.)
     * are fulfilled or not, and return the appropriate status.
     * ERROR means the requirements are not OR cannot be checked.
     * WARNING means the requirements can be partially fulfilled.
     * OK means the requirements are fulfilled.
     * 
     * @param recorderId
     */
    public IStatus getRecorderTypeStatus(String recorderId) {
        // ERROR, WARNING or OK, as described above.
        return getRecordingComponentPrerequisites().getRecorderTypeStatus(recorderId);
    }
    
    /**
     * Check if a client type implementation requirements (software, compilers, libraries, etc.)
     * are fulfilled or not, and return the appropriate status.
     * ERROR means the requirements are not OR cannot be checked.
     * WARNING means the requirements can be partially fulfilled.
     * OK means the requirements are fulfilled.
     * 
     * @param clientId
     */
    public IStatus getClientTypeStatus(String clientId) {
        return getRecordingComponentPrerequisites().getClientTypeStatus(clientId);
    }

    /**
     * Utility method to get the path of the "recorder.core" library.
     */
    public static String getRecorderCoreLibraryPath() {
        return NativeLibrariesPathUtil.getRecorderCoreLibraryPath();
    }

}
