package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcFile;
import com.ibm.rational.wvcm.stp.cc.CcView;

import javax.wvcm.WvcmException;

/**
 * Extended view state.
 * 
 */
public interface CcExView extends CcView
{
     /**
      * Checks if this view contains the given <code>CcFile</code>.
      * @param resource Call parameter.
      * @return <code>true</code> if this view contains the given <code>CcFile</code>, else <code>false</code>.
      * @throws WvcmException .
      */
     public boolean contains(CcFile resource) throws WvcmException;
}
