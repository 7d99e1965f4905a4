package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcViewTag;

import java.io.File;

import javax.wvcm.WvcmException;

/**
 * Extended properties of the file area.
 */
public interface CcExFileAreaInfo
{
    /**
     * Returns the value for the property ROOT_DIRECTORY.
     * @return The value for the property ROOT_DIRECTORY.
     * @throws WvcmException .
     * 
     * @see CcExServer#MVFS_ROOT
     */
    public abstract File getRootDirectory() throws WvcmException;
    
    /**
     * Returns the value for the property VIEW_TAG.
     * @return The value for the property VIEW_TAG.
     */
    public abstract String getViewTag();
    
    /**
     * Returns the value for the property VIEW_TYPE.
     * @return The value for the property VIEW_TYPE.
     */
    public abstract CcViewTag.ViewType getViewType();
    
    /**
     * Returns the value for the property SERVER_URL.
     * @return The value for the property SERVER_URL.
     */
    public abstract String getServerUrl();
}
