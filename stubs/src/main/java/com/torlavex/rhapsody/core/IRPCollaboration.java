// Stands in for the modeling tool's API (IRPCollaboration); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPCollaboration extends IRPModelElement {
	IRPClassifierRole addClassifierRole(String p0, IRPModelElement p1);
	IRPInteractionOccurrence addInteractionOccurrence();
	IRPMessage addMessage(IRPInterfaceItem p0, String p1, IRPClassifierRole p2, IRPClassifierRole p3);
	IRPSequenceDiagram generateSequence(String p0, IRPPackage p1);
	IRPCollection getClassifier();
	IRPCollection getMessages();
}
