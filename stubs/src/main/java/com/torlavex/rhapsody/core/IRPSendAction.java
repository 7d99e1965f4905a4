// Stands in for the modeling tool's API (IRPSendAction); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPSendAction extends IRPModelElement {
	IRPEvent getEvent();
	IRPModelElement getTarget();
	void setEvent(IRPEvent event);
	void setTarget(IRPModelElement modelElement);
}
