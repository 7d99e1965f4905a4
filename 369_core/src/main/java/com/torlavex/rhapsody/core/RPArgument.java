/*
 * Java face of an argument: getArgumentDirection and setDeclaration each forward to a native
 * method, passing the inherited handle m_COMInterface as the cookie.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPArgument
public class RPArgument extends RPVariable implements IRPArgument
{
    // construction
    public RPArgument(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public String getArgumentDirection()
        { return getArgumentDirectionNative(m_COMInterface); }
    protected native String getArgumentDirectionNative(final int cookie);
    public void setDeclaration(final String value)
        { setDeclarationNative(value,m_COMInterface); }
    protected native void setDeclarationNative(final String value, final int cookie);
}
