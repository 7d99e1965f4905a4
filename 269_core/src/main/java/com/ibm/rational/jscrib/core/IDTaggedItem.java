// JScrib, the report writer's document model (the program's own): an item that a link can point at by its tag.
package com.ibm.rational.jscrib.core;

public interface IDTaggedItem extends IDItem {
	String getTag();

	void setTag(String tag);
}
