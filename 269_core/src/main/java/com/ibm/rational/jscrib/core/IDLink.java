// JScrib, the report writer's document model (the program's own): a link, whose target is a tag or a command.
package com.ibm.rational.jscrib.core;

public interface IDLink extends IDItem {
	String getTarget();

	/** @return the item of the document that carries the link */
	IDItem getLinkedItem();
}
