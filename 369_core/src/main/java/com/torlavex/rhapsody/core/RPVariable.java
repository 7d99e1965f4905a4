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
    public void setType(final IRPClassifier p0)
        { setTypeNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void setTypeNative(final int p0, final int cookie);
}
