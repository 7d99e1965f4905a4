// Stands in for the modeling tool's API (IRPClass); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPClass extends IRPClassifier {
	IRPAttribute addAttribute(String p0);
	IRPEventReception addEventReception(String p0);
	IRPLink addLink(IRPPort p0, IRPInstance p1, IRPModelElement p2, IRPModelElement p3, IRPPort p4);
	IRPLink addLinkToPartViaPort(IRPInstance p0, IRPModelElement p1, IRPModelElement p2, IRPModelElement p3);
	IRPEventReception addReception(String p0);
	IRPRelation addRelation(String p0, String p1, String p2, String p3, String p4, String p5, String p6, String p7, String p8);
	void addSuperclass(IRPClass p0);
	void deleteOperation(IRPOperation p0);
	IRPModelElement findGeneralization(String p0);
	IRPCollection getDerivedClassifiers();
}
