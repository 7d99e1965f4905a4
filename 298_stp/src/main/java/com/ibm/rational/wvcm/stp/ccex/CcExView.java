package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcFile;
import com.ibm.rational.wvcm.stp.cc.CcView;

import javax.wvcm.WvcmException;

/**
 * Extends CcView with a membership test for a file version and with registration of an
 * ActivityIterator, whose next method receives each recent activity, the same hook that CcExStream
 * offers.
 */
public interface CcExView extends CcView {

    /**
     * Returns true if the version of the file described by the <code>CcFile</code> is contained
     * in the version graph that describes the configuration of this <code>CcView</code>.
     * @param versionOf A <code>CcFile</code>
     * @return boolean true if the version of the file described by the <code>CcFile</code> is contained
     * in the version graph that describes the configuration of this <code>CcView</code>.
     * @throws WvcmException <ul>
     * <li> <code>Error.UNSUPPORTED_PROPERTY</code>
     * </ul>
     */
    public boolean contains(CcFile versionOf) throws WvcmException;

    /**
     * Registers an <code>ActivityIterator</code> for this <code>CcView</code>.
     * @param activityIterator an <code>ActivityIterator</code> to execute
     * @throws WvcmException
     */
    void registerActivityIterator(ActivityIterator activityIterator) throws WvcmException;
}
