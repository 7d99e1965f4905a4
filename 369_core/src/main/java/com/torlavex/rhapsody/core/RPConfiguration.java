package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPConfiguration
public class RPConfiguration extends RPUnit implements IRPConfiguration
{
    // construction
    public RPConfiguration(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public void addInitialInstance(final IRPClass p0)
        { addInitialInstanceNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void addInitialInstanceNative(final int p0, final int cookie);
    public void deleteInitialInstance(final IRPModelElement p0)
        { deleteInitialInstanceNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void deleteInitialInstanceNative(final int p0, final int cookie);
    public IRPCollection getInitialInstances()
        { return getInitialInstancesNative(m_COMInterface); }
    protected native IRPCollection getInitialInstancesNative(final int cookie);
    public String getInstrumentationType()
        { return getInstrumentationTypeNative(m_COMInterface); }
    protected native String getInstrumentationTypeNative(final int cookie);
    public String getPath(final int p0)
        { return getPathNative(p0,m_COMInterface); }
    protected native String getPathNative(final int p0, final int cookie);
    public String getTargetName(final int p0)
        { return getTargetNameNative(p0,m_COMInterface); }
    protected native String getTargetNameNative(final int p0, final int cookie);
    public void setInstrumentationType(final String p0)
        { setInstrumentationTypeNative(p0,m_COMInterface); }
    protected native void setInstrumentationTypeNative(final String p0, final int cookie);
    public void setScopeType(final String p0)
        { setScopeTypeNative(p0,m_COMInterface); }
    protected native void setScopeTypeNative(final String p0, final int cookie);
}
