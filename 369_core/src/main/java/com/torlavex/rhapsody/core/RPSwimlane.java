/*
 * Reads a swimlane's contents and the element it represents, and sets the instance it represents,
 * by handing this object's m_COMInterface cookie to native methods.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPSwimlane
public class RPSwimlane extends RPModelElement implements IRPSwimlane
{
    // construction
    public RPSwimlane(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPCollection getContents()
        { return getContentsNative(m_COMInterface); }
    protected native IRPCollection getContentsNative(final int cookie);
    public IRPModelElement getRepresents()
        { return getRepresentsNative(m_COMInterface); }
    protected native IRPModelElement getRepresentsNative(final int cookie);
    public void setRepresents(final IRPInstance instance)
        { setRepresentsNative((instance==null)?0:((RPInterface)instance).m_COMInterface,m_COMInterface); }
    protected native void setRepresentsNative(final int instance, final int cookie);
}
