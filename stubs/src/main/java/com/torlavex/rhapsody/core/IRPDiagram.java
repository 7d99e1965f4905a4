// Stands in for the modeling tool's API (IRPDiagram); the host program is not rebuilt.
package com.torlavex.rhapsody.core;

/**
 * Declares only part of the real diagram interface.
 */
public interface IRPDiagram extends IRPUnit {
	IRPGraphEdge addNewEdgeForElement(IRPModelElement applyToElement, IRPGraphNode fromNode, int x1, int y1, IRPGraphNode toNode, int x2, int y2);
	IRPGraphNode addNewNodeByType(String elementType, int x, int y, int width, int height);
	IRPGraphNode addNewNodeForElement(IRPModelElement applyToElement, int x, int y, int width, int height);
	void completeRelations(IRPCollection listOfES, int haveSameParents);
	IRPCollection getCorrespondingGraphicElements(IRPModelElement modelElement);
	IRPCollection getElementsInDiagram();
	IRPCollection getGraphicalElements();
	void populateDiagram(IRPCollection listOfElements, IRPCollection listOfTypes, String layoutAlgorithm);
}
