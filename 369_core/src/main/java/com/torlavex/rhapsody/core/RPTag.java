/*
 * Reads and writes a tag's value and multiplicity, lists its value specifications and adds a
 * default value for a model element. Each method calls a native method with this object's
 * m_COMInterface cookie as the last argument, after any string or element cookie.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPTag
public class RPTag extends RPModelElement implements IRPTag
{
    // construction
    public RPTag(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public void addElementDefaultValue(final IRPModelElement modelElement)
        { addElementDefaultValueNative((modelElement==null)?0:((RPInterface)modelElement).m_COMInterface,m_COMInterface); }
    protected native void addElementDefaultValueNative(final int modelElement, final int cookie);
    public String getMultiplicity()
        { return getMultiplicityNative(m_COMInterface); }
    protected native String getMultiplicityNative(final int cookie);
    public String getValue()
        { return getValueNative(m_COMInterface); }
    protected native String getValueNative(final int cookie);
    public IRPCollection getValueSpecifications()
        { return getValueSpecificationsNative(m_COMInterface); }
    protected native IRPCollection getValueSpecificationsNative(final int cookie);
    public void setMultiplicity(final String value)
        { setMultiplicityNative(value,m_COMInterface); }
    protected native void setMultiplicityNative(final String value, final int cookie);
    public void setValue(final String value)
        { setValueNative(value,m_COMInterface); }
    protected native void setValueNative(final String value, final int cookie);
}
