// Stands in for the modeling tool's API (IRPFlowchart); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPFlowchart extends IRPStatechart {
	IRPState addCallBehavior(IRPFlowchart flowchart);
	IRPGraphNode addNewNodeForElement(IRPConnector connector, Integer n, Integer n2, int n3, int n4);
	IRPCollection getElementsInDiagram();
	IRPActivityDiagram getFlowchartDiagram();
	IRPCollection getGraphicalElements();
	IRPClassifier getItsClass();
	IRPCollection getSwimlanes();
	void setIsAnalysisOnly(int value);
}
