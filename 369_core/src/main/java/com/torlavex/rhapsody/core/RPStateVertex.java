/*
 * State-vertex wrapper with native queries for outgoing transitions and the parent state.
 * RPConnector overrides getOutTransitions together with its native method, so the result depends
 * on the runtime class.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPStateVertex
public class RPStateVertex extends RPModelElement implements IRPStateVertex
{
    // construction
    public RPStateVertex(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPCollection getOutTransitions()
        { return getOutTransitionsNative(m_COMInterface); }
    protected native IRPCollection getOutTransitionsNative(final int cookie);
    public IRPState getParent()
        { return getParentNative(m_COMInterface); }
    protected native IRPState getParentNative(final int cookie);
}
