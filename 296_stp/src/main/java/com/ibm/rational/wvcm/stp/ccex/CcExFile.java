package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcFile;

import javax.wvcm.WvcmException;

/**
 * Extended file.
 *
 */
public interface CcExFile extends CcFile
{
    /**
     * Returns the file area info.
     * @return Value of the property.
     * @throws WvcmException .
     */
    public abstract CcExFileAreaInfo getFileAreaInfo() throws WvcmException;

}
