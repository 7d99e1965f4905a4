// Stands in for the modeling tool's API (IRPState); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

/**
 * A subset of the real state interface; other methods are undeclared here.
 */
public interface IRPState extends IRPStateVertex {
	IRPConnector addConnector(String bszConnectorName);
	IRPTransition addInternalTransition(IRPInterfaceItem pTrigger);
	IRPState addState(String name);
	IRPTransition getDefaultTransition();
	String getEntryAction();
	String getFullNameInStatechart();
	IRPStatechart getItsStatechart();
	IRPSwimlane getItsSwimlane();
	IRPStatechart getNestedStatechart();
	IRPModelElement getReferenceToActivity();
	IRPSendAction getSendAction();
	String getStateType();
	IRPCollection getSubStateVertices();
	IRPCollection getSubStates();
	int isRoot();
	void setEntryAction(String newAction);
	void setStateType(String bszType);
}
