// Stands in for the modeling tool's API (IRPEventReception); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPEventReception extends IRPInterfaceItem {
	IRPEvent getEvent();
	void setEvent(IRPEvent event);
}
