/*
 * Carries what a remote agent needs to build a client host: a delegate class name, a
 * configuration, a client id and the ids of recorder components already held by the agent.
 * instantiate loads the delegate class by name and creates it with its no-arg constructor. It then
 * resolves each bound id through the agent and passes everything to a new ClientHost under the id
 * the agent supplies.
 */
package com.ibm.rational.test.lt.recorder.core.internal.remote.commands;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDelegate;
import com.ibm.rational.test.lt.recorder.core.internal.remote.InstantiateCommand;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteComponent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.agent.RemoteRecordingAgent;
import com.ibm.rational.test.lt.recorder.core.internal.remote.session.ClientHost;
import com.ibm.rational.test.lt.recorder.core.internal.remote.session.RecorderHost;

import java.util.ArrayList;
import java.util.List;

public class CreateClientCommand implements InstantiateCommand {

  private static final long serialVersionUID = -5798399933400086673L;

  private String delegateClassname;
  private ClientConfiguration	configuration;
  private short					clientId;
  /**
   * Ids looked up through the agent at instantiation; each must name a RecorderHost or the cast
   * fails.
   */
  private int[]					boundRecorderComponentIds;

  @Override
  public RemoteComponent instantiate(RemoteRecordingAgent agent, int id) throws Exception {
    // A class name not visible from this class's loader, or a class without an accessible no-arg
    // constructor, makes this throw out of instantiate.
    Class<?> delegateClass = Class.forName(delegateClassname);
    IClientDelegate delegate = (IClientDelegate)delegateClass.newInstance();
    return new ClientHost(agent, id, delegate, configuration, clientId, getRecorderComponents(agent));
  }

  private List<RecorderHost> getRecorderComponents(RemoteRecordingAgent agent) {
    // The list keeps the order of the id array; a duplicate id adds the same host twice, and a
    // null array throws NullPointerException.
    ArrayList<RecorderHost> ret = new ArrayList<RecorderHost>(boundRecorderComponentIds.length);
    for (int id : boundRecorderComponentIds)
      ret.add((RecorderHost)agent.getComponent(id));
    return ret;
  }

  public CreateClientCommand(String delegateClassname, ClientConfiguration config, short clientId, int[] boundRecorderComponentIds) {
    this.delegateClassname = delegateClassname;
    this.configuration = config;
    this.clientId = clientId;
    this.boundRecorderComponentIds = boundRecorderComponentIds;
  }

}
