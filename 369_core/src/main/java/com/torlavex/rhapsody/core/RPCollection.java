/*
 * Wrapper around a native collection, the return type of many queries in these wrappers. Reads and
 * edits all go to native code through the receiver's m_COMInterface, with no Java-side copy.
 */
package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPCollection
public class RPCollection extends RPInterface implements IRPCollection
{
    // construction
    public RPCollection(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public void addGraphicalItem(final IRPGraphElement graphElement)
        { addGraphicalItemNative((graphElement==null)?0:((RPInterface)graphElement).m_COMInterface,m_COMInterface); }
    protected native void addGraphicalItemNative(final int graphElement, final int cookie);
    /**
     * A null element reaches native code as 0.
     */
    public void addItem(final IRPModelElement modelElement)
        { addItemNative((modelElement==null)?0:((RPInterface)modelElement).m_COMInterface,m_COMInterface); }
    protected native void addItemNative(final int modelElement, final int cookie);
    public void empty()
        { emptyNative(m_COMInterface); }
    protected native void emptyNative(final int cookie);
    public int getCount()
        { return getCountNative(m_COMInterface); }
    protected native int getCountNative(final int cookie);
    /**
     * Returns a plain Object, so callers must cast to the expected IRP wrapper; the index is not
     * range-checked in Java.
     */
    public Object getItem(final int n)
        { return getItemNative(n,m_COMInterface); }
    protected native Object getItemNative(final int n, final int cookie);
    public void setSize(final int value)
        { setSizeNative(value,m_COMInterface); }
    protected native void setSizeNative(final int value, final int cookie);
    public void setString(final int n, final String text)
        { setStringNative(n,text,m_COMInterface); }
    protected native void setStringNative(final int n, final String text, final int cookie);
    /**
     * Returns a raw java.util.List built by native code, so element types are not checked at
     * compile time.
     */
    public java.util.List toList()
        { return toListNative(m_COMInterface); }
    protected native java.util.List toListNative(final int cookie);
}
