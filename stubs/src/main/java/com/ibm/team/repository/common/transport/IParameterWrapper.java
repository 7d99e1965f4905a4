// Stand-in for the team server (the repository that the user service runs in; no server here):
// the arguments of a REST call, as public fields.
package com.ibm.team.repository.common.transport;

public interface IParameterWrapper {
}
