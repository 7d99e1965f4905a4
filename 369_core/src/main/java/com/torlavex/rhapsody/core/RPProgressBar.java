/*
 * Wraps a native progress bar handle: reset and tick forward to native methods with that handle
 * added last, and tick passes its int progress value through unchanged.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPProgressBar
public class RPProgressBar extends RPInterface implements IRPProgressBar
{
    // construction
    public RPProgressBar(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public java.lang.String getInterfaceName()
        { return getInterfaceNameNative(m_COMInterface); }
    protected native java.lang.String getInterfaceNameNative(final int cookie);
    public void reset()
        { resetNative(m_COMInterface); }
    protected native void resetNative(final int cookie);
    /**
     * nProgress is not range-checked here; any int reaches tickNative exactly as given.
     */
    public void tick(final int nProgress)
        { tickNative(nProgress,m_COMInterface); }
    protected native void tickNative(final int nProgress, final int cookie);
}
