package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPComponent
public class RPComponent extends RPUnit implements IRPComponent
{
    // construction
    public RPComponent(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPConfiguration addConfiguration(final String p0)
        { return addConfigurationNative(p0,m_COMInterface); }
    protected native IRPConfiguration addConfigurationNative(final String p0, final int cookie);
    public void addScopeElement(final IRPModelElement p0)
        { addScopeElementNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void addScopeElementNative(final int p0, final int cookie);
    public IRPModelElement addScopeElementWithoutAggregates(final IRPModelElement p0)
        { return addScopeElementWithoutAggregatesNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native IRPModelElement addScopeElementWithoutAggregatesNative(final int p0, final int cookie);
    public String getAdditionalSources()
        { return getAdditionalSourcesNative(m_COMInterface); }
    protected native String getAdditionalSourcesNative(final int cookie);
    public IRPCollection getConfigurations()
        { return getConfigurationsNative(m_COMInterface); }
    protected native IRPCollection getConfigurationsNative(final int cookie);
    public String getIncludePath()
        { return getIncludePathNative(m_COMInterface); }
    protected native String getIncludePathNative(final int cookie);
    public String getLibraries()
        { return getLibrariesNative(m_COMInterface); }
    protected native String getLibrariesNative(final int cookie);
    public IRPCollection getScopeElements()
        { return getScopeElementsNative(m_COMInterface); }
    protected native IRPCollection getScopeElementsNative(final int cookie);
    public String getStandardHeaders()
        { return getStandardHeadersNative(m_COMInterface); }
    protected native String getStandardHeadersNative(final int cookie);
    public void removeScopeElement(final IRPModelElement p0)
        { removeScopeElementNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void removeScopeElementNative(final int p0, final int cookie);
    public void setAdditionalSources(final String p0)
        { setAdditionalSourcesNative(p0,m_COMInterface); }
    protected native void setAdditionalSourcesNative(final String p0, final int cookie);
    public void setBuildType(final String p0)
        { setBuildTypeNative(p0,m_COMInterface); }
    protected native void setBuildTypeNative(final String p0, final int cookie);
    public void setIncludePath(final String p0)
        { setIncludePathNative(p0,m_COMInterface); }
    protected native void setIncludePathNative(final String p0, final int cookie);
    public void setLibraries(final String p0)
        { setLibrariesNative(p0,m_COMInterface); }
    protected native void setLibrariesNative(final String p0, final int cookie);
    public void setStandardHeaders(final String p0)
        { setStandardHeadersNative(p0,m_COMInterface); }
    protected native void setStandardHeadersNative(final String p0, final int cookie);
}
