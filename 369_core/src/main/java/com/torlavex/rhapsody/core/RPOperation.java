/*
 * Operation wrapper on top of RPInterfaceItem that adds body, return-type and flag access. Every
 * call forwards to native code with the receiver's m_COMInterface and keeps nothing in Java.
 */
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
    /**
     * The IsCtor, IsDtor and IsTrigger flags are returned as ints rather than booleans, and the
     * Java layer does no conversion.
     */
    public int getIsCtor()
        { return getIsCtorNative(m_COMInterface); }
    protected native int getIsCtorNative(final int cookie);
    public int getIsDtor()
        { return getIsDtorNative(m_COMInterface); }
    protected native int getIsDtorNative(final int cookie);
    public int getIsTrigger()
        { return getIsTriggerNative(m_COMInterface); }
    protected native int getIsTriggerNative(final int cookie);
    /**
     * The return type is exposed two ways, as text here and as an IRPClassifier through
     * getReturns, and each is a separate native call.
     */
    public String getReturnTypeDeclaration()
        { return getReturnTypeDeclarationNative(m_COMInterface); }
    protected native String getReturnTypeDeclarationNative(final int cookie);
    public IRPClassifier getReturns()
        { return getReturnsNative(m_COMInterface); }
    protected native IRPClassifier getReturnsNative(final int cookie);
    public void setBody(final String value)
        { setBodyNative(value,m_COMInterface); }
    protected native void setBodyNative(final String value, final int cookie);
    /**
     * Takes an int flag, and no getter for it is declared in this class.
     */
    public void setIsConst(final int value)
        { setIsConstNative(value,m_COMInterface); }
    protected native void setIsConstNative(final int value, final int cookie);
    public void setReturnTypeDeclaration(final String value)
        { setReturnTypeDeclarationNative(value,m_COMInterface); }
    protected native void setReturnTypeDeclarationNative(final String value, final int cookie);
}
