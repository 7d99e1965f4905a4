package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPAttribute
public class RPAttribute extends RPVariable implements IRPAttribute
{
    // construction
    public RPAttribute(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public String getDefaultValue()
        { return getDefaultValueNative(m_COMInterface); }
    protected native String getDefaultValueNative(final int cookie);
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
    public void setDeclaration(final String p0)
        { setDeclarationNative(p0,m_COMInterface); }
    protected native void setDeclarationNative(final String p0, final int cookie);
    public void setDefaultValue(final String p0)
        { setDefaultValueNative(p0,m_COMInterface); }
    protected native void setDefaultValueNative(final String p0, final int cookie);
    public void setIsConstant(final int p0)
        { setIsConstantNative(p0,m_COMInterface); }
    protected native void setIsConstantNative(final int p0, final int cookie);
    public void setTypeDeclaration(final String p0)
        { setTypeDeclarationNative(p0,m_COMInterface); }
    protected native void setTypeDeclarationNative(final String p0, final int cookie);
    public void setVisibility(final String p0)
        { setVisibilityNative(p0,m_COMInterface); }
    protected native void setVisibilityNative(final String p0, final int cookie);
}
