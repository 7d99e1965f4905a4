/*
 * Instance wrapper built on RPRelation, so it also inherits getInverse, getOfClass and
 * getOtherClass. It adds attribute-value lookup by name, a typeless check and setOtherClass.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPInstance
public class RPInstance extends RPRelation implements IRPInstance
{
    // construction
    public RPInstance(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public String getAttributeValue(final String text)
        { return getAttributeValueNative(text,m_COMInterface); }
    protected native String getAttributeValueNative(final String text, final int cookie);
    public int isTypelessObject()
        { return isTypelessObjectNative(m_COMInterface); }
    protected native int isTypelessObjectNative(final int cookie);
    /**
     * A null classifier is passed to native code as 0.
     */
    public void setOtherClass(final IRPClassifier classifier)
        { setOtherClassNative((classifier==null)?0:((RPInterface)classifier).m_COMInterface,m_COMInterface); }
    protected native void setOtherClassNative(final int classifier, final int cookie);
}
