// Stands in for the modeling tool's API (IRPFlow); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPFlow extends IRPModelElement {
	void addConveyed(IRPAttribute p0);
	IRPCollection getConveyed();
	IRPModelElement getEnd1();
	IRPPort getEnd1Port();
	IRPSysMLPort getEnd1SysMLPort();
	IRPModelElement getEnd2();
	IRPPort getEnd2Port();
	IRPSysMLPort getEnd2SysMLPort();
	void removeConveyed(IRPModelElement p0);
	void setEnd1(IRPModelElement p0);
	void setEnd1ViaPort(IRPInstance p0, IRPPort p1);
	void setEnd1ViaSysMLPort(IRPInstance p0, IRPSysMLPort p1);
	void setEnd2(IRPModelElement p0);
	void setEnd2ViaPort(IRPInstance p0, IRPPort p1);
	void setEnd2ViaSysMLPort(IRPInstance p0, IRPSysMLPort p1);
}
