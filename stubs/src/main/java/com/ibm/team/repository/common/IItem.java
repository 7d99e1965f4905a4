// Stand-in for the team server (the repository that the user service runs in; no server here):
// an item of the repository.
package com.ibm.team.repository.common;

public interface IItem extends IItemHandle {

	IItemHandle getItemHandle();

	/** A copy to change and save. */
	IItem getWorkingCopy();

	/** Whether this is a copy to change and save (else the item as the repository holds it). */
	boolean isWorkingCopy();
}
