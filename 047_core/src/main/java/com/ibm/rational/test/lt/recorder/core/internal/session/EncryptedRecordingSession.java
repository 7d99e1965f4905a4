/*
 * Wraps a password-protected recording session file so that it can be listed and observed before
 * its key is opened. While locked, it holds only the file, the key and a local list of listeners,
 * and it reports the LOCKED state. A successful unlock opens the key and loads the session through
 * RecordingSessionFactory. The loaded session is adopted only if it is a
 * TerminatedRecordingSession; the queued listeners are then moved into it and told of the change
 * to TERMINATED. After that, the guarded methods pass through checkUnlocked and forward to the
 * loaded session, so unlock must succeed before they can be called.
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
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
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

/**
 * This class represent an encrypted recording session. Until it is unlocked, most of its
 * methods throw an {@code IllegalStateException}.
 */
public class EncryptedRecordingSession implements IRecordingSession
{   
  /** The list of listeners. */
  private List<IRecordingSessionListener> listeners = new ArrayList<IRecordingSessionListener>();
  
  /** Persistence file. */
  private final IFile persistenceFile;
  
  /** The encryption key buffer. */
  private final IEncryptionKey encryptionKey;

  /** The actual terminated recording session. */
  private TerminatedRecordingSession actualSession;
  
