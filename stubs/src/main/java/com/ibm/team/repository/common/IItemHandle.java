// Stand-in for the team server (the repository that the user service runs in; no server here):
// a reference to an item by its identifier.
package com.ibm.team.repository.common;

public interface IItemHandle {

	UUID getItemId();

	boolean sameItemId(IItemHandle other);

	/** The type of the item, null where no type of that name is known. */
	IItemType getItemType();
}
