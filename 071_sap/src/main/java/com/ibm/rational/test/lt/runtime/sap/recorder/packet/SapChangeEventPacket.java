package com.ibm.rational.test.lt.runtime.sap.recorder.packet;

import java.util.List;

/**
 * A change that the user made on a SAP GUI component (its name, type and id): the commands it
 * did.
 */
public class SapChangeEventPacket extends SapPacket {
	private static final long serialVersionUID = 1L;

	private final String name, type, id;
	private final List<SapCommandNode> commands;

	public SapChangeEventPacket(String name, String type, String id, List<SapCommandNode> commands) {
		this.name = name;
		this.type = type;
		this.id = id;
		this.commands = commands;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public List<SapCommandNode> getCommands() {
		return commands;
	}
}
