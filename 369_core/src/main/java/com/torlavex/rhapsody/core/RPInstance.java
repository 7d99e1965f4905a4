package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPInstance
public class RPInstance extends RPRelation implements IRPInstance
{
    // construction
    public RPInstance(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public String getAttributeValue(final String p0)
        { return getAttributeValueNative(p0,m_COMInterface); }
    protected native String getAttributeValueNative(final String p0, final int cookie);
    public int isTypelessObject()
        { return isTypelessObjectNative(m_COMInterface); }
    protected native int isTypelessObjectNative(final int cookie);
    public void setOtherClass(final IRPClassifier p0)
        { setOtherClassNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void setOtherClassNative(final int p0, final int cookie);
}
