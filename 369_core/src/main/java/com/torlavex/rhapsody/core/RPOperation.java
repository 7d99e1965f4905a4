package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPOperation
public class RPOperation extends RPInterfaceItem implements IRPOperation
{
    // construction
    public RPOperation(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public String getBody()
        { return getBodyNative(m_COMInterface); }
    protected native String getBodyNative(final int cookie);
    public int getIsCtor()
        { return getIsCtorNative(m_COMInterface); }
    protected native int getIsCtorNative(final int cookie);
    public int getIsDtor()
        { return getIsDtorNative(m_COMInterface); }
    protected native int getIsDtorNative(final int cookie);
    public int getIsTrigger()
        { return getIsTriggerNative(m_COMInterface); }
    protected native int getIsTriggerNative(final int cookie);
    public String getReturnTypeDeclaration()
        { return getReturnTypeDeclarationNative(m_COMInterface); }
    protected native String getReturnTypeDeclarationNative(final int cookie);
    public IRPClassifier getReturns()
        { return getReturnsNative(m_COMInterface); }
    protected native IRPClassifier getReturnsNative(final int cookie);
    public void setBody(final String p0)
        { setBodyNative(p0,m_COMInterface); }
    protected native void setBodyNative(final String p0, final int cookie);
    public void setIsConst(final int p0)
        { setIsConstNative(p0,m_COMInterface); }
    protected native void setIsConstNative(final int p0, final int cookie);
    public void setReturnTypeDeclaration(final String p0)
        { setReturnTypeDeclarationNative(p0,m_COMInterface); }
    protected native void setReturnTypeDeclarationNative(final String p0, final int cookie);
}
