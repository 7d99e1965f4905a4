package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPTag
public class RPTag extends RPModelElement implements IRPTag
{
    // construction
    public RPTag(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public void addElementDefaultValue(final IRPModelElement p0)
        { addElementDefaultValueNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void addElementDefaultValueNative(final int p0, final int cookie);
    public String getMultiplicity()
        { return getMultiplicityNative(m_COMInterface); }
    protected native String getMultiplicityNative(final int cookie);
    public String getValue()
        { return getValueNative(m_COMInterface); }
    protected native String getValueNative(final int cookie);
    public IRPCollection getValueSpecifications()
        { return getValueSpecificationsNative(m_COMInterface); }
    protected native IRPCollection getValueSpecificationsNative(final int cookie);
    public void setMultiplicity(final String p0)
        { setMultiplicityNative(p0,m_COMInterface); }
    protected native void setMultiplicityNative(final String p0, final int cookie);
    public void setValue(final String p0)
        { setValueNative(p0,m_COMInterface); }
    protected native void setValueNative(final String p0, final int cookie);
}
