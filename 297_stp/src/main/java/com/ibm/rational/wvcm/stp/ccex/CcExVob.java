/*
 * Extends a VOB with a callback walk over its types, a Feedback-driven trigger-type operation, and
 * archiving.
 */
package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcTriggerType;
import com.ibm.rational.wvcm.stp.cc.CcTypeBase;
import com.ibm.rational.wvcm.stp.cc.CcVob;

import javax.wvcm.Feedback;
import javax.wvcm.WvcmException;

public interface CcExVob
        extends CcVob
{
    /**
     * Callback for doGetTypes, given each type object one at a time through next.
     */
    interface TypeListener
    {
        public void next(CcTypeBase type);
    }

    /**
     * Adds no methods, so it differs from TypeListener only by type and can still be passed to
     * doGetTypes.
     */
    interface BranchTypeListener
            extends TypeListener
    { }

    interface LabelTypeListener
            extends TypeListener
    { }

    public abstract void doGetTypes(TypeListener acIterator) throws WvcmException;

    public abstract CcTriggerType doPreventTriggerTypeCreation(Feedback feedback) throws WvcmException;

    public abstract void doArchive() throws WvcmException;
}
