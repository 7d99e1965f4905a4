/*
 * Gets and sets a variable's type through native methods keyed by this object's m_COMInterface
 * cookie.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPVariable
public class RPVariable extends RPModelElement implements IRPVariable
{
    // construction
    public RPVariable(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPType getType()
        { return getTypeNative(m_COMInterface); }
    protected native IRPType getTypeNative(final int cookie);
    public void setType(final IRPClassifier classifier)
        { setTypeNative((classifier==null)?0:((RPInterface)classifier).m_COMInterface,m_COMInterface); }
    protected native void setTypeNative(final int classifier, final int cookie);
}
