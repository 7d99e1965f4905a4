package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcResource;

import javax.wvcm.Feedback;
import javax.wvcm.Resource;
import javax.wvcm.WvcmException;

/**
 * Extensions for <code>CcResource</code>.
 * 
 */
public interface CcExResource extends CcResource
{
    /**
     * Perform a property request "remotely".
     * @param resource The object to read from.
     * @param context The feedback object.
     * @return The copy.
     * @throws WvcmException .
     */
    public abstract CcExResource doReadPropertiesRemote(Resource resource, Feedback context) throws WvcmException;
    
    /**
     * Throws an exception with the given error code.
     * @param errorCode The expected error code.
     * @throws WvcmException 
     */
    public abstract void doThrowException(int errorCode) throws WvcmException;
    
    /**
     * Returns the Ccrc Handle associated with this object.
     * @return The Ccrc Handle associated with this object.
     * @throws WvcmException 
     */
    public abstract Object doGetCcrcHandle() throws WvcmException;
}
