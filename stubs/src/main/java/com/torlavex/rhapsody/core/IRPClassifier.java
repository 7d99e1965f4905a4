// Stands in for the modeling tool's API (IRPClassifier); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPClassifier extends IRPUnit {
	IRPFlow addFlows(String p0);
	void addGeneralization(IRPClass p0);
	IRPOperation addOperation(String p0);
	IRPRelation addRelationTo(IRPClassifier p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7);
	IRPStatechart addStatechart();
	IRPAttribute findAttribute(String p0);
	IRPInterfaceItem findInterfaceItem(String p0);
	IRPRelation findRelation(String p0);
	IRPCollection getAttributes();
	IRPCollection getAttributesIncludingBases();
	IRPCollection getBaseClassifiers();
	IRPCollection getFlows();
	IRPCollection getGeneralizations();
	IRPCollection getInterfaceItems();
	IRPCollection getInterfaceItemsIncludingBases();
	IRPCollection getLinks();
	IRPCollection getOperations();
	IRPCollection getPorts();
	IRPCollection getRelations();
	IRPCollection getRelationsIncludingBases();
	IRPStatechart getStatechart();
	IRPCollection getStructureDiagrams();
}
