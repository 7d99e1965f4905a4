package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcFile;
import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * Extended file list.
 */
public interface CcExFileList extends ResourceList<CcFile>
{

    /** 
     * Enumeration of doCcCheckin flags 
     */
    public static enum CcCheckinFlag implements StpExEnumeration
    {
        /** checkin even if identical */
        CHECKIN_IDENTICAL("checkin-identical"),

        /** atomic checkin */
        ATOMIC("atomic");
        
        /**
         * Holds the hyphenated form given to each constant, such as "checkin-identical". It is
         * assigned only in the constructor, so each constant keeps one fixed name.
         */
        private String m_name;
        /**
         * Runs once per constant when the enum is initialized and receives the string in that
         * constant's parentheses.
         */
        private CcCheckinFlag(String name) 
        {
            m_name = name;
        }
        
        /**
         * Returns the name of this enumeration.
         * @return <code>String</code> form of this enumeration.
         */
        @Override
        public String toString()
        {
            // Returns the hyphenated string rather than the constant name. ATOMIC yields "atomic"
            // and CHECKIN_IDENTICAL yields "checkin-identical", while name() still gives "ATOMIC"
            // and "CHECKIN_IDENTICAL". Editing a string in the constant list changes what toString
            // produces for that flag, but name() and valueOf keep using the constant identifiers.
            return m_name;
        }
    }

    /**
     * Enumeration of doRequestForMastership flags
     */
    public static enum RequestForMastershipFlag
    {
        /**
         * Just report what actions would be performed
         */
        PREVIEW_ONLY
    }

    /**
     * Version control the files in this list.
     * @param flags Call parameter.
     * @param auxList Call parameter.
     * @return A response iterator that iterates over the files in this list.
     * @throws WvcmException .
     */
    abstract public ResourceList.ResponseIterator<CcFile>
    doCcVersionControl(CcFile.CcVersionControlFlag[] flags, Feedback auxList) 
        throws WvcmException;

    /**
     * Checkout the files in this list.
     * @param flags Call parameter.
     * @param comment Call parameter.
     * @return A response iterator that iterates over the results of this checkout.
     * @throws WvcmException .
     */
    abstract public ResourceList.ResponseIterator<CcFile>
    doCheckout(CcFile.CcCheckoutFlag[] flags, Feedback comment) 
        throws WvcmException;
    
    /**
     * Checkin the list of files. See <code>doCcCheckin</code>. 
     * @param flags Call parameter.
     * @param comments Call parameter.
     * @return A response iterator that iterates over the results of this checkin.
     * @throws WvcmException .
     */
    abstract public ResourceList.ResponseIterator<CcFile>
    doCheckin(ControllableResource.CheckinFlag[] flags, Feedback comments) 
        throws WvcmException;
    
    /**
     * ClearCase checkin the list of files. 
     * 
     * @param flags array of ClearCase-specific checkin flags
     * @param comments Call parameter.
     * @return A response iterator that iterates over the results of this checkin.
     * @throws WvcmException .
     */
    abstract public ResourceList.ResponseIterator<CcFile> 
    doCcCheckin(CcCheckinFlag[] flags, Feedback comments)
        throws WvcmException;

    /**
     * Uncheckout the files in this list.
     * @param flags Call parameter.
     * @param comment Call parameter.
     * @return A response iterator that iterates over the results of this uncheckout.
     * @throws WvcmException .
     */
    abstract public ResourceList.ResponseIterator<CcFile>
    doUncheckout(CcFile.UncheckoutFlag[] flags, Feedback comment)
        throws WvcmException;
    
    /**
     * Uncheckout the files in this list. 
     * @param keepFlags Array of flags to indicate that file(s) 
     * should be uncheckedout but kept.
     * @param comments Call parameter.
     * @return A response iterator that iterates over the results of this uncheckout
     * @throws WvcmException .
     */
    abstract public ResourceList.ResponseIterator<CcFile>
    doUncheckout(boolean[] keepFlags, Feedback comments)
        throws WvcmException;

    /**
     * The doRequestForMastership method
     * @param flags Call parameter.
     * @param da Call parameter.
     * @return A response iterator that iterates over the results of this request.
     * @throws WvcmException .
     */
    abstract public ResourceList.ResponseIterator<CcFile> 
    doRequestForMastership(RequestForMastershipFlag[] flags, Feedback da)
        throws WvcmException;
    
}
