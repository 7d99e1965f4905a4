/*
 * Interface-item wrapper that extends RPClassifier, so RPOperation inherits all the classifier
 * queries through it. It adds argument and signature queries answered by native code.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPInterfaceItem
public class RPInterfaceItem extends RPClassifier implements IRPInterfaceItem
{
    // construction
    public RPInterfaceItem(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public IRPCollection getArguments()
        { return getArgumentsNative(m_COMInterface); }
    protected native IRPCollection getArgumentsNative(final int cookie);
    public String getSignature()
        { return getSignatureNative(m_COMInterface); }
    protected native String getSignatureNative(final int cookie);
}