  /**
   * Instantiates a new encrypted recording session.
   *
   * @param persistenceFile the persistence file
   * @param encryptionKey the encryption key
   */
  public EncryptedRecordingSession(IFile persistenceFile, IEncryptionKey encryptionKey)
  {
    this.persistenceFile = persistenceFile;
    this.encryptionKey = encryptionKey;
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#addListener(com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener)
   */
  @Override
  public void addListener(IRecordingSessionListener listener)
  {
    // Before unlock, listeners are queued locally. Unlock copies them into the loaded session and
    // then drops the local list, so later registrations go straight to the session.
    if (actualSession!=null) {
      actualSession.addListener(listener);
    }
    else {
      listeners.add(listener);
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#removeListener(com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionListener)
   */
  @Override
  public void removeListener(IRecordingSessionListener listener)
  {
    // Removal follows the same split as addListener. A listener removed before unlock is taken out
    // of the queue and is never carried into the loaded session.
    if (actualSession!=null) {
      actualSession.removeListener(listener);
    }
    else {
      listeners.remove(listener);
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#areDependenciesSatisfied()
   */
  @Override
  public boolean areDependenciesSatisfied()
  {
    // Delegating methods guard with checkUnlocked, which throws IllegalStateException while the
    // encryption key is still locked or no session has been loaded.
    this.checkUnlocked();
    return this.actualSession.areDependenciesSatisfied() ; 
  }

  /**
   * Unlike the delegating methods, this throws UnsupportedOperationException whether or not the
   * session has been unlocked.
   */
  @Override
  public long currentTime()
  {
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getAnnotationCount()
   */
  @Override
  public int getAnnotationCount() 
  {
    // Like each guarded method below, this fails with IllegalStateException before a successful
    // unlock and otherwise returns whatever the loaded session returns.
    this.checkUnlocked();
    return actualSession.getAnnotationCount();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getAnnotationPackets()
   */
  @Override
  public List<IRecorderAnnotationPacket> getAnnotationPackets() throws IOException 
  {
    this.checkUnlocked();
    return actualSession.getAnnotationPackets();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getAnnotationPacketReferences(com.ibm.rational.test.lt.recorder.core.io.IPacketReferenceInputStream)
   */
  @Override
  public List<IRecorderPacketReference> getAnnotationPacketReferences(IPacketReferenceInputStream stream) throws IOException 
  {
    this.checkUnlocked();
    return actualSession.getAnnotationPacketReferences (stream);
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getClient(short)
   */
  @Override
  public IClient getClient(short clientId) 
  {
    this.checkUnlocked();
    return actualSession.getClient(clientId);
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getClients()
   */
  @Override
  public List<IClient> getClients() 
  {
    this.checkUnlocked();
    return actualSession.getClients();
  }


  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getConfiguration()
   */
  @Override
  public RecordingSessionConfiguration getConfiguration() 
  {
    this.checkUnlocked();
    return actualSession.getConfiguration();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getContent()
   */
  @Override
  public IPacketInputStream getContent() throws IOException 
  {
    this.checkUnlocked();
    return actualSession.getContent();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getContentAsReference()
   */
  @Override
  public IPacketReferenceInputStream getContentAsReference() throws IOException 
  {
    this.checkUnlocked();
    return actualSession.getContentAsReference();
  }
  
  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getEncryptionLevel()
   */
  @Override
  public EncryptionLevel getEncryptionLevel()
  {      
    // The level is read from the key rather than the session, so it is available while the session
    // is still locked.
    return encryptionKey.getLevel();
  }
  
  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getPersistenceFile()
   */
  @Override
  public IFile getPersistenceFile()
  {
    // The file is fixed at construction and can be read without unlocking.
    return persistenceFile;
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getRecorder(short)
   */
  @Override
  public IRecorder getRecorder(short recorderId) 
  {
    this.checkUnlocked();
    return actualSession.getRecorder(recorderId);
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getRecorders()
   */
  @Override
  public List<IRecorder> getRecorders() 
  {
    this.checkUnlocked();
    return actualSession.getRecorders();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getState()
   */
  @Override
  public RecordingSessionState getState()
  {
    // A null actualSession means no session has been adopted yet, so LOCKED is reported without
    // asking the key. This also holds when the key opened but loading the session failed.
    if (actualSession==null) {
      return RecordingSessionState.LOCKED;
    }
    else {
      return actualSession.getState();
    }
                
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getStatistics()
   */
  @Override
  public IRecordingSessionStatistics getStatistics() 
  {
    this.checkUnlocked();
    return actualSession.getStatistics();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#getTimeReference()
   */
  @Override
  public ITimeReference getTimeReference()
  {
    this.checkUnlocked();
    return actualSession.getTimeReference();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#isUpgradeNeeded()
   */
  @Override
  public boolean isUpgradeNeeded()
  {
    this.checkUnlocked();
    return actualSession.isUpgradeNeeded();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#killClients()
   */
  @Override
  public void killClients() 
  {
    this.checkUnlocked();
    // killClients, sendMessage, start and stop are forwarded as they are, so they act on the
    // terminated session loaded from the file.
    actualSession.killClients();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#sendMessage(com.ibm.rational.test.lt.recorder.core.message.Message)
   */
  @Override
  public void sendMessage(Message message) 
  {
    this.checkUnlocked();
    actualSession.sendMessage(message);
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#start()
   */
  @Override
  public void start()
  {
    this.checkUnlocked();
    actualSession.start();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#stop()
   */
  @Override
  public void stop()
  {
    this.checkUnlocked();
    actualSession.stop();
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#unlock(com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter)
   */
  @Override
  public void unlock(IEncryptionParameter encryptionParameter)
  {

    // Once a session has been adopted, later calls return at once with any parameter and never
    // touch the key again.
    if (actualSession!=null) {
      // nothing to do: the recording session has already been unlocked.
    }
    else if (encryptionKey.unlock(encryptionParameter)){
      // This point is reached only when the key accepted the parameter. A rejected parameter
      // changes nothing and leaves the wrapper locked, with no exception or return value to tell
      // the caller.
      IRecordingSession session;
      try 
      {
        session = RecordingSessionFactory.loadRecordingSession(persistenceFile, encryptionKey);
        // Only a TerminatedRecordingSession is adopted. Any other result, or a CoreException while
        // loading, makes unlock return silently with actualSession still null, so getState keeps
        // reporting LOCKED and the guarded methods still throw.
        if (!(session instanceof TerminatedRecordingSession)) {
          return;
        }        
      } 
      catch (CoreException e) {        
        return;
      }
      
      actualSession = (TerminatedRecordingSession) session;
      actualSession.setEventNotifier(this);
      
      // Queued listeners are moved into the loaded session before the notification, so when they
      // hear of the change the session already holds them.
      for (IRecordingSessionListener l : listeners) {
        actualSession.addListener(l);
      }
      // notifyUnlocked still reads the local list, so it must run before listeners is set to null
      // below; in the other order it would fail on a null list.
      notifyUnlocked();
      // From now on listeners are held by the actual session.
      listeners = null;
    }    
  }
  
  /**
   * Notify listeners that the recording session has been unlocked.
   */
  private void notifyUnlocked()
  {
    // Each listener is told of a change from LOCKED to TERMINATED, with this wrapper as the
    // source. A Throwable from one listener is logged and the remaining listeners are still
    // notified.
    for (IRecordingSessionListener l : listeners) {
      try {
        l.stateChanged(this, RecordingSessionState.LOCKED, RecordingSessionState.TERMINATED);
      }
      catch (Throwable t) {
        RecorderLog.logError(t);
      }
    }
  }

  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#upgrade()
   */
  @Override
  public void upgrade()
  {
    this.checkUnlocked();
    actualSession.upgrade();
  }
  
  
  /* (non-Javadoc)
   * @see com.ibm.rational.test.lt.recorder.core.session.IRecordingSession#setEncryptionLevel(com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter)
   */
  @Override
  public void setEncryptionLevel(IEncryptionParameter encryptionParameter)
  {
    this.checkUnlocked();
    actualSession.setEncryptionLevel(encryptionParameter);
  }
  
  
  /**
   * Ensures the recording session is unlocked.
   * 
   * @throws IllegalStateException if the recording session is not unlocked. 
   */
  private void checkUnlocked()
  {
    // The session counts as locked while the key is locked or no session has been loaded.
    if (this.encryptionKey.isLocked() || actualSession == null) {
      throw new IllegalStateException(
          "Recording session is password protected and locked."); //$NON-NLS-1$
    }
  }

  @Override
  public boolean isFromFutureVersion()
  {
    // An encrypted session is never flagged as coming from a future version, even while it is
    // locked.
    return false;
  }
}
