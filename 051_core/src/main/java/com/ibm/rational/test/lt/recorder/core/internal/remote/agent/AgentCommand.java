package com.ibm.rational.test.lt.recorder.core.internal.remote.agent;

import com.ibm.rational.test.lt.recorder.core.internal.remote.Command;

import java.io.Serializable;

/**
 * A command addressed to a component of the agent (0 addresses the agent itself).
 */
public class AgentCommand implements Serializable {

	private static final long serialVersionUID = -3017271496425151040L;

	final int componentId;
	final Command command;

	public AgentCommand(int componentId, Command command) {
		this.componentId = componentId;
		this.command = command;
	}

}
