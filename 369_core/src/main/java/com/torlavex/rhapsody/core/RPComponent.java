/*
 * Wrapper for a component element that adds configuration, scope and build-setting access on top
 * of RPUnit. The additional sources, include path, libraries and standard headers properties are
 * plain strings passed through unchanged in both directions. Scope edits convert the element
 * wrapper to its m_COMInterface int, with null becoming 0, before the native call.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPComponent
public class RPComponent extends RPUnit implements IRPComponent
{
    // construction
    public RPComponent(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPConfiguration addConfiguration(final String name)
        { return addConfigurationNative(name,m_COMInterface); }
    protected native IRPConfiguration addConfigurationNative(final String name, final int cookie);
    public void addScopeElement(final IRPModelElement modelElement)
        { addScopeElementNative((modelElement==null)?0:((RPInterface)modelElement).m_COMInterface,m_COMInterface); }
    protected native void addScopeElementNative(final int modelElement, final int cookie);
    /**
     * Unlike addScopeElement, this variant returns the IRPModelElement produced by native code
     * instead of void; the argument conversion is the same.
     */
    public IRPModelElement addScopeElementWithoutAggregates(final IRPModelElement modelElement)
        { return addScopeElementWithoutAggregatesNative((modelElement==null)?0:((RPInterface)modelElement).m_COMInterface,m_COMInterface); }
    protected native IRPModelElement addScopeElementWithoutAggregatesNative(final int modelElement, final int cookie);
    /**
     * String properties are not cached, so each getter call crosses into native code and repeated
     * reads in a loop each make that call.
     */
    public String getAdditionalSources()
        { return getAdditionalSourcesNative(m_COMInterface); }
    protected native String getAdditionalSourcesNative(final int cookie);
    /**
     * Each call is a fresh native query, and addConfiguration shares no Java state with this
     * getter.
     */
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
    /**
     * Uses the same null-to-0 mapping, so a null argument still reaches native code rather than
     * being ignored in Java.
     */
    public void removeScopeElement(final IRPModelElement modelElement)
        { removeScopeElementNative((modelElement==null)?0:((RPInterface)modelElement).m_COMInterface,m_COMInterface); }
    protected native void removeScopeElementNative(final int modelElement, final int cookie);
    public void setAdditionalSources(final String value)
        { setAdditionalSourcesNative(value,m_COMInterface); }
    protected native void setAdditionalSourcesNative(final String value, final int cookie);
    /**
     * No getter for the build type is declared in this class, and the value passes straight
     * through.
     */
    public void setBuildType(final String value)
        { setBuildTypeNative(value,m_COMInterface); }
    protected native void setBuildTypeNative(final String value, final int cookie);
    public void setIncludePath(final String value)
        { setIncludePathNative(value,m_COMInterface); }
    protected native void setIncludePathNative(final String value, final int cookie);
    public void setLibraries(final String value)
        { setLibrariesNative(value,m_COMInterface); }
    protected native void setLibrariesNative(final String value, final int cookie);
    public void setStandardHeaders(final String value)
        { setStandardHeadersNative(value,m_COMInterface); }
    protected native void setStandardHeadersNative(final String value, final int cookie);
}
