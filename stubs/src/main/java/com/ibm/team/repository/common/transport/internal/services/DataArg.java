// Stand-in for the team server (the repository that the servlets run in; no server here):
// an argument of a service request.
package com.ibm.team.repository.common.transport.internal.services;

public interface DataArg {

	DataArgType getType();
}
