// Stand-in for the team server (the repository that the servlets run in; no server here):
// a component of the server, with its models.
package com.ibm.team.repository.common.internal.util;

public interface IComponentElementDescriptor {

	/** The id under which the component's version is kept in the component configurations; null where it has none. */
	String getComponentConfigurationAttribute();

	/** The model of the component with that namespace URI. */
	IModelElementDescriptor getModelElementDescriptor(String nsURI);
}
