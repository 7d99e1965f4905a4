package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.StpActivity;
import com.ibm.rational.wvcm.stp.cc.CcFile;
import com.ibm.rational.wvcm.stp.cc.CcProvider;
import com.ibm.rational.wvcm.stp.cc.CcResource;

import javax.wvcm.Feedback;
import javax.wvcm.WvcmException;

/**
 * Extended ClearCase STP provider.
 */
public interface CcExProvider extends CcProvider
{
    /**
     * Returns an interface allowing the execution of command lines in 
     * a given ClearCase session.
     *
     * @param command the ClearCase command to be issued.
     * @param params the command options to be passed to the command.
     * @return a <code>CcExCommand</code> interface providing command line access.
     * 
     * @throws WvcmException
     */
    public abstract CcExCommand ccCommand(String command, String... params) throws WvcmException;

    /** Access to server-level operations for this provider. 
     * @return the <code>CcExServer</code> resource interface
     * @throws WvcmException
     */
    public abstract CcExServer ccServer() throws WvcmException;

    /**
     * Create a transient list of files.
     * @param entries the objects to be contained in the list
     * @return a new <code>CcExFileList</code> collection.
     */
    public abstract CcExFileList ccFileList(CcFile... entries);

    /**
     * Obtains the <code>CcrcSession</code> object of the underlying
     * ccrc session.
     * @return A <code>CcrcSession</code> handle.
     * @throws WvcmException
     */
    public abstract Object getCcrcSession() throws WvcmException;

    /**
     * Determines if this provider has credentials available.
     * @return <code>true</code> if this provider has credentials.
     * @throws WvcmException
     */
    public abstract boolean hasCredentials() throws WvcmException;
    
    /**
     * Returns the <code>CcResource</code> corresponding to the specified
     * handle. 
     * 
     * @param handle The Ccrc object handle.
     * @param context An optional object.
     * @return the <code>CcResource</code> corresponding to the specified handle.
     * 
     * @throws WvcmException .
     */
    public abstract CcResource doGetResourceFromCcrcHandle(Object handle, Feedback context) throws WvcmException;

    /**
     * Converts a <code>StpActivity</code> object to a ccrc activity handle.
     * 
     * @param activity The <code>StpActivity</code> object.
     * @return A Ccrc activity handle.
     * @throws WvcmException .
     */
    public abstract Object doConvertStpActivityToCcrcActivity(StpActivity activity) throws WvcmException;

    /**
     * Converts a Ccrc activity handle to a <code>StpActivity</code> object. 
     * 
     * @param activity The Ccrc activity handle.
     * @param context An optional object.
     * @return the <code>StpActivity</code> object which corresponds to the given ccrc activity handle
     * @throws WvcmException .
     */
    public abstract StpActivity doConvertCcrcActivityToStpActivity(Object activity, Feedback context) throws WvcmException;

    /**
     * Sets the setting which controls whether the update operation will 
     * preserve the modified time of the vob.
     * @param preserveVobModifiedTimeOnUpdate <code>true</code> if the vob modified time 
     * should be preserved on update.
     */
    public abstract void setPreserveVobModifiedTimeOnUpdate(boolean preserveVobModifiedTimeOnUpdate);

    /**
     * Returns the setting which controls whether the update operation will 
     * preserve the modified time of the vob.
     * @return the setting which controls whether the update operation will 
     * preserve the modified time of the vob.
     */
    public abstract boolean getPreserveVobModifiedTimeOnUpdate();
    
    /**
     * Allows the client to control whether the modified time of a cleartext
     * file is preserved on checkin.
     * @param preserveFileModifiedTimeOnCheckin
     * <code>true</code> if the modified time of a cleartext 
     * file is to be preserved on checkin.
     */
    public abstract void setPreserveFileModifiedTimeOnCheckin(boolean preserveFileModifiedTimeOnCheckin);

    /**
     * Returns <code>true</code> if the modified time of a cleartext 
     * file is to be preserved on checkin.
     * @return <code>true</code> if the file modified time is preserved on checkin.
     */
    public abstract boolean getPreserveFileModifiedTimeOnCheckin();
    
    /**
     * Sets the shared directory for storing cleartext files.
     * @param sharedCleartextFilePath Cleartext path.
     * @throws WvcmException if it is not possible to set this value
     *           for some reason.
     */
    public abstract void setSharedCleartextStoragePath(
        String sharedCleartextFilePath)
    throws WvcmException;
    
    /**
     * Returns the setting which specifies a shared cleartext directory.
     * @return Shared cleartext directory name.
     * @throws WvcmException .
     */
    public abstract String getSharedCleartextStoragePath()
        throws WvcmException;
}
