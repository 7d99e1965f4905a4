// Stands in for the modeling tool's API (IRPFlow); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

/**
 * Part of the real flow interface; its other methods are absent.
 */
public interface IRPFlow extends IRPModelElement {
	void addConveyed(IRPAttribute attribute);
	IRPCollection getConveyed();
	IRPModelElement getEnd1();
	IRPPort getEnd1Port();
	IRPSysMLPort getEnd1SysMLPort();
	IRPModelElement getEnd2();
	IRPPort getEnd2Port();
	IRPSysMLPort getEnd2SysMLPort();
	void removeConveyed(IRPModelElement modelElement);
	void setEnd1(IRPModelElement modelElement);
	void setEnd1ViaPort(IRPInstance instance, IRPPort port);
	void setEnd1ViaSysMLPort(IRPInstance instance, IRPSysMLPort sysMLPort);
	void setEnd2(IRPModelElement modelElement);
	void setEnd2ViaPort(IRPInstance instance, IRPPort port);
	void setEnd2ViaSysMLPort(IRPInstance instance, IRPSysMLPort sysMLPort);
}
