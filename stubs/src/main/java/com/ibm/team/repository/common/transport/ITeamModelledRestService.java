// Stand-in for the team server (the repository that the user service runs in; no server here):
// a service that the server offers over REST, each call with its parameter wrapper.
package com.ibm.team.repository.common.transport;

public interface ITeamModelledRestService {
}
