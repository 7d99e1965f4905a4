// Stands in for the modeling tool's API (IRPUseCase); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPUseCase extends IRPClassifier {
	IRPFlowchart addActivityDiagram();
	void addDescribingDiagram(IRPSequenceDiagram sequenceDiagram);
	void deleteDescribingDiagram(IRPDiagram diagram);
	IRPFlowchart getActivityDiagram();
	IRPModelElement getDescribingDiagram(String text);
	IRPCollection getDescribingDiagrams();
}
