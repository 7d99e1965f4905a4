// JScrib, the report writer's document model (the program's own): a document, the root of the items that a viewer shows.
package com.ibm.rational.jscrib.core;

public interface IDDocument extends IDTaggedItem {
	String getTitle();
}
