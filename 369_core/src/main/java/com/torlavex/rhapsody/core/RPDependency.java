/*
 * Wrapper for a dependency with two read-only ends, getDependent and getDependsOn, each fetched
 * from native code through the receiver's m_COMInterface; no setters are declared here.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPDependency
public class RPDependency extends RPModelElement implements IRPDependency
{
    // construction
    public RPDependency(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPModelElement getDependent()
        { return getDependentNative(m_COMInterface); }
    protected native IRPModelElement getDependentNative(final int cookie);
    public IRPModelElement getDependsOn()
        { return getDependsOnNative(m_COMInterface); }
    protected native IRPModelElement getDependsOnNative(final int cookie);
}
