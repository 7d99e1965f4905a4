// Stand-in for the team server (a host program) whose servlet pieces 360 holds: the handler that
// authenticates a request of an advisor's realm.
package com.ibm.team.repository.service.auth;

public interface IAuthHandler {
}
