// Stands in for the modeling tool's API (IRPGraphElement); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPGraphElement {
	IRPDiagram getDiagram();
	IRPGraphElement getGraphicalParent();
	IRPGraphicalProperty getGraphicalProperty(String name);
	String getInterfaceName();
	IRPModelElement getModelObject();
	void setGraphicalProperty(String name, String value);
}
