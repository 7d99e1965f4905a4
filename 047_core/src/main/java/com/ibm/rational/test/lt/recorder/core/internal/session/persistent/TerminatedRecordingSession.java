/*
 * Represents a stopped recording session that has been read back from persistence and is used for
 * reading, inspecting and converting it. The serialized part holds the configuration, statistics,
 * time reference, recorder and client lists and the annotation table of contents. The transient
 * part must be filled in afterwards: setPersistenceInfo supplies the file, format version and
 * encryption key that the content readers need, and setPacketTypesDiagnosis must be called before
 * any upgrade or dependency check, which read it without a null check. Upgrades and encryption
 * changes are handed to RecordingSessionFactory.convertSession, and setConvertingState reports the
 * resulting state changes to registered listeners.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session.persistent;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderPlugin;
import com.ibm.rational.test.lt.recorder.core.internal.TimeReference;
import com.ibm.rational.test.lt.recorder.core.internal.io.RecsessionReader;
import com.ibm.rational.test.lt.recorder.core.internal.io.RecsessionSeekReader;
import com.ibm.rational.test.lt.recorder.core.internal.io.Utils;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.session.IConvertableRecordingSession;
import com.ibm.rational.test.lt.recorder.core.internal.session.RecordingSessionFactory;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * A persisted recording session that was stopped. It is no longer connected to
 * any client.
 */
