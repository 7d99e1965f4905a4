// Stand-in for the team server (a host program) whose servlet pieces 360 holds: an authentication
// advisor, which gives the handler of the requests that it claims, or null.
package com.ibm.team.repository.service.auth;

import javax.servlet.http.HttpServletRequest;

public interface IAuthAdvisor {

	IAuthHandler getAuthHandler(HttpServletRequest request);
}
