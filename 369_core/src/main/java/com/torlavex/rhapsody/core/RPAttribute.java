/*
 * Java face of an attribute: each public method forwards to a protected native method named with a
 * Native suffix, passing any value first and the inherited handle m_COMInterface last as the
 * cookie, and returns the native result unchanged. The class holds no state of its own; the
 * constructor hands the handle to RPVariable.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPAttribute
public class RPAttribute extends RPVariable implements IRPAttribute
{
    // construction
    public RPAttribute(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public String getDefaultValue()
        { return getDefaultValueNative(m_COMInterface); }
    /**
     * Each native is bound by the JVM to a library function; if no such function is loaded, the
     * first call throws UnsatisfiedLinkError.
     */
    protected native String getDefaultValueNative(final int cookie);
    /**
     * Constness and staticness come back as int, not boolean, just as the native layer returns
     * them.
     */
    public int getIsConstant()
        { return getIsConstantNative(m_COMInterface); }
    protected native int getIsConstantNative(final int cookie);
    public int getIsStatic()
        { return getIsStaticNative(m_COMInterface); }
    protected native int getIsStaticNative(final int cookie);
    public String getMultiplicity()
        { return getMultiplicityNative(m_COMInterface); }
    protected native String getMultiplicityNative(final int cookie);
    public String getVisibility()
        { return getVisibilityNative(m_COMInterface); }
    protected native String getVisibilityNative(final int cookie);
    public void setDeclaration(final String value)
        { setDeclarationNative(value,m_COMInterface); }
    protected native void setDeclarationNative(final String value, final int cookie);
    public void setDefaultValue(final String value)
        { setDefaultValueNative(value,m_COMInterface); }
    protected native void setDefaultValueNative(final String value, final int cookie);
    public void setIsConstant(final int value)
        { setIsConstantNative(value,m_COMInterface); }
    protected native void setIsConstantNative(final int value, final int cookie);
    /**
     * setTypeDeclaration and setDeclaration go to separate natives.
     */
    public void setTypeDeclaration(final String value)
        { setTypeDeclarationNative(value,m_COMInterface); }
    protected native void setTypeDeclarationNative(final String value, final int cookie);
    public void setVisibility(final String value)
        { setVisibilityNative(value,m_COMInterface); }
    protected native void setVisibilityNative(final String value, final int cookie);
}
