// JScrib, the report writer's document model (the program's own): an item of a document. The items
// of a container are chained: each one knows its parent and the item after it.
package com.ibm.rational.jscrib.core;

public interface IDItem {
	DItemContainer getParent();

	void setParent(DItemContainer parent);

	IDItem getNext();

	void setNext(IDItem next);

	IDStyle getStyle();

	void setStyle(IDStyle style);

	DProperties getProperties();
}
