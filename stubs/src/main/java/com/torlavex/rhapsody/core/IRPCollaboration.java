// Stands in for the modeling tool's API (IRPCollaboration); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

public interface IRPCollaboration extends IRPModelElement {
	IRPClassifierRole addClassifierRole(String text, IRPModelElement modelElement);
	IRPInteractionOccurrence addInteractionOccurrence();
	IRPMessage addMessage(IRPInterfaceItem interfaceItem, String text, IRPClassifierRole classifierRole, IRPClassifierRole classifierRole2);
	IRPSequenceDiagram generateSequence(String text, IRPPackage pkg);
	IRPCollection getClassifier();
	IRPCollection getMessages();
}
