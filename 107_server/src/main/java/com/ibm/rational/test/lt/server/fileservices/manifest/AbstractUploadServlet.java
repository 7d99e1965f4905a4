/*
 * Adds upload handling on top of the download servlet's GET path. A PUT carries an XML
 * CreateTransferRequest naming one entry and its size; a resource that accepts transfers answers
 * it, and the reply is sent with 201. POSTs then stream byte ranges into a resource that is
 * updatable, and each is answered with the transfer's progress as XML. Both methods reuse
 * getRequestParts and the provider lookup, and close the request stream when done.
 */
package com.ibm.rational.test.lt.server.fileservices.manifest;

import com.ibm.rational.test.lt.server.fs.model.CreateTransferRequest;
import com.ibm.rational.test.lt.server.fs.model.CreateTransferResponse;
import com.ibm.rational.test.lt.server.fs.model.ObjectFactory;
import com.ibm.rational.test.lt.server.fs.model.TransferEntry;
import com.ibm.rational.test.lt.server.fs.model.TransferProgress;
import com.ibm.rational.test.lt.server.fs.resources.ClientError;
import com.ibm.rational.test.lt.server.fs.resources.IResource;
import com.ibm.rational.test.lt.server.fs.resources.IResourceAcceptor;
import com.ibm.rational.test.lt.server.fs.resources.IResourceProvider;
import com.ibm.rational.test.lt.server.fs.resources.IResourceUpdatable;
import com.ibm.rational.test.lt.server.fs.util.ContentRangeOfRequest;
import com.ibm.rational.test.lt.server.fs.util.HTTPConstants;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;
import com.ibm.rational.test.lt.server.util.ServletEntityUtilities;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpEntity;

public abstract class AbstractUploadServlet extends AbstractDownloadServlet implements HTTPConstants
{
    private static final long serialVersionUID = -314830819359284649L;

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
    throws ServletException, IOException {        
        String[] resourceParts = getRequestParts( req, resp );        
                   
        IResourceProvider resourceProvider = getResourceProvider();
        IResource resource = resourceProvider.getResource( resourceParts );
        
        if (resource == null) {
            resp.sendError( HttpServletResponse.SC_NOT_FOUND, "Resource not found" );
        } else if(!resource.isImplementorOf(IResource.RESOURCE_UPDATABLE)){
            resp.sendError( HttpServletResponse.SC_METHOD_NOT_ALLOWED, "Unable to update resource" );
        } else {
            IResourceUpdatable postTo = resource.getProxy(IResource.RESOURCE_UPDATABLE);
            ServletInputStream clientInput = req.getInputStream();
            try {
                ContentRangeOfRequest contentRange;
                String rangeHeader = req.getHeader( "Content-Range" );
                // A Content-Range header fixes where in the transfer this body starts; if it
                // cannot be parsed, the ParseException becomes a 400 below.
                if( rangeHeader != null ) {
                    contentRange = ContentRangeOfRequest.parseHeader( req.getHeader( "Content-Range" ) );
                }else{
                    long totalTransferSize = -1;// unknown
                    String contentLength = req.getHeader( "Content-Length" );
                    if( contentLength != null) {
                        // Example: Content-Length 100 with no Content-Range builds the range 0..99
                        // of a 100-byte total. A non-numeric value throws NumberFormatException,
                        // which is not caught here.
                        totalTransferSize = Long.parseLong( contentLength  );
                    }
                    // Without a Content-Range, the whole body is taken as one range
                    contentRange = new ContentRangeOfRequest( 0, totalTransferSize-1, totalTransferSize);                    
                }
                // Writes the body starting at the range start and returns the count actually
                // appended, which decides the status below.
                long appended = postTo.appendToTransfer( contentRange.getStartRange(), clientInput, contentRange.getRangeSize() );
                // A short append still sends the progress body, but with status 500; with no
                // length given (-1), whatever the body held is the whole append.
                if (appended == contentRange.getRangeSize() || contentRange.getRangeSize() == -1) {
                    resp.setStatus( HttpServletResponse.SC_OK );
                } else {
                    resp.setStatus( HttpServletResponse.SC_INTERNAL_SERVER_ERROR );
                }
                // Progress is fetched only after the append has returned.
                JAXBElement<TransferProgress> respElm = fsFactory.createTransferUpdateProgress( postTo.getProgress() );
                HttpEntity entity = JAXBUtil.createHttpEntity( ObjectFactory.class, respElm );
                ServletEntityUtilities.respond( resp, entity );
            } catch( ClientError e ) {
                e.printStackTrace();
                resp.sendError( e.getStatusCode(), e.getMessage() );
            } catch( ParseException e ) {
                e.printStackTrace();
                resp.sendError( HttpServletResponse.SC_BAD_REQUEST, "Malformed Content-Range header" );
            } finally {
                // The stream is closed on every outcome, including IOExceptions that propagate out
                // of doPost.
                if( clientInput != null )
                    clientInput.close();
            }
        }
    }

