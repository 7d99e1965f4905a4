/*
 * Stands in for a recording session whose content is not loaded: isFromFutureVersion returns true
 * and, apart from the persistence file kept from construction, every method gives a fixed answer.
 * Listener, control, unlock and upgrade calls do nothing. List getters return new empty lists,
 * object getters return null, the annotation count is zero, the state is TERMINATED and the
 * encryption level is NONE. Callers reading configuration, content, statistics, the time reference
 * or a single client or recorder get null and must handle it.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.io.IPacketInputStream;
import com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream;
import com.ibm.rational.test.lt.recorder.core.message.Message;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionStatistics;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

public class FutureVersionRecordingSession implements IRecordingSession
{
    private final IFile persistenceFile;

    public FutureVersionRecordingSession( IFile persistenceFile )
    {
        this.persistenceFile = persistenceFile;
    }

    /**
     * Listeners are not stored, since getState never reports anything but TERMINATED.
     */
    public void addListener(IRecordingSessionListener listener) {
    }

    public void removeListener(IRecordingSessionListener listener) {
    }

    public boolean areDependenciesSatisfied() {
        // Fixed false, and nothing is actually checked.
        return false;
    }

    /**
     * Throws on every call, as EncryptedRecordingSession also does.
     */
    public long currentTime() {
        throw new UnsupportedOperationException();
    }

    public int getAnnotationCount() {
        return 0;
    }

    public List<IRecorderAnnotationPacket> getAnnotationPackets() throws IOException {
        // Each call returns a fresh list, so a caller that adds to it changes nothing kept here.
        return new ArrayList<IRecorderAnnotationPacket>();
    }

    public IClient getClient(short clientId) {
        return null;
    }

    public List<IClient> getClients() {
        return new ArrayList<IClient>();
    }

    public RecordingSessionConfiguration getConfiguration() {
        return null;
    }

    public IPacketInputStream getContent() throws IOException {
        return null;
    }

    public IPacketReferenceInputStream getContentAsReference()
            throws IOException {
        return null;
    }

    public EncryptionLevel getEncryptionLevel()
    {
        return EncryptionLevel.NONE;
    }

    public IFile getPersistenceFile() {
        return persistenceFile;
    }

    public IRecorder getRecorder(short recorderId) {
        return null;
    }

    public List<IRecorder> getRecorders() {
        return new ArrayList<IRecorder>();
    }

    public RecordingSessionState getState() {
        return RecordingSessionState.TERMINATED;
    }

    public IRecordingSessionStatistics getStatistics() {
        return null;
    }

    public ITimeReference getTimeReference() {
        return null;
    }

    public boolean isFromFutureVersion() {
        return true;
    }

    public boolean isUpgradeNeeded() {
        // Fixed false, and upgrade does nothing here anyway.
        return false;
    }

    public void killClients() {
    }

    public void sendMessage(Message message) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void unlock(IEncryptionParameter parameter) {
    }

    public void upgrade() {
    }

    public void setEncryptionLevel(IEncryptionParameter parameter) {
        
    }

}
