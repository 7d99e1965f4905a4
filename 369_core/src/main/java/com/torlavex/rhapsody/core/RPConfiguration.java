/*
 * Wrapper for a build configuration, the type returned by RPComponent.addConfiguration. It
 * forwards initial-instance edits, path and target-name lookups, and instrumentation and scope
 * settings to native code using the receiver's m_COMInterface.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPConfiguration
public class RPConfiguration extends RPUnit implements IRPConfiguration
{
    // construction
    public RPConfiguration(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public void addInitialInstance(final IRPClass cls)
        { addInitialInstanceNative((cls==null)?0:((RPInterface)cls).m_COMInterface,m_COMInterface); }
    protected native void addInitialInstanceNative(final int cls, final int cookie);
    /**
     * Accepts any IRPModelElement, whereas addInitialInstance takes only an IRPClass; both map
     * null to 0 before the native call.
     */
    public void deleteInitialInstance(final IRPModelElement modelElement)
        { deleteInitialInstanceNative((modelElement==null)?0:((RPInterface)modelElement).m_COMInterface,m_COMInterface); }
    protected native void deleteInitialInstanceNative(final int modelElement, final int cookie);
    public IRPCollection getInitialInstances()
        { return getInitialInstancesNative(m_COMInterface); }
    protected native IRPCollection getInitialInstancesNative(final int cookie);
    public String getInstrumentationType()
        { return getInstrumentationTypeNative(m_COMInterface); }
    protected native String getInstrumentationTypeNative(final int cookie);
    /**
     * The int n is forwarded unchanged and is not checked in Java; getTargetName follows the same
     * pattern.
     */
    public String getPath(final int n)
        { return getPathNative(n,m_COMInterface); }
    protected native String getPathNative(final int n, final int cookie);
    public String getTargetName(final int n)
        { return getTargetNameNative(n,m_COMInterface); }
    protected native String getTargetNameNative(final int n, final int cookie);
    public void setInstrumentationType(final String value)
        { setInstrumentationTypeNative(value,m_COMInterface); }
    protected native void setInstrumentationTypeNative(final String value, final int cookie);
    /**
     * No getter for the scope type is declared in this class.
     */
    public void setScopeType(final String value)
        { setScopeTypeNative(value,m_COMInterface); }
    protected native void setScopeTypeNative(final String value, final int cookie);
}
