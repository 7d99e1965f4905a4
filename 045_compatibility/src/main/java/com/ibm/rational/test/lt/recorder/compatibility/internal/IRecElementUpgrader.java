/*
 * Declares a converter that turns legacy XElement nodes into packets on an IPacketOutputStream,
 * with setup and completion hooks that share that stream and RecordingSessionConfiguration, plus a
 * node descriptor list and a recording initial time.
 */
package com.ibm.rational.test.lt.recorder.compatibility.internal;

import com.ibm.rational.test.lt.recorder.compatibility.legacy.xml.XElement;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IRecModelUpgradeLog;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;

import java.io.IOException;

public interface IRecElementUpgrader
{
  /**
   * Only this call receives the upgrade log, so an implementation that needs to log later must
   * keep it.
   */
  void initializeUpgrade(IPacketOutputStream output, RecordingSessionConfiguration settings, IRecModelUpgradeLog log);
  String[] getNodeDescriptors();

  boolean convertElement(XElement oldElement, IPacketOutputStream output, RecordingSessionConfiguration settings) throws IOException;
  void completeUpgrade(IPacketOutputStream output, RecordingSessionConfiguration settings);

  long getRecordingInitialTime();
}
