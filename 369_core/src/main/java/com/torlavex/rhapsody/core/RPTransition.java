/*
 * Gives a transition's guard and target and sets its action text. Each method forwards this
 * object's m_COMInterface cookie, and for the setter the action string first, to a native method
 * and returns what it returns.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPTransition
public class RPTransition extends RPModelElement implements IRPTransition
{
    // construction
    public RPTransition(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPGuard getItsGuard()
        { return getItsGuardNative(m_COMInterface); }
    protected native IRPGuard getItsGuardNative(final int cookie);
    public IRPStateVertex getItsTarget()
        { return getItsTargetNative(m_COMInterface); }
    protected native IRPStateVertex getItsTargetNative(final int cookie);
    public void setItsAction(final String value)
        { setItsActionNative(value,m_COMInterface); }
    protected native void setItsActionNative(final String value, final int cookie);
}
