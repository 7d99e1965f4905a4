// Stands in for the modeling tool's API (IRPClass); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

/**
 * A subset of the real class interface; its other methods are missing here.
 */
public interface IRPClass extends IRPClassifier {
	IRPAttribute addAttribute(String name);
	IRPEventReception addEventReception(String name);
	IRPLink addLink(IRPPort port, IRPInstance instance, IRPModelElement modelElement, IRPModelElement modelElement2, IRPPort port2);
	IRPLink addLinkToPartViaPort(IRPInstance instance, IRPModelElement modelElement, IRPModelElement modelElement2, IRPModelElement modelElement3);
	IRPEventReception addReception(String name);
	IRPRelation addRelation(String text, String text2, String text3, String text4, String text5, String text6, String text7, String text8, String text9);
	void addSuperclass(IRPClass cls);
	void deleteOperation(IRPOperation operation);
	IRPModelElement findGeneralization(String name);
	IRPCollection getDerivedClassifiers();
}
