// Stand-in for the team server (the repository that the servlets run in; no server here):
// what the server knows of one model (EMF package) of a component.
package com.ibm.team.repository.common.internal.util;

public interface IModelElementDescriptor {

	/** Whether the attribute of the class (its instance class name) was in the model at that version of the component. */
	boolean attributeExistedInVersion(String className, String attributeName, String version);
}
