package com.ibm.rational.test.lt.recorder.core.internal;

import com.ibm.rational.test.lt.recorder.core.internal.session.IConvertableRecordingSession;
import com.ibm.rational.test.lt.recorder.core.internal.session.persistent.TerminatedRecordingSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;

/**
 * The SessionUpgradeManager manages upgrade actions on recording session:
 * only one upgrade is authorized at a single time, while other sessions on
 * the same file should be replaced when the upgrade has completed.  
 *
 */
public class SessionUpgradeManager {

  private List<IConvertableRecordingSession> sessionUpgradeListeners = new ArrayList<IConvertableRecordingSession>();
  /**
   * Files with a conversion in progress. At most one conversion per file is allowed at a time.
   */
  private Set<IFile> filesUnderUpgrade = new HashSet<IFile>();
  
  /**
   * Registers an always valid session which registers itself in order to be 
   * notified when a new recording conversion is run on the same file.
   * @param session the session to add as listener.
   */
  public synchronized void addListener(IConvertableRecordingSession session) {
    sessionUpgradeListeners.add(session);
  }
  
  /**
   * Removes a previously registered listener.
   * @param session the session which must not receive updates anymore.
   * @see #addListener(IConvertableRecordingSession)
   */
  public synchronized void removeListener(IConvertableRecordingSession session) {
    sessionUpgradeListeners.remove(session);
  }
  
  /**
   * Notify the different sessions that conversion is underway for a file.
   * @param session the session whose file is being converted.
   * @return false if an upgrade is already underway for the file, true otherwise.
   */
  public synchronized boolean notifyStartUpgrading(IConvertableRecordingSession session) {
    IFile file = session.getPersistenceFile();
    // A second conversion of the same file is refused and no listener is touched. The caller must
    // not go on converting.
    if(filesUnderUpgrade.contains(file)) return false;
    filesUnderUpgrade.add(file);
    // Every listener on the same file is marked converting, including the caller if it registered
    // itself. The session's persistence file must not be null, since equals is called on it.
    for (IConvertableRecordingSession s : sessionUpgradeListeners) {
      if(file.equals(s.getPersistenceFile())) {
        s.setConvertingState(true);
      }
    }
    return true;
  }
  
  public synchronized void notifyEndUpgrading(IConvertableRecordingSession session) {
    IFile file = session.getPersistenceFile();
    // The file is released before listeners are updated. Each listener on the file takes the
    // converted session's version and encryption key, then leaves the converting state.
    filesUnderUpgrade.remove(file);
    for (IConvertableRecordingSession s : sessionUpgradeListeners) {
      if(file.equals(s.getPersistenceFile())) {
        s.setPersistenceInfo(file, session.getPersistenceVersion(), session.getEncryptionKey());
        s.setConvertingState(false);
      }
    }    
  }

  /**
   * True while a notifyStartUpgrading for this session's file has not yet been matched by
   * notifyEndUpgrading.
   */
  public synchronized boolean isUpgradePending(TerminatedRecordingSession session) {
    return filesUnderUpgrade.contains(session.getPersistenceFile());
  }

  
}
