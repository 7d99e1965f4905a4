package com.ibm.team.repository.servlet;

import com.ibm.team.jfs.app.RestService;
import com.ibm.team.jfs.app.ServletThreadContext;
import com.ibm.team.jfs.app.auth.Identity;
import com.ibm.team.jfs.app.auth.IdentityHelper;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Sets up the team server context for the current thread's servlet request. It works only when the
 * enabling system property is set.
 */
public class BridgeRestService extends RestService {
	
	// The BridgeRestService only runs when this system property is true.
	private final static String systemPropertyEnableUnsupportedFunctionality = "com.ibm.team.repository.servlet.BridgeRestService.enableUnsupportedFunctionality"; //$NON-NLS-1$

	// Initializes the team context of a TeamServerServlet for the current
	// servlet request, using the user id from the request or its cached identity.
    public void initTeamContext() throws IOException {
		// Boolean.getBoolean reads a JVM system property. If the property is unset or is anything
		// other than "true" (case-insensitive), every call fails here.
		if (!Boolean.getBoolean(systemPropertyEnableUnsupportedFunctionality))
			throw new RuntimeException("BridgeRestService is disabled. Enable it by setting the system property \"" + systemPropertyEnableUnsupportedFunctionality + "\" to true"); //$NON-NLS-1$
		ServletThreadContext servletThreadContext = ServletThreadContext.getCurrent();
    	
    	// A new servlet instance is made per call and used only as a helper for this request.
    	TeamServerServlet servlet = new TeamServerServlet();
	
        try {
        	
    		HttpServletRequest request = servletThreadContext.getServletRequest();
            String userId = servlet.getUserId(request);
            if (userId == null) {
                // If no userId set, try the identity cached on the request
                Identity id = IdentityHelper.getCachedIdentityFromRequest(request);
                if (id != null) {
                    userId = id.getUserId();
                }
            }
            
            // userId may still be null here when neither the request nor a cached identity
            // supplies one.
            servlet.initializeTeamContext(request, servletThreadContext.getServletResponse(), servletThreadContext.getServlet(), null, userId);
    	}
    	catch (TeamServiceRegistryException ex) {
    		// Registry failures are reported to the client as 503 Service Unavailable instead of
    		// being propagated.
    		servlet.handleException(servletThreadContext.getServletRequest(), servletThreadContext.getServletResponse(), HttpServletResponse.SC_SERVICE_UNAVAILABLE, ex.getMessage(), ex);
    	}
    }
}
