/*
 * Stands in for a recording session file written by a newer recorder version, keeping only the
 * persistence file. Queries return empty lists, null, zero or false, while commands and listener
 * registration do nothing. The exceptions are currentTime, which throws; getState, which reports
 * TERMINATED; getEncryptionLevel, which reports NONE; and isFromFutureVersion, which returns true.
 */
package com.ibm.rational.test.lt.recorder.core.internal.session;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.encrypt.IEncryptionParameter;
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
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * {@code FutureVersionRecordingSession} is used as a placeholder for a recording session 
 * that comes from a future recorder version.
 */
public class FutureVersionRecordingSession implements IRecordingSession
{    
  /** Persistence file. */
  private final IFile persistenceFile;

  /**
   * Instantiates a new future version recording session.
   *
   * @param persistenceFile the persistence file
   */
  public FutureVersionRecordingSession(IFile persistenceFile)
  {
    this.persistenceFile = persistenceFile;
  }
  
  /**
   * Listeners are dropped, because nothing in this class ever changes state or sends events.
   */
  @Override
  public void addListener(IRecordingSessionListener listener)
  {
  }

  @Override
  public void removeListener(IRecordingSessionListener listener)
  {
  }

  @Override
  public boolean areDependenciesSatisfied()
  {
    // Reporting false lets callers treat the session as one they cannot open.
    return false;
  }

  @Override
  public long currentTime()
  {
    // There is no time to report, so this throws instead of returning a value.
    throw new UnsupportedOperationException();
  }

  @Override
  public int getAnnotationCount()
  {
    return 0;
  }

  @Override
  public List<IRecorderAnnotationPacket> getAnnotationPackets() throws IOException
  {
    // Collections.emptyList returns a shared list that cannot be changed, unlike the fresh
    // ArrayList instances from getClients and getRecorders.
    return Collections.emptyList();
  }

  @Override
  public List<IRecorderPacketReference> getAnnotationPacketReferences(IPacketReferenceInputStream stream) throws IOException
  {
    return Collections.emptyList();
  }

  @Override
  public IClient getClient(short clientId)
  {
    return null;
  }

  @Override
  public List<IClient> getClients()
  {
    // A new, changeable empty list is built on each call, so a caller that adds to it affects
    // nothing else.
    return new ArrayList<IClient>();
  }

  @Override
  public RecordingSessionConfiguration getConfiguration()
  {
    // Callers must expect null here and from the other object getters, such as getContent,
    // getStatistics and getTimeReference.
    return null;
  }

  @Override
  public IPacketInputStream getContent() throws IOException
  {
    return null;
  }

  @Override
  public IPacketReferenceInputStream getContentAsReference() throws IOException
  {
    return null;
  }

  @Override
  public EncryptionLevel getEncryptionLevel()
  {
    // NONE is reported whatever encryption the file actually used, since nothing here reads the
    // file.
    return EncryptionLevel.NONE;
  }

  @Override
  public IFile getPersistenceFile()
  {
    return persistenceFile;
  }

  @Override
  public IRecorder getRecorder(short recorderId)
  {
    return null;
  }

  @Override
  public List<IRecorder> getRecorders()
  {
    return new ArrayList<IRecorder>();
  }

  @Override
  public RecordingSessionState getState()
  {
    // TERMINATED is reported so the session is seen neither as locked nor as running.
    return RecordingSessionState.TERMINATED;
  }

  @Override
  public IRecordingSessionStatistics getStatistics()
  {
    return null;
  }

  @Override
  public ITimeReference getTimeReference()
  {
    return null;
  }

  @Override
  public boolean isUpgradeNeeded()
  {
    return false;
  }

  @Override
  public void killClients()
  {
  }

  @Override
  public void sendMessage(Message message)
  {
  }

  @Override
  public void start()
  {
  }

  @Override
  public void stop()
  {
  }

  /**
   * Unlocking has no effect and throws nothing, so the state stays TERMINATED.
   */
  @Override
  public void unlock(IEncryptionParameter encryptionParameter)
  {
  }

  @Override
  public void upgrade()
  {
  }
  
  @Override
  public void setEncryptionLevel(IEncryptionParameter encryptionParameter)
  {
  }

  @Override
  public boolean isFromFutureVersion()
  {
    // This is the only place in the shown sessions where the future-version flag is true.
    return true;
  }
}
