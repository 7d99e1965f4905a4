// Stands in for the modeling tool's API (IRPMessage); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPMessage extends IRPModelElement {
	String getCondition();
	IRPInterfaceItem getFormalInterfaceItem();
	String getMessageType();
	IRPClassifierRole getSource();
	IRPClassifierRole getTarget();
}
