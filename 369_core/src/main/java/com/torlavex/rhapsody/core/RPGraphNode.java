/*
 * Graph-node wrapper that exposes a panel-widget flag and instance path through native calls keyed
 * by the receiver's m_COMInterface.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPGraphNode
public class RPGraphNode extends RPGraphElement implements IRPGraphNode
{
    // construction
    public RPGraphNode(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public int getIsPanelWidget()
        { return getIsPanelWidgetNative(m_COMInterface); }
    /**
     * The flag comes back as an int rather than a boolean, so callers must compare it themselves.
     */
    protected native int getIsPanelWidgetNative(final int cookie);
    public IRPCollection getPanelWidgetInstancePath()
        { return getPanelWidgetInstancePathNative(m_COMInterface); }
    protected native IRPCollection getPanelWidgetInstancePathNative(final int cookie);
    /**
     * The path wrapper is reduced to its m_COMInterface int before the native call, with null
     * becoming 0.
     */
    public void setPanelWidgetInstancePath(final IRPCollection collection)
        { setPanelWidgetInstancePathNative((collection==null)?0:((RPInterface)collection).m_COMInterface,m_COMInterface); }
    protected native void setPanelWidgetInstancePathNative(final int collection, final int cookie);
}
