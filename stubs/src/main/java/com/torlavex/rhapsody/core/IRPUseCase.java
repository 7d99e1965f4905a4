// Stands in for the modeling tool's API (IRPUseCase); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPUseCase extends IRPClassifier {
	IRPFlowchart addActivityDiagram();
	void addDescribingDiagram(IRPSequenceDiagram p0);
	void deleteDescribingDiagram(IRPDiagram p0);
	IRPFlowchart getActivityDiagram();
	IRPModelElement getDescribingDiagram(String p0);
	IRPCollection getDescribingDiagrams();
}
