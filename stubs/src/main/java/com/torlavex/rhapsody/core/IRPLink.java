// Stands in for the modeling tool's API (IRPLink); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPLink extends IRPUnit {
	IRPInstance getFrom();
	IRPPort getFromPort();
	IRPSysMLPort getFromSysMLPort();
	IRPRelation getInstantiates();
	IRPInstance getTo();
	IRPPort getToPort();
	IRPSysMLPort getToSysMLPort();
	void setInstantiates(IRPRelation relation);
}
