// Stands in for the modeling tool's API (IRPFlowchart); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPFlowchart extends IRPStatechart {
	IRPState addCallBehavior(IRPFlowchart p0);
	IRPModelElement addNewNodeForElement(IRPConnector p0, Integer p1, Integer p2, int p3, int p4);
	IRPCollection getElementsInDiagram();
	IRPActivityDiagram getFlowchartDiagram();
	IRPCollection getGraphicalElements();
	IRPClassifier getItsClass();
	IRPCollection getSwimlanes();
	void setIsAnalysisOnly(int p0);
}
