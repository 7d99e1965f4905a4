// Stand-in for the team server (the repository that the servlets run in; no server here):
// an argument of a service request that holds one model object.
package com.ibm.team.repository.common.transport.internal.services;

import org.eclipse.emf.ecore.EObject;

public interface ComplexDataArg extends DataArg {

	EObject getValue();
}