    /**
     * One factory per servlet instance, shared by all requests, builds the JAXB root elements for
     * both the POST and the PUT replies.
     */
    ObjectFactory fsFactory = new ObjectFactory();
    
    @Override
    protected void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException 
    {
        String[] resourceParts = getRequestParts( req, resp );        
                   
        IResourceProvider resourceProvider = getResourceProvider();
        IResource resource = resourceProvider.getResource( resourceParts );
        
        if (resource == null) {
            resp.sendError( HttpServletResponse.SC_NOT_FOUND, "Resource not found" );
        } else if(!resource.isImplementorOf(IResource.RESOURCE_ACCEPTOR)){
            resp.sendError( HttpServletResponse.SC_METHOD_NOT_ALLOWED, "Unable to create resource" );
        } else {
            IResourceAcceptor postableRsc = resource.getProxy( IResource.RESOURCE_ACCEPTOR );
            InputStream in = req.getInputStream();
            try {
                // The XML body is unmarshalled straight from the request stream; malformed XML
                // raises JAXBException and yields 400.
                JAXBElement<CreateTransferRequest> reqElem = (JAXBElement<CreateTransferRequest>) JAXBUtil.streamIn( ObjectFactory.class, in );
                JAXBElement<CreateTransferResponse> respElm = responseToPut( req, resp, reqElem , postableRsc);
                
                HttpEntity entity = JAXBUtil.createHttpEntity( ObjectFactory.class, respElm );
                
                // 201 is set before respond writes the body, since the status cannot change once
                // output is committed.
                resp.setStatus( HttpServletResponse.SC_CREATED );
                ServletEntityUtilities.respond( resp, entity );
            } catch (JAXBException e) {
                e.printStackTrace();
                resp.sendError( HttpServletResponse.SC_BAD_REQUEST, "Expecting application/xml of CreateTransferRequest" );
            } finally {
                if(in != null) {
                    in.close();
                }
            }
        }
    }

    /**
     * Builds the PUT reply: the entry's name is passed as a one-element path together with its
     * declared size, and whatever createTransferId returns is wrapped as an upload response
     * element.
     */
    private JAXBElement<CreateTransferResponse> responseToPut( HttpServletRequest req, HttpServletResponse resp, JAXBElement<CreateTransferRequest> reqElem, IResourceAcceptor resourceAcceptor )
    throws ServletException, IOException
    {
        CreateTransferRequest transferRequest = reqElem.getValue();
        TransferEntry entryRequest = transferRequest.getEntry();  
        CreateTransferResponse transferResponse = resourceAcceptor.createTransferId( new String[]{entryRequest.getName()}, entryRequest.getSize() );
        JAXBElement<CreateTransferResponse> respEle = fsFactory.createUploadResponse( transferResponse );
        return respEle;
    }
}
