// Stands in for the modeling tool's API (IRPClassifier); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

/**
 * Declares only some of the real classifier interface's methods, unlike the host's own API.
 */
public interface IRPClassifier extends IRPUnit {
	IRPFlow addFlows(String name);
	void addGeneralization(IRPClass cls);
	IRPOperation addOperation(String name);
	IRPRelation addRelationTo(IRPClassifier classifier, String text, String text2, String text3, String text4, String text5, String text6, String text7);
	IRPStatechart addStatechart();
	IRPAttribute findAttribute(String name);
	IRPInterfaceItem findInterfaceItem(String name);
	IRPRelation findRelation(String name);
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
