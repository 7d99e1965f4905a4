// Stand-in for the team server (the repository that the servlets run in; no server here):
// a service request, with its arguments.
package com.ibm.team.repository.common.transport.internal.services;

import java.util.List;

public interface Request {

	/** The arguments, each a {@link DataArg}. */
	@SuppressWarnings("rawtypes")
	List getParameters();
}
