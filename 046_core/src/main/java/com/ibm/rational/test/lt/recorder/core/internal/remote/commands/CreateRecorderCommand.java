/*
 * Describes a recorder to be built on a remote agent. instantiate loads the delegate class named
 * in the command, creates it through its no-arg constructor, and wraps it with the configuration
 * and recorder id in a new RecorderHost under the id the agent assigns.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.commands;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.internal.remote.InstantiateCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteComponent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteRecordingAgent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.session.RecorderHost;

public class CreateRecorderCommand implements InstantiateCommand {

  private static final long serialVersionUID = -5798399933400086673L;

  private String delegateClassname;
  private RecorderConfiguration	configuration;
  private short recorderId;

  @Override
  public RemoteComponent instantiate(RemoteRecordingAgent agent, int id) throws Exception {
    Class<?> delegateClass = Class.forName(delegateClassname);
    // A class that doesn't implement IRecorderDelegate fails this cast with ClassCastException;
    // that and any loading failure propagate to the caller.
    IRecorderDelegate delegate = (IRecorderDelegate)delegateClass.newInstance();
    return new RecorderHost(agent, id, delegate, configuration, recorderId);
  }

  public CreateRecorderCommand(String delegateClassname, RecorderConfiguration config, short recorderId) {
    this.delegateClassname = delegateClassname;
    this.configuration = config;
    this.recorderId = recorderId;
  }

}
