/*
 * Connector state vertex whose getOutTransitions and its native method override the RPStateVertex
 * versions, so calls made through an RPStateVertex reference on a connector reach this class's
 * native binding. getDerivedOutEdge adds a single-transition query.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPConnector
public class RPConnector extends RPStateVertex implements IRPConnector
{
    // construction
    public RPConnector(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPTransition getDerivedOutEdge()
        { return getDerivedOutEdgeNative(m_COMInterface); }
    protected native IRPTransition getDerivedOutEdgeNative(final int cookie);
    public IRPCollection getOutTransitions()
        { return getOutTransitionsNative(m_COMInterface); }
    protected native IRPCollection getOutTransitionsNative(final int cookie);
}
