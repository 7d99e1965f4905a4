/*
 * Serves GET requests for resources held by a subclass-supplied provider, with ETag revalidation.
 * The request URI is cut after the provider base into path segments. The provider looks the
 * resource up, and the servlet answers 404, 304 or 200 with the entity body. Subclasses supply
 * only the provider and the base string, and the upload servlet reuses the same path splitting.
 */
package com.ibm.rational.test.lt.server.fileservices.manifest;

import com.ibm.rational.test.lt.server.fs.resources.IResource;
import com.ibm.rational.test.lt.server.fs.resources.IResourceProvider;
import com.ibm.rational.test.lt.server.fs.resources.IURIEntity;
import com.ibm.rational.test.lt.server.util.ServletEntityUtilities;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpEntity;

public abstract class AbstractDownloadServlet extends HttpServlet
{
    private static final long serialVersionUID = 885418236544516229L;

    public AbstractDownloadServlet()
    {
    }
    
    public abstract IResourceProvider getResourceProvider(); 
    public abstract String getProviderBase();

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        String[] resourceParts = getRequestParts( req, resp );        
                   
        IResourceProvider resourceProvider = getResourceProvider();
        IResource resource = resourceProvider.getResource( resourceParts );
        
        if (resource == null) {
            resp.sendError( HttpServletResponse.SC_NOT_FOUND, "Resource not found" );
        } else {
            String reqETag = req.getHeader( "If-None-Match" );
            if (reqETag == null) {
                // the program's own download client sends its cached tag as "ETag"
                reqETag = req.getHeader( "ETag" );
            }
            
            IURIEntity uriEntity = resource.getEntityRef();
            String actualETag = uriEntity.getETag();
            
            // A match needs exact, case-sensitive equality between the client's tag and the
            // resource's current tag; with no client tag the full body is always sent.
            boolean isCached = false;
            if (reqETag != null) {
                if (reqETag.compareTo(String.valueOf(actualETag)) == 0){
                    isCached = true;
                }
            }
            // The current tag is sent on both 200 and 304, so the client can keep it for its next
            // request.
            if (actualETag != null) {
                resp.setHeader("ETag", actualETag);
            }
            
            int scCode;
            HttpEntity respEntity;
            if (isCached) {
                scCode = HttpServletResponse.SC_NOT_MODIFIED;
                // A null entity makes respond return at once, so the 304 carries headers only.
                respEntity = null;
            } else {
                scCode = HttpServletResponse.SC_OK;
                respEntity = uriEntity.getHttpEntity();
            }
            
            // Status must be set before respond writes the body, because once output starts the
            // response is committed.
            resp.setStatus(scCode);
            ServletEntityUtilities.respond( resp, respEntity );
        }
    }

    protected String[] getRequestParts(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String reqUriStr = req.getRequestURI();
        String resourceBase = getProviderBase();            
        // Takes the first occurrence of the base anywhere in the URI, so a context path in front
        // of it is skipped.
        int pos = reqUriStr.indexOf( resourceBase );
        if (pos == -1) {
            throw new ServletException( new StringBuilder().append("Invalid servlet routing <").append(reqUriStr)
                    .append("><").append(resourceBase).append(">").toString() );
        }
        String relativeToService = reqUriStr.substring( pos + resourceBase.length() );
        // Example: URI /ctx/files/a/b with base /files/ leaves a/b and gives [a, b]; with base
        // /files the remainder /a/b gives ["", a, b], since split keeps a leading empty segment
        // but drops trailing ones.
        String[] resourceParts = relativeToService.split("/");    
        return resourceParts;
    }
}
