/*
 * Wraps a password-protected recording session file so it can be listed and listened to before it
 * is opened. Until unlock succeeds, only the file, the encryption level, the state (LOCKED) and
 * listener registration work, and the other methods throw through checkUnlocked. unlock checks the
 * parameter against the key and loads the file through RecordingSessionFactory. If that yields a
 * TerminatedRecordingSession, it keeps it as actualSession, hands it the listeners gathered so
 * far, and tells them the state moved from LOCKED to TERMINATED. After that, most calls are
 * forwarded to the loaded session.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.io.persistent.IEncryptionKey;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedRecordingSession;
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
import org.eclipse.core.runtime.CoreException;

public class EncryptedRecordingSession implements IRecordingSession {

    /**
     * Holds listeners only while locked. unlock moves them to the loaded session and then sets
     * this field to null, which is harmless because addListener and removeListener stop touching
     * it once actualSession is set.
     */
    private List<IRecordingSessionListener> listeners = new ArrayList<IRecordingSessionListener>();
    private final IFile persistenceFile;
    private final IEncryptionKey encryptionKey;

    /**
     * Stays null until unlock loads the file, and whether it is set is what marks the wrapper as
     * unlocked.
     */
    private TerminatedRecordingSession actualSession;

    public EncryptedRecordingSession( IFile persistenceFile, IEncryptionKey encryptionKey )
    {
        this.persistenceFile = persistenceFile;
        this.encryptionKey = encryptionKey;
    }

    public void addListener( IRecordingSessionListener listener )
    {
        // Before unlock, the listener is queued here so it still receives the LOCKED to TERMINATED
        // change; afterwards it goes straight to the loaded session.
        if( actualSession!=null )
        {
            actualSession.addListener(listener);
        }
        else
        {
            listeners.add(listener);
        }
    }

    public void removeListener( IRecordingSessionListener listener )
    {
        if( actualSession!=null )
        {
            actualSession.removeListener(listener);
        }
        else
        {
            listeners.remove(listener);
        }
    }

    public boolean areDependenciesSatisfied()
    {
        checkUnlocked();
        return actualSession.areDependenciesSatisfied();
    }

    /**
     * Throws whether locked or not, with no delegation.
     */
    public long currentTime()
    {
        throw new UnsupportedOperationException();
    }

    public int getAnnotationCount()
    {
        checkUnlocked();
        return actualSession.getAnnotationCount();
    }

    public List<IRecorderAnnotationPacket> getAnnotationPackets()
        throws IOException
    {
        checkUnlocked();
        return actualSession.getAnnotationPackets();
    }

    public IClient getClient( short clientId )
    {
        checkUnlocked();
        return actualSession.getClient(clientId);
    }

    public List<IClient> getClients()
    {
        checkUnlocked();
        return actualSession.getClients();
    }

    public RecordingSessionConfiguration getConfiguration()
    {
        checkUnlocked();
        return actualSession.getConfiguration();
    }

    public IPacketInputStream getContent()
        throws IOException
    {
        checkUnlocked();
        return actualSession.getContent();
    }

    public IPacketReferenceInputStream getContentAsReference()
        throws IOException
    {
        checkUnlocked();
        return actualSession.getContentAsReference();
    }

    /**
     * Answers from the key itself, so it works while the session is still locked.
     */
    public EncryptionLevel getEncryptionLevel()
    {
        return encryptionKey.getLevel();
    }

    public IFile getPersistenceFile()
    {
        return persistenceFile;
    }

    public IRecorder getRecorder( short recorderId )
    {
        checkUnlocked();
        return actualSession.getRecorder(recorderId);
    }

    public List<IRecorder> getRecorders()
    {
        checkUnlocked();
        return actualSession.getRecorders();
    }

    public RecordingSessionState getState()
    {
        // Reached both before any unlock and after an unlock whose load did not produce a
        // TerminatedRecordingSession.
        if( actualSession==null )
        {
            return RecordingSessionState.LOCKED; // not RecordingSessionState.STOPPED !
        }
        return actualSession.getState();
    }

    public IRecordingSessionStatistics getStatistics()
    {
        checkUnlocked();
        return actualSession.getStatistics();
    }

    public ITimeReference getTimeReference()
    {
        checkUnlocked();
        return actualSession.getTimeReference();
    }

    /**
     * Fixed false, and does not need the session to be unlocked.
     */
    public boolean isFromFutureVersion()
    {
        return false;
    }

    public boolean isUpgradeNeeded()
    {
        checkUnlocked();
        return actualSession.isUpgradeNeeded();
    }

    public void killClients()
    {
        checkUnlocked();
        actualSession.killClients();
    }

    public void sendMessage( Message message )
    {
        checkUnlocked();
        actualSession.sendMessage(message);
    }

    public void start()
    {
        checkUnlocked();
        actualSession.start();
    }

    public void stop()
    {
        checkUnlocked();
        actualSession.stop();
    }

    public void unlock( IEncryptionParameter parameter )
    {
        // A second unlock after a successful one is ignored, so listeners are never moved or
        // notified twice.
        if( actualSession!=null )
        {
            return;
        }
        // If the key rejects the parameter, nothing changes and getState keeps returning LOCKED,
        // since unlock reports nothing to its caller.
        if( encryptionKey.unlock(parameter) )
        {
            IRecordingSession session;
            try
            {
                session = RecordingSessionFactory.loadRecordingSession(persistenceFile,encryptionKey);
                // A loaded session of any other type, or a CoreException while loading, makes
                // unlock return with actualSession still null, so getState stays LOCKED and
                // checkUnlocked keeps throwing.
                if( !(session instanceof TerminatedRecordingSession) )
                {
                    return;
                }
            }
            catch( CoreException o_O )
            {
                return;
            }

            this.actualSession = (TerminatedRecordingSession)session;
            // The loaded session receives this wrapper through setEventNotifier before the queued
            // listeners are attached to it.
            this.actualSession.setEventNotifier(this);
            for( IRecordingSessionListener l : listeners )
            {
                actualSession.addListener(l);
            }

            // Must run before listeners is cleared, because notifyUnlocked walks that list.
            notifyUnlocked();

            listeners = null;
        }
    }

    private void notifyUnlocked()
    {
        // Each listener is called separately and any Throwable it raises is logged, so one failing
        // listener neither stops the others nor aborts unlock.
        for( IRecordingSessionListener l : listeners )
        {
            try
            {
                l.stateChanged(this,RecordingSessionState.LOCKED,RecordingSessionState.TERMINATED);
            }
            catch( Throwable t )
            {
                RecorderLog.logError(t);
            }
        }
    }

    public void upgrade()
    {
        checkUnlocked();
        actualSession.upgrade();
    }

    /**
     * Locking is judged by the key's state and by whether actualSession is set.
     */
    private void checkUnlocked()
    {
        // Every delegating method calls this first, so while locked they throw
        // IllegalStateException instead of dereferencing the null actualSession.
        if( encryptionKey.isLocked() || actualSession==null )
        {
            throw new IllegalStateException("Recording session is password protected and locked.");
        }
    }

    public void setEncryptionLevel(IEncryptionParameter parameter) {

    	checkUnlocked();
    	actualSession.setEncryptionLevel(parameter);
    	
    }
}
