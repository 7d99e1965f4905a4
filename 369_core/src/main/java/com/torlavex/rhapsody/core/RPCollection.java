package com.torlavex.rhapsody.core;

// interface com.torlavex.rhapsody.core.IRPCollection
public class RPCollection extends RPInterface implements IRPCollection
{
    // construction
    public RPCollection(final int nCOMInterface) { super(nCOMInterface); }


    // interface methods
    public void addGraphicalItem(final IRPGraphElement p0)
        { addGraphicalItemNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void addGraphicalItemNative(final int p0, final int cookie);
    public void addItem(final IRPModelElement p0)
        { addItemNative((p0==null)?0:((RPInterface)p0).m_COMInterface,m_COMInterface); }
    protected native void addItemNative(final int p0, final int cookie);
    public void empty()
        { emptyNative(m_COMInterface); }
    protected native void emptyNative(final int cookie);
    public int getCount()
        { return getCountNative(m_COMInterface); }
    protected native int getCountNative(final int cookie);
    public Object getItem(final int p0)
        { return getItemNative(p0,m_COMInterface); }
    protected native Object getItemNative(final int p0, final int cookie);
    public void setSize(final int p0)
        { setSizeNative(p0,m_COMInterface); }
    protected native void setSizeNative(final int p0, final int cookie);
    public void setString(final int p0, final String p1)
        { setStringNative(p0,p1,m_COMInterface); }
    protected native void setStringNative(final int p0, final String p1, final int cookie);
    public java.util.List toList()
        { return toListNative(m_COMInterface); }
    protected native java.util.List toListNative(final int cookie);
}
