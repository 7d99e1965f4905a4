// Stand-in for the team server (the repository that the user service and the change-management adapter run in; no server here):
// the exception of a call that names an item that the repository doesn't hold.
package com.ibm.team.repository.common;

public class ItemNotFoundException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public ItemNotFoundException(String message) {
		super(message);
	}
}