public class TerminatedRecordingSession implements IConvertableRecordingSession,
            Serializable {

    private static final long serialVersionUID = 6288590900962726770L;

    private transient IFile persistenceFile;

    /**
     * Indexed by id minus one in getRecorder, so recorder ids start at 1.
     */
    private List<IRecorder> recorders;

    private List<IClient> clients;
    
    private RecordingSessionConfiguration configuration;

    private RecordingSessionStatistics statistics;

    private TimeReference time;
   
    /**
     * Stream handles of the annotation packets in order, one per annotation; null is treated as
     * zero annotations.
     */
    private long[] annotationToc;
    
    /*
     * Cache field, not persisted.
     * List of references to annotation packets.
     */
    private transient List<IRecorderPacketReference> annotationPacketReferences;

    /**
     * Format version of the persisted file; any value below 3 makes the session count as a
     * previous version that needs an upgrade.
     */
    private transient short persistenceVersion;
    
    private transient IEncryptionKey encryptionKey;

    private transient RecordingSessionFactory.PacketTypesCheckResult packetTypesDiagnosis;

    private transient List<IRecordingSessionListener> listeners;

    /**
     * Set only through setConvertingState and combined with the upgrade manager's pending state in
     * isUpgrading.
     */
    private transient boolean upgrading;

    /**
     * When set, it is passed to listeners as the event source instead of this session.
     */
    private transient Object eventNotifier;

    /**
     * Recorders and clients start as empty lists, and all transient fields stay at their defaults
     * until the persistence setters are called.
     */
    public TerminatedRecordingSession(RecordingSessionConfiguration config,
            TimeReference time, RecordingSessionStatistics stats, long[] annotationToc) {
        this.configuration = config;
        this.time = time;
        this.statistics = stats;
        this.recorders = new ArrayList<IRecorder>();
        this.clients = new ArrayList<IClient>();
        this.annotationToc = annotationToc;
    }

    public void addListener(IRecordingSessionListener listener) {
        if (listeners == null)
            listeners = new ArrayList<IRecordingSessionListener>();
        // The session registers itself with the upgrade manager only when its first listener
        // arrives, so one registration covers any number of listeners.
        if (listeners.isEmpty()) {
            RecorderPlugin.getInstance().getSessionUpgradeManager()
                    .addListener(this);
        }
        listeners.add(listener);
    }

    public List<IClient> getClients() {
        return clients;
    }

    /**
     * {@inheritDoc}
     * @see IRecordingSession#getConfiguration()
     */
    public RecordingSessionConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * {@inheritDoc}
     * @see IRecordingSession#getPersistenceFile()
     */
    public IFile getPersistenceFile() {
        return persistenceFile;
    }

    public List<IRecorder> getRecorders() {
        return recorders;
    }

    public IRecorder getRecorder(short recorderId) {
       // Id 1 maps to index 0; an id of 0 or beyond the list size makes the list throw
       // IndexOutOfBoundsException.
       return recorders.get(recorderId - 1);
    }

    private boolean isUpgrading() {
        // The local flag covers a conversion already running, while the manager query covers one
        // that is queued but not yet started.
        if (upgrading)
            return true;
        return RecorderPlugin.getInstance().getSessionUpgradeManager()
                .isUpgradePending(this);
    }
    
    public RecordingSessionState getState() {
        if (isUpgrading())
            return RecordingSessionState.CONVERTING;
        return RecordingSessionState.TERMINATED;
    }

    public IClient getClient(short clientId) {
        return clients.get(clientId - 1);
    }

    public void removeListener(IRecordingSessionListener listener) {
        if (listeners == null)
            return;
        listeners.remove(listener);
        // Deregisters from the upgrade manager once the last listener is gone, mirroring the
        // registration in addListener.
        if (listeners.isEmpty()) {
            RecorderPlugin.getInstance().getSessionUpgradeManager()
                    .removeListener(this);
        }
    }

    /**
     * Not supported on a terminated session.
     * @see IRecordingSession#start()
     */
    public void start() {
        throw new IllegalStateException();
    }

    /**
     * No-op on a terminated session.
     * @see IRecordingSession#stop()
     */
    public void stop() {
    }

    /**
     * No-op on a terminated session.
     * @see IRecordingSession#sendMessage(Message)
     */
    public void sendMessage(Message message) {
    }

    /**
     * Not supported on a persisted session.
     * @see IRecordingSession#currentTime()
     */
    public long currentTime() {
        throw new UnsupportedOperationException();
    }

    public IRecordingSessionStatistics getStatistics() {
        return statistics;
    }

    /**
     * No-op on a persisted session.
     * @see IRecordingSession#killClients()
     */
    public void killClients() {
    }

    public void setPersistenceInfo(final IFile persistenceFile,
            short version, IEncryptionKey encKey) {
        this.persistenceFile = persistenceFile;
        persistenceVersion = version;
        encryptionKey = encKey;
        // The cached annotation references belong to the previous file, so they are dropped to be
        // rebuilt from the new one.
        this. annotationPacketReferences = null;
    }

    /** Allow another notifier to intercept notification. */
    public void setEventNotifier(Object eventNotifier) {
        this.eventNotifier = eventNotifier;
    }

    public void setPacketTypesDiagnosis(RecordingSessionFactory.PacketTypesCheckResult packetTypesDiagnosis) {
        this.packetTypesDiagnosis = packetTypesDiagnosis;
        // Statistics must be non-null here, because upgradable packet types make them record the
        // upgrade.
        if (packetTypesDiagnosis.hasUpgradablePacketTypes) {
            statistics.updateUpgradedPacketTypes();
        }
    }

    /**
     * {@inheritDoc}
     * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getContent()
     */
    public IPacketInputStream getContent() throws IOException {
        // Reads the file at the persistence location with the current encryption key; the caller
        // owns the stream and must close it.
        return new RecsessionReader(asFile(), encryptionKey);
    }
    
    /**
     * {@inheritDoc}
     * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getContentAsReference()
     */
    public IPacketReferenceInputStream getContentAsReference() throws IOException {
        return new RecsessionSeekReader(asFile(), encryptionKey);
    }

    private File asFile() {
        return persistenceFile.getLocation().toFile();
    }

    public TimeReference getTimeReference() {
        return time;
    }

    /**
     * Get Annotation Packets.
     * @return list of annotation packets if succeeded.
     * @throws IOException If annotation packets could not be de-serialized
     */
    public List<IRecorderAnnotationPacket> getAnnotationPackets() throws IOException {
        // The stream is opened here and closed in the finally block even if a packet fails to
        // load; each reference must point to an annotation packet or the cast throws
        // ClassCastException.
        IPacketReferenceInputStream stream = getContentAsReference();
        try {
            List<IRecorderPacketReference> refs = getAnnotationPacketReferences(stream);
            IRecorderAnnotationPacket[] ret = new IRecorderAnnotationPacket[refs.size()];
            for (int i = 0; i < ret.length; i++) {
                ret[i] = (IRecorderAnnotationPacket) refs.get(i).getRecorderPacket();
            }
            return Arrays.asList(ret);
        } finally {
            stream.close();
        }
    }
    
    /**
     * Load annotation packet references if not already in memory.
     * @param stream Open input stream to read packets from.
     * @return list of annotation packet references
     * @throws IOException If annotation packets could not be de-serialized
     */
    public List<IRecorderPacketReference> getAnnotationPacketReferences(
            IPacketReferenceInputStream stream) throws IOException {
		// References are built lazily, one per table-of-contents handle, so three handles give
		// three references, which are reused until setPersistenceInfo clears the cache.
		if (annotationPacketReferences == null) {
			annotationPacketReferences = new ArrayList<IRecorderPacketReference>(
					getAnnotationCount());
			for (int i = 0; i < getAnnotationCount(); i++) {
				IRecorderPacketReference ref = stream.fromHandle(annotationToc[i]);
				annotationPacketReferences.add(ref);
			}
		}
		return annotationPacketReferences;
	}

	/**
	 * Get number of annotations recorded.
	 * @return number of annotations
     */
    public int getAnnotationCount() {
        return (annotationToc != null) ? annotationToc.length : 0;
    }

    private boolean isPreviousVersion() {
        // For example, a version 3 file still counts as a previous version when its packet
        // diagnosis reports upgradable packet types.
        if (persistenceVersion < 3 || packetTypesDiagnosis.hasUpgradablePacketTypes)
            return true;
        return false;
    }

    /**
     * @see IConvertableRecordingSession#isUpgradeNeeded()
     */
    public boolean isUpgradeNeeded() {
        // A session that is already converting, or is queued to convert, reports no need so that
        // conversion is not started twice.
        if (isPreviousVersion() && !isUpgrading())
            return true;
        return false;
    }
    
    /**
     * @see IConvertableRecordingSession#upgrade()
     */
    public void upgrade() {
        // Returns quietly when there is nothing to do, but throws when unknown packet types mean
        // that the needed extensions are missing.
        if (!isUpgradeNeeded())
            return;
        if (!areDependenciesSatisfied()) {
            throw new UnsupportedOperationException("Cannot upgrade a recording session whose content requires missing extensions");
        }

        RecordingSessionFactory.convertSession(this, this.encryptionKey);
    }
    
    /**
     * @see IConvertableRecordingSession#setEncryptionLevel(IEncryptionParameter)
     */
    public void setEncryptionLevel(IEncryptionParameter newParam) {
        if (!areDependenciesSatisfied()) {
            throw new UnsupportedOperationException("Cannot upgrade a recording session whose content requires missing extensions");
        }
        // A request for the current level is ignored, except for a passphrase, which is always
        // converted, since the level alone does not show whether the phrase changed.
        if (newParam.getLevel() == this.encryptionKey.getLevel()) {
            if (newParam.getLevel() != EncryptionLevel.PASSPHRASE) {
                //ignore, except for pass phrase
                return;
            }
        }
        IEncryptionKey newEncryptionKey = Utils.toEncryptionKey(newParam);
        RecordingSessionFactory.convertSession(this, newEncryptionKey);
    }
    
    public void setConvertingState(boolean conversionOn) {
        upgrading = conversionOn;
        // True gives TERMINATED to CONVERTING and false gives the reverse, matching what getState
        // reports before and after the flag changes.
        final RecordingSessionState oldState = conversionOn ?
                RecordingSessionState.TERMINATED : RecordingSessionState.CONVERTING;
        final RecordingSessionState newState = conversionOn ?
                RecordingSessionState.CONVERTING : RecordingSessionState.TERMINATED;
        // The flag is updated first, so getState is correct even when nobody is listening.
        if (listeners == null)
            return;
        for (final IRecordingSessionListener l : listeners) {
            // A failing listener is logged rather than rethrown, so the remaining listeners are
            // still notified.
            try {
                l.stateChanged(eventNotifier != null ? eventNotifier : this,
                        oldState, newState);
            } catch (Throwable t) {
                RecorderLog.logError(t);
            }
        }
    }

    public boolean areDependenciesSatisfied() {
        // True only when the diagnosis found no unknown packet types.
        return !packetTypesDiagnosis.hasUnknownPacketTypes;
    }

    public EncryptionLevel getEncryptionLevel() {
        return encryptionKey.getLevel();
    }

    /**
     * No-op: the session is unlocked.
     */
    public void unlock(IEncryptionParameter encryptionParameter) {
       
    }

    public TerminatedRecordingSession toPersistentSession(long[] toc) {
        // Replaces the annotation table of contents in place and returns this same instance.
        this.annotationToc = toc;
        return this;
    }

    public IEncryptionKey getEncryptionKey() {
        return this.encryptionKey;
    }

    public short getPersistenceVersion() {
        return this.persistenceVersion;
    }

    public boolean isFromFutureVersion() {
        // A session of this class is never treated as coming from a newer format.
        return false;
    }

}
