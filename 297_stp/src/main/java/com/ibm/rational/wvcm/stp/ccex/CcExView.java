/*
 * Extends a view with a test for whether a file belongs to it, registration of an
 * ActivityIterator, and archiving.
 */
package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcFile;
import com.ibm.rational.wvcm.stp.cc.CcView;

import javax.wvcm.WvcmException;

public interface CcExView
        extends CcView
{
    public abstract boolean contains(CcFile file) throws WvcmException;

    public abstract void registerActivityIterator(ActivityIterator iterator) throws WvcmException;

    public abstract void doArchive() throws WvcmException;
}
