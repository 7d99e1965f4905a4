// Stand-in for the team server (the repository that the servlets run in; no server here):
// the kinds of a service request's arguments.
package com.ibm.team.repository.common.transport.internal.services;

public enum DataArgType {
	COMPLEX_LITERAL
}
