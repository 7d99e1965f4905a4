// Stands in for the modeling tool's API (IRPTableView); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPTableView extends IRPUnit {
	IRPTableLayout getItsTableLayout();
	void setItsTableLayout(IRPTableLayout pObject);
	void setScope(IRPCollection pObject);
}
