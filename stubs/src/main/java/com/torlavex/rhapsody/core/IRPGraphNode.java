// Stands in for the modeling tool's API (IRPGraphNode); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPGraphNode extends IRPGraphElement {
	int getIsPanelWidget();
	IRPCollection getPanelWidgetInstancePath();
	void setPanelWidgetInstancePath(IRPCollection collection);
}
